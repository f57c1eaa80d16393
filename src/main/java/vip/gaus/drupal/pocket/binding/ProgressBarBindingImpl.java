/*
 * Maps the progress layout's three views into the base fields and tracks a single dirty flag. The
 * layout binds no values, so executeBindings only clears that flag.
 */
package vip.gaus.drupal.pocket.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import vip.gaus.drupal.pocket.free.R;

public class ProgressBarBindingImpl extends ProgressBarBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags = -1L;

    public ProgressBarBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 3 slots: the root container at slot 0, then the info text at 1 and the bar at 2, from
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ProgressBarBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ProgressBar) bindings[2] , (FrameLayout) bindings[0] , (TextView) bindings[1] );
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any nonzero value keeps hasPendingBindings true until the next executeBindings call
            // clears it.
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Nothing reads the flag value. Resetting it to 0 is the only effect of a binding
            // pass.
            long j = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.progressbar_info, 1);
        sViewsWithIds.put(R.id.progressbar, 2);
    }
}
