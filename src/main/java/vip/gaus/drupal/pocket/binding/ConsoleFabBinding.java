/*
 * Binds the console menu layout: one floating action menu as root and six buttons found by id.
 * Construction maps the view tree into a seven-slot array, hands each cast slot to the base class,
 * clears the root's tag, stores the binding on the root and calls invalidateAll(). With no
 * properties bound, each later rebind only clears the pending flag.
 */
package vip.gaus.drupal.pocket.binding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

import vip.gaus.drupal.pocket.free.R;

/**
 * Has no property bindings, so executeBindings() only clears the dirty flags.
 */
public class ConsoleFabBinding extends ConsoleFabBindingBase {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.btn_console, 1);
        sViewsWithIds.put(R.id.btn_drush, 2);
        sViewsWithIds.put(R.id.btn_favorites, 3);
        sViewsWithIds.put(R.id.btn_archives, 4);
        sViewsWithIds.put(R.id.btn_feeds, 5);
        // Ids take slots 1 to 6 in this order, and slot 0 is the root menu, so reordering here
        // needs the same change to the indices in the private constructor.
        sViewsWithIds.put(R.id.btn_add_feed, 6);
    }

    /**
     * All bits are set until invalidateAll() replaces them with 0x1.
     */
    private long mDirtyFlags = -1L;

    public ConsoleFabBinding(android.databinding.DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 7, sIncludes, sViewsWithIds));
    }

    private ConsoleFabBinding(android.databinding.DataBindingComponent bindingComponent, View view,
                              Object[] bindings) {
        // Base parameters are add-feed, archives, console, drush, menu, favorites, feeds, so the
        // slots read 6, 4, 1, 2, 0, 3, 5.
        super(bindingComponent, view,
                0, (FloatingActionButton) bindings[6],
                (FloatingActionButton) bindings[4],
                (FloatingActionButton) bindings[1],
                (FloatingActionButton) bindings[2],
                (FloatingActionMenu) bindings[0],
                (FloatingActionButton) bindings[3],
                (FloatingActionButton) bindings[5]);
        this.menu.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x1 is the only flag. hasPendingBindings() reports pending work until the next executeBindings() clears it.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
