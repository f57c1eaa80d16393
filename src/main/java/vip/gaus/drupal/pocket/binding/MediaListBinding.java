/*
 * Binds a media list screen: the layout is mapped into twenty slots, three of them filled by
 * included layouts, and fields of the current podcast item are written into four text views.
 * setMedia stores the item, marks it dirty and asks for a rebind. The next binding pass reads the
 * item once, formats the view-count text from resources, sets the texts and then runs the three
 * included bindings. invalidateAll and hasPendingBindings treat the included bindings as part of
 * this one.
 */
package vip.gaus.drupal.pocket.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import vip.gaus.drupal.pocket.free.R;
import vip.gaus.drupal.pocket.model.PodcastItem;

public class MediaListBinding extends AbstractMediaListBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(20);
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags = -1;

    static {
        // The view in slot 2, the media container, includes the empty layout as slot 7. The view
        // in slot 1, the coordinator layout, includes the fab and description layouts as slots 8
        // and 9.
        sIncludes.setIncludes(2, new String[]{"empty"}, new int[]{7}, new int[]{R.layout.empty});
        sIncludes.setIncludes(1, new String[]{"fab_video", "desc_video"}, new int[]{8, 9}, new int[]{R.layout.fab_video, R.layout.desc_video});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.fragment_refresh, 10);
        sViewsWithIds.put(R.id.l_media__current, 11);
        sViewsWithIds.put(R.id.l_media__meta, 12);
        sViewsWithIds.put(R.id.l_media_list_wrapper, 13);
        sViewsWithIds.put(R.id.media_list, 14);
        sViewsWithIds.put(R.id.l_media__progressbar, 15);
        sViewsWithIds.put(R.id.stack_header, 16);
        sViewsWithIds.put(R.id.search_view, 17);
        sViewsWithIds.put(R.id.btn_stack_header_container, 18);
        sViewsWithIds.put(R.id.btn_add_feed, 19);
    }

    public MediaListBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 20, sIncludes, sViewsWithIds));
    }

    private MediaListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 3,
                (ImageButton) bindings[19],
                (RelativeLayout) bindings[18],
                (DescriptionPanelBinding) bindings[9],
                (DialogBinding) bindings[7],
                (FeedItemFabBindingBase) bindings[8],
                (SwipeRefreshLayout) bindings[10],
                (CoordinatorLayout) bindings[1],
                (TextView) bindings[6],
                (RelativeLayout) bindings[11],
                (TextView) bindings[5],
                (RelativeLayout) bindings[2],
                (RelativeLayout) bindings[13],
                (RelativeLayout) bindings[12],
                (ProgressBar) bindings[15],
                (TextView) bindings[3],
                (TextView) bindings[4],
                (RelativeLayout) bindings[0],
                (RecyclerView) bindings[14],
                (SearchView) bindings[17],
                (RelativeLayout) bindings[16]
        );

        // Tags are cleared on the views this binding writes to, the two containers of included
        // layouts and the root, after mapBindings has used them.
        this.coordinatorLayout.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        this.mediaContainer.setTag(null);
        this.authorText.setTag(null);
        this.viewCountText.setTag(null);
        this.rootContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 64 marks a full invalidation and replaces other bits. Each included binding is
            // invalidated too, and a single rebind request then covers all of them.
            this.mDirtyFlags = 64;

        }
        this.emptyState.invalidateAll();
        this.fabVideo.invalidateAll();
        this.descVideo.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // Own flags are read under the lock and the included bindings outside it; any one of them
        // with pending work makes the whole binding pending.
        if (this.emptyState.hasPendingBindings()) {
            return true;
        }
        if (this.fabVideo.hasPendingBindings()) {
            return true;
        }
        if (this.descVideo.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLoadingMore(boolean loadingMore) {
        this.loadingMore = loadingMore;
    }

    @Override
    public void setMedia(PodcastItem media) {
        // The item is stored before bit 32 is set and the rebind is requested, so the coming pass
        // reads this item; null is accepted.
        this.media = media;
        synchronized (this) {
            this.mDirtyFlags |= 32;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        String mediaAuthor;
        String mediaImage;
        String mediaUrl;
        String mediaViewCount;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }

        // The item is read once into a local, so the whole pass uses one item even if setMedia
        // runs again meanwhile.
        PodcastItem media = this.media;
        // 96 = media changed (32) or full invalidation (64)
        long flags = dirtyFlags & 96;
        if (flags != 0) {
            String mediaDuration;
            String mediaMime;
            String mediaFile;
            // A null item leaves all six values null, so the texts are set to null and the
            // view-count string is still built from three null arguments.
            if (media != null) {
                mediaUrl = media.getPodcastUrl();
                mediaDuration = media.getPodcastDuration();
                mediaImage = media.getPodcastImage();
                mediaAuthor = media.getPodcastAuthor();
                mediaMime = media.getPodcastMime();
                mediaFile = media.getPodcastFile();
            } else {
                mediaUrl = null;
                mediaDuration = null;
                mediaImage = null;
                mediaAuthor = null;
                mediaMime = null;
                mediaFile = null;
            }
            // The view-count text is the view_count_with_stats string resource formatted with
            // duration, MIME type and file, in that order.
            mediaViewCount = this.viewCountText.getResources().getString(R.string.view_count_with_stats, mediaDuration, mediaMime, mediaFile);
        } else {
            mediaAuthor = null;
            mediaImage = null;
            mediaUrl = null;
            mediaViewCount = null;
        }
        if (flags != 0) {
            // The title shows the podcast URL and the subtitle the podcast image value, exactly as
            // read above.
            TextViewBindingAdapter.setText(this.titleText, mediaUrl);
            TextViewBindingAdapter.setText(this.subtitleText, mediaImage);
            TextViewBindingAdapter.setText(this.authorText, mediaAuthor);
            TextViewBindingAdapter.setText(this.viewCountText, mediaViewCount);
        }
        // Included bindings run after this one's texts, whether or not any bit was set, in the
        // order empty state, fab, description.
        executeBindingsOn(this.emptyState);
        executeBindingsOn(this.fabVideo);
        executeBindingsOn(this.descVideo);
    }
}
