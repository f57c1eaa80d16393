/*
 * Creates a DescriptionBinding from an inflated root. The data binding library collects the
 * layout's views into an 8-slot array, and the private constructor casts each slot into the base
 * constructor. With no bound variables, the only logic is the dirty-flag word: invalidateAll sets
 * it and schedules a rebind, hasPendingBindings reports it, and executeBindings clears it.
 */
package vip.gaus.drupal.pocket.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import vip.gaus.drupal.pocket.free.R;

public class DescriptionBindingImpl extends DescriptionBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * Slots 1 to 7 come from view ids; slot 0, the outer RelativeLayout, is placed through its
   * layout tag.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.l_description__scrollview, 1);
    sViewsWithIds.put(R.id.l_description__inner, 2);
    sViewsWithIds.put(R.id.l_description__image, 3);
    sViewsWithIds.put(R.id.l_description__author, 4);
    sViewsWithIds.put(R.id.l_description__title, 5);
    sViewsWithIds.put(R.id.l_description__text, 6);
    sViewsWithIds.put(R.id.btn_close, 7);
  }

  private long mDirtyFlags = -1L;

  public DescriptionBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }
  private DescriptionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slot 4, id l_description__author, becomes descriptionText; slot 5, the title id, becomes
    // descriptiontitle; slot 6, the text id, becomes descriptioncontainer.
    super(bindingComponent, root, 0
        , (ImageButton) bindings[7]
        , (RelativeLayout) bindings[0]
        , (TextView) bindings[4]
        , (ImageView) bindings[3]
        , (RelativeLayout) bindings[2]
        , (ScrollView) bindings[1]
        , (TextView) bindings[6]
        , (TextView) bindings[5]
        );
    // Clears the tag that mapBindings used to place slot 0.
    this.contentLayout.setTag(null);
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
    // Zeroing the flags inside the same locked step lets hasPendingBindings return false as soon
    // as a rebind has started.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
  }
}
