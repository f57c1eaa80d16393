/*
 * Binds an Item's title into a row's title text view. setSection stores the item, marks it dirty
 * and asks for a rebind; executeBindings later takes the dirty bits, reads the item's title and
 * passes it to the view. The flag word uses bit 0x1 for the section and bit 0x2 for invalidateAll.
 * The constructor calls invalidateAll, so the first rebind sets the text even if no section has
 * been given.
 */
package vip.gaus.drupal.pocket.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import vip.gaus.drupal.pocket.section.Item;
import vip.gaus.drupal.pocket.free.R;

public class ItemBorderBindingImpl extends ItemBorderBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * Only slot 2 has an id here; slot 1, the title, and slot 0, the root layout, are found through
   * their layout tags.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.item_border, 2);
  }
  // views
  private final RelativeLayout mboundView0;

  /**
   * The constructor's invalidateAll sets this to 0x2 before any rebind.
   */
  private long mDirtyFlags = -1L;

  public ItemBorderBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private ItemBorderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (View) bindings[2]
        , (TextView) bindings[1]
        );
    this.titleView.setTag(null);
    this.mboundView0 = (RelativeLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x2L;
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
  public void setSection(Item Section) {
    // Stores the section before setting the dirty bit, so the rebind that the bit triggers reads
    // the new value.
    this.mSection = Section;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(5);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    Item section = mSection;
    String sectionTitle = null;

    // rebind when the section changed (0x1) or everything was invalidated (0x2)
    if ((dirtyFlags & 0x3L) != 0) {
        // A null section leaves sectionTitle null, and setText is then called with null.
        if (section != null) {
            sectionTitle = section.title;
        }
    }
    if ((dirtyFlags & 0x3L) != 0) {
      TextViewBindingAdapter.setText(this.titleView, sectionTitle);
    }
  }
}
