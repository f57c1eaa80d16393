/*
 * Binds the extended menu layout: a floating action menu at the root with seven buttons looked up
 * by id. The public constructor maps the inflated tree into eight slots. The private one casts
 * them into the base fields, clears the menu's tag, records the binding on the root and requests a
 * rebind. No data is bound, so every rebind just resets the dirty flag.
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
public class ExtendedFabBinding extends ExtendedFabBindingBase {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.btn_notes, 1);
        sViewsWithIds.put(R.id.btn_favorites, 2);
        sViewsWithIds.put(R.id.btn_archives, 3);
        sViewsWithIds.put(R.id.btn_console, 4);
        sViewsWithIds.put(R.id.btn_console_command, 5);
        sViewsWithIds.put(R.id.btn_drush, 6);
        // Slot numbers 1 to 7 follow this order, with 0 reserved for the root menu, and the
        // private constructor's indices must change with them.
        sViewsWithIds.put(R.id.btn_feeds, 7);
    }

    /**
     * Every bit is set until the constructor's invalidateAll() writes 0x1.
     */
    private long mDirtyFlags = -1L;

    public ExtendedFabBinding(android.databinding.DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 8, sIncludes, sViewsWithIds));
    }

    private ExtendedFabBinding(android.databinding.DataBindingComponent bindingComponent, View view,
                              Object[] bindings) {
        // Base parameters are archives, console, console command, drush, favorites, feeds, notes,
        // menu, giving slots 3, 4, 5, 6, 2, 7, 1, 0.
        super(bindingComponent, view,
                0, (FloatingActionButton) bindings[3],
                (FloatingActionButton) bindings[4],
                (FloatingActionButton) bindings[5],
                (FloatingActionButton) bindings[6],
                (FloatingActionButton) bindings[2],
                (FloatingActionButton) bindings[7],
                (FloatingActionButton) bindings[1],
                (FloatingActionMenu) bindings[0]);
        this.menu.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Setting 0x1 keeps hasPendingBindings() true until the next executeBindings() clears it.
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
