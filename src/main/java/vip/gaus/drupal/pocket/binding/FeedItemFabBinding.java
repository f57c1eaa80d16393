/*
 * Binds the feed item menu layout: a floating action menu root and four buttons located by id. The
 * public constructor maps five slots, and the private one casts them into the base fields, clears
 * the menu's tag, stores the binding on the root and calls invalidateAll(). With nothing bound,
 * each rebind just resets the pending flag.
 */
package vip.gaus.drupal.pocket.binding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

import vip.gaus.drupal.pocket.free.R;

/**
 * Has no property bindings, so executeBindings() only resets the flags.
 */
public class FeedItemFabBinding extends FeedItemFabBindingBase {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.btn_feeds, 1);
        sViewsWithIds.put(R.id.btn_share, 2);
        sViewsWithIds.put(R.id.btn_delete, 3);
        // Slots 1 to 4 follow this order, with slot 0 being the root menu, and the private
        // constructor's indices depend on it.
        sViewsWithIds.put(R.id.btn_info, 4);
    }

    /**
     * Every bit is set until invalidateAll() writes 0x1.
     */
    private long mDirtyFlags = -1L;

    public FeedItemFabBinding(android.databinding.DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 5, sIncludes, sViewsWithIds));
    }

    private FeedItemFabBinding(android.databinding.DataBindingComponent bindingComponent, View view,
                              Object[] bindings) {
        // Base parameters are delete, menu, feeds, info, share, so the slots read 3, 0, 1, 4, 2.
        super(bindingComponent, view,
                0, (FloatingActionButton) bindings[3],
                (FloatingActionMenu) bindings[0],
                (FloatingActionButton) bindings[1],
                (FloatingActionButton) bindings[4],
                (FloatingActionButton) bindings[2]);
        this.menu.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Setting 0x1 keeps hasPendingBindings() true until executeBindings() runs.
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
