/*
 * Binds a feed stack screen built on SearchBinding by mapping the layout into eight slots, one of
 * them an included empty-state layout. setLoading records the flag and a dirty bit. The next
 * binding pass passes the negated flag to ViewUtils.setVisible for the recycler, then runs the
 * included binding. invalidateAll and hasPendingBindings cover both this binding and the included
 * one.
 */
package vip.gaus.drupal.pocket.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import vip.gaus.drupal.pocket.free.R;
import vip.gaus.drupal.pocket.ui.ViewUtils;

public class FeedStackBinding extends SearchBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(8);
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags = -1;

    static {
        // The layout under slot 0 includes the empty layout, whose binding takes slot 2 and is
        // passed in as the DialogBinding.
        sIncludes.setIncludes(0, new String[]{"empty"}, new int[]{2}, new int[]{R.layout.empty});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.stack_header, 3);
        sViewsWithIds.put(R.id.search_view, 4);
        sViewsWithIds.put(R.id.btn_stack_header_container, 5);
        sViewsWithIds.put(R.id.btn_switcher, 6);
        sViewsWithIds.put(R.id.btn_add_feed, 7);
    }

    public FeedStackBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 8, sIncludes, sViewsWithIds));
    }

    private FeedStackBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1,
                (ImageButton) bindings[7],
                (RelativeLayout) bindings[5],
                (ImageButton) bindings[6],
                (DialogBinding) bindings[2],
                (RecyclerView) bindings[1],
                (RelativeLayout) bindings[0],
                (SearchView) bindings[4],
                (RelativeLayout) bindings[3]
        );
        this.recycler.setTag(null);
        this.header.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 8 marks a full invalidation and replaces other bits. The included binding is
            // invalidated too, so both redo their work.
            this.mDirtyFlags = 8;
        }
        this.emptyBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // Checked outside the lock; pending work in the included binding counts as pending work
        // for this one.
        return this.emptyBinding.hasPendingBindings();
    }

    @Override
    public void setLoading(boolean loading) {
        this.loading = loading;
        synchronized (this) {
            // Bit 4 marks a changed loading flag. It is OR-ed in, so a pending full invalidation
            // is kept.
            this.mDirtyFlags |= 4;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        boolean invisRecycler = false;
        boolean loading = this.loading;
        // 12 = loading changed (4) or full invalidation (8)
        long flags = dirtyFlags & 12;
        if (flags != 0) {
            // For example, setLoading(true) leaves bit 4 set, so the visible argument becomes
            // false. With neither bit set, the value is not applied at all.
            invisRecycler = !loading;
        }
        if ((dirtyFlags & 12) != 0) {
            ViewUtils.setVisible(this.recycler, invisRecycler);
        }
        // The included binding runs after this one's views, whether or not any bit was set.
        executeBindingsOn(this.emptyBinding);
    }
}
