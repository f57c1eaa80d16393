/*
 * Maps the splash layout's nine views into the base fields and tracks one dirty flag. The layout
 * binds no values, so a binding pass only clears that flag, and invalidateAll only sets it and
 * requests a rebind.
 */
package vip.gaus.drupal.pocket.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import vip.gaus.drupal.pocket.free.R;

public class SplashBindingImpl extends SplashBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags = -1L;

    public SplashBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 9 slots: the root container at 0, and the rest at 1 to 8 from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private SplashBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (Button) bindings[4], (RelativeLayout) bindings[3], (TextView) bindings[5], (FrameLayout) bindings[0], (RelativeLayout) bindings[1], (TextView) bindings[8], (RelativeLayout) bindings[6], (ImageView) bindings[2], (TextView) bindings[7]);
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // A nonzero flag keeps hasPendingBindings true until executeBindings runs.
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
            // The flag value is unused. The pass exists only to reset it to 0.
            long j = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.l_splash__center, 1);
        sViewsWithIds.put(R.id.l_splash__img, 2);
        sViewsWithIds.put(R.id.btn_permission_container, 3);
        sViewsWithIds.put(R.id.btn_permission, 4);
        sViewsWithIds.put(R.id.btn_permission_desc, 5);
        sViewsWithIds.put(R.id.l_splash__footer, 6);
        sViewsWithIds.put(R.id.l_splash__title, 7);
        sViewsWithIds.put(R.id.l_splash__copyright, 8);
    }
}
