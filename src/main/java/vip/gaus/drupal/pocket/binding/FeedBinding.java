/*
 * Binds the feed screen: a coordinator with a collapsing app bar, header views, a button row and a
 * list with an included empty layout. mapBindings fills 13 slots, which are passed to
 * FeedBindingBase. setLoading marks one dirty bit and requests a rebind. executeBindings then
 * shows or hides the list from that value before running the empty binding's pass.
 */
package vip.gaus.drupal.pocket.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import vip.gaus.drupal.pocket.free.R;
import vip.gaus.drupal.pocket.ui.ViewUtils;

public class FeedBinding extends FeedBindingBase {
    private static final ViewDataBinding.IncludedLayouts includes = new ViewDataBinding.IncludedLayouts(13);
    private static final SparseIntArray viewIds;

    static {
        // The empty layout sits inside the view in slot 1 (contentLayout), and its binding goes to
        // slot 3. Slots 0 to 2 are found through their tags, and their tags are cleared in the
        // constructor.
        includes.setIncludes(1, new String[]{"empty"},
            new int[]{3}, new int[]{R.layout.empty});
        viewIds = new SparseIntArray();
        viewIds.put(R.id.l_overlay__appbar, 4);
        viewIds.put(R.id.l_overlay__collapsing_toolbar, 5);
        viewIds.put(R.id.l_header, 6);
        viewIds.put(R.id.l_header__image, 7);
        viewIds.put(R.id.l_header__mask, 8);
        viewIds.put(R.id.btn_container, 9);
        viewIds.put(R.id.btn_switcher, 10);
        viewIds.put(R.id.btn_add, 11);
        viewIds.put(R.id.btn_toplist, 12);
    }

    private long dirtyFlags = -1L;

    public FeedBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root,
            mapBindings(bindingComponent, root, 13, includes, viewIds));
    }

    private FeedBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1,
            (ImageButton) bindings[11],
            (RelativeLayout) bindings[9],
            (ImageButton) bindings[10],
            (ImageButton) bindings[12],
            (DialogBinding) bindings[3],
            (CoordinatorLayout) bindings[0],
            (RelativeLayout) bindings[1],
            (RelativeLayout) bindings[6],
            (ImageView) bindings[7],
            (View) bindings[8],
            (AppBarLayout) bindings[4],
            (CollapsingToolbarLayout) bindings[5],
            (RecyclerView) bindings[2]);
        // These are the three tagged views: coordinator, contentLayout and recyclerView.
        this.coordinator.setTag(null);
        this.contentLayout.setTag(null);
        this.recyclerView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x10 is part of mask 0x14, so a full invalidation always re-applies the list's
            // visibility.
            dirtyFlags = 0x10L;
        }
        emptyBinding.invalidateAll();
        requestRebind();

    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (emptyBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLoading(boolean loading) {
        this.loading = loading;
        synchronized (this) {
            // Bit 0x4 is the other half of mask 0x14.
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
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
        // Example: setLoading(true) leaves the bits at 0x4, and 0x4 & 0x14 is non-zero, so visible
        // becomes false and the list is hidden. With no bits set the list is left as it is.
        if ((dirtyFlags & 0x14L) != 0) {
            visible = !loadingValue;
        }
        if ((dirtyFlags & 0x14L) != 0) {
            ViewUtils.setVisible(this.recyclerView, visible);
        }
        // The empty binding runs its pass every time, whatever bits were set.
        executeBindingsOn(this.emptyBinding);
    }
}
