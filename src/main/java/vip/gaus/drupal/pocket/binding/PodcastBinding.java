/*
 * Binds the podcast screen: a header with several included layouts, a refresh layout, a list with
 * an empty layout, and a mini player. mapBindings fills 17 slots, and the five included bindings
 * are registered by PodcastBindingBase. Only setLoading marks a dirty bit; setArticle and
 * setPodcast just store their values. Each binding pass sets the list's visibility when its bits
 * call for it, then runs all five included passes.
 */
package vip.gaus.drupal.pocket.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import vip.gaus.drupal.pocket.free.R;
import vip.gaus.drupal.pocket.model.FeedItem;
import vip.gaus.drupal.pocket.model.PodcastInfo;
import vip.gaus.drupal.pocket.ui.ViewUtils;

public class PodcastBinding extends PodcastBindingBase {
    private static final ViewDataBinding.IncludedLayouts includes;
    private static final SparseIntArray viewIds;

    static {
        includes = new ViewDataBinding.IncludedLayouts(17);
        // The player layout sits inside the view in slot 3, and its binding goes to slot 5.
        includes.setIncludes(3,
            new String[]{"player_h"},
            new int[]{5},
            new int[]{R.layout.player_h});
        // The view in slot 0 contains three included layouts, whose bindings go to slots 6, 7 and
        // 8.
        includes.setIncludes(0,
            new String[]{"fab_more_down", "fab_podcast", "desc_podcast"},
            new int[]{6, 7, 8},
            new int[]{R.layout.fab_more_down, R.layout.fab_podcast, R.layout.desc_podcast});
        // The empty layout sits inside the view in slot 1 (contentLayout), and its binding goes to
        // slot 4.
        includes.setIncludes(1,
            new String[]{"empty"},
            new int[]{4},
            new int[]{R.layout.empty});
        viewIds = new SparseIntArray();
        viewIds.put(R.id.fragment_refresh, 9);
        viewIds.put(R.id.l_header, 10);
        viewIds.put(R.id.l_header__image, 11);
        viewIds.put(R.id.l_header__bg, 12);
        viewIds.put(R.id.l_header__current, 13);
        viewIds.put(R.id.l_header__feed, 14);
        viewIds.put(R.id.l_header__title, 15);
        viewIds.put(R.id.l_header__stats, 16);
    }

    private long dirtyFlags = -1L;

    public PodcastBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root,
            mapBindings(bindingComponent, root, 17, includes, viewIds));
    }

    private PodcastBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slot 0 view becomes headerContainer and the slot 3 view becomes root, which is also
        // playerLayout. The View passed to super is the inflated root.
        super(bindingComponent, root, 5,
            (DescriptionBinding) bindings[8],
            (DialogBinding) bindings[4],
            (ArticleFabBindingBase) bindings[6],
            (FeedFabBindingBase) bindings[7],
            (RelativeLayout) bindings[0],
            (SwipeRefreshLayout) bindings[9],
            (RelativeLayout) bindings[1],
            (RelativeLayout) bindings[10],
            (View) bindings[12],
            (RelativeLayout) bindings[13],
            (TextView) bindings[14],
            (ImageView) bindings[11],
            (TextView) bindings[16],
            (TextView) bindings[15],
            (RecyclerView) bindings[2],
            (AbstractMiniPlayerBinding) bindings[5],
            (RelativeLayout) bindings[3]);
        // These are the four tagged views, slots 0 to 3. Their tags are cleared before setRootTag
        // links this binding to the root.
        this.headerContainer.setTag(null);
        this.contentLayout.setTag(null);
        this.recyclerView.setTag(null);
        this.root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x100 is part of mask 0x140, so a full invalidation re-applies the list's
            // visibility. All five included bindings are invalidated as well.
            dirtyFlags = 0x100L;
        }
        emptyBinding.invalidateAll();
        playerBinding.invalidateAll();
        fabMoreDown.invalidateAll();
        fabPodcast.invalidateAll();
        descPodcast.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Pending when this binding has any dirty bit or any one of the five included bindings is
        // pending. Checking stops at the first one that is.
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (emptyBinding.hasPendingBindings()) {
            return true;
        }
        if (playerBinding.hasPendingBindings()) {
            return true;
        }
        if (fabMoreDown.hasPendingBindings()) {
            return true;
        }
        if (fabPodcast.hasPendingBindings()) {
            return true;
        }
        if (descPodcast.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setArticle(FeedItem article) {
        // Only stores the value. With no dirty bit and no rebind, no view changes until some other
        // change causes a pass, and even then nothing here reads the value.
        this.article = article;
    }

    @Override
    public void setLoading(boolean loading) {
        this.loading = loading;
        synchronized (this) {
            // Bit 0x40 is the other half of mask 0x140.
            dirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public void setPodcast(PodcastInfo podcast) {
        // Like setArticle, this only stores the value.
        this.podcast = podcast;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        boolean loadingValue = this.loading;
        boolean visible = false;
        // Example: setLoading(false) leaves the bits at 0x40, and 0x40 & 0x140 is non-zero, so the
        // list is shown.
        if ((dirtyFlags & 0x140L) != 0) {
            visible = !loadingValue;
        }
        if ((dirtyFlags & 0x140L) != 0) {
            ViewUtils.setVisible(this.recyclerView, visible);
        }

        // The included bindings run their passes every time, whatever bits were set.
        executeBindingsOn(this.emptyBinding);

        executeBindingsOn(this.playerBinding);

        executeBindingsOn(this.fabMoreDown);

        executeBindingsOn(this.fabPodcast);
        executeBindingsOn(this.descPodcast);
    }
}
