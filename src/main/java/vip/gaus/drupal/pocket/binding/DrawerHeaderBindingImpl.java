/*
 * Builds a DrawerHeaderBinding by mapping the header layout into a 4-slot array of views and
 * casting each slot into the base constructor. Having no bound variables, it keeps only a
 * dirty-flag word, which invalidateAll sets, hasPendingBindings tests and executeBindings clears.
 */
package vip.gaus.drupal.pocket.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import vip.gaus.drupal.pocket.free.R;

public class DrawerHeaderBindingImpl extends DrawerHeaderBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * Slot 0, the header background, is not in this map and is located through its layout tag.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.drawer_logo, 1);
    sViewsWithIds.put(R.id.drawer_title, 2);
    sViewsWithIds.put(R.id.drawer_subtitle, 3);
  }

  private long mDirtyFlags = -1L;

  public DrawerHeaderBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private DrawerHeaderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slot 3 (drawer_subtitle) is passed before slot 2 (drawer_title) to match the order of the
    // constructor's parameters.
    super(bindingComponent, root, 0
        , (RelativeLayout) bindings[0]
        , (ImageView) bindings[1]
        , (TextView) bindings[3]
        , (TextView) bindings[2]
        );
    // Clears the background's tag once it has served to locate slot 0.
    this.drawerHeaderBackground.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
  }
}
