/*
 * Builds a DescriptionPanelBinding from an inflated view tree. The public constructor asks the
 * data binding library for an 8-slot array of views, and the private one casts those slots into
 * the base constructor. It uses the same view ids and slot numbers as DescriptionBindingImpl. With
 * no bound variables, a single dirty-flag word is the only state; invalidateAll sets it and
 * executeBindings clears it under a lock.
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

public class DescriptionPanelBindingImpl extends DescriptionPanelBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * Slot 0 is not listed here; it is the outer container, found through its layout tag.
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

  public DescriptionPanelBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }
  private DescriptionPanelBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slot 4 (the author id) becomes descriptionNick, slot 5 (the title id) becomes details, and
    // slot 6 (the text id) becomes descriptionnickname.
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
    // Drops the tag on the container that mapBindings used to place it in slot 0.
    this.descriptionContainer.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    // Assigns the word rather than ORing into it, since 0x1 is the only bit this binding uses.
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
