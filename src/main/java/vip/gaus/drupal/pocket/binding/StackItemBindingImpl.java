/*
 * Writes a title string into a podcast stack row's description text view. setTitle stores the
 * title, sets dirty bit 0x2 and requests a rebind, and invalidateAll, which the constructor calls,
 * sets 0x8. executeBindings takes the flags under the lock and rewrites the text when either bit
 * is present. The other views are mapped from the layout and are only exposed through the base
 * fields.
 */
package vip.gaus.drupal.pocket.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import vip.gaus.drupal.pocket.free.R;
import vip.gaus.drupal.pocket.model.PodcastInfo;

public class StackItemBindingImpl extends StackItemBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * Ids fill slots 2 to 14; slot 0, the outer container, and slot 1, the description text, come
   * from layout tags, which the constructor clears.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.stack_banner, 2);
    sViewsWithIds.put(R.id.stack_item, 3);
    sViewsWithIds.put(R.id.btn_menu_container, 4);
    sViewsWithIds.put(R.id.btn_fave, 5);
    sViewsWithIds.put(R.id.stack_text, 6);
    sViewsWithIds.put(R.id.stack_progressBar, 7);
    sViewsWithIds.put(R.id.stack_title, 8);
    sViewsWithIds.put(R.id.stack_meta, 9);
    sViewsWithIds.put(R.id.btn_menu_end_container, 10);
    sViewsWithIds.put(R.id.btn_play, 11);
    sViewsWithIds.put(R.id.btn_download, 12);
    sViewsWithIds.put(R.id.btn_cancel, 13);
    sViewsWithIds.put(R.id.stack_divider, 14);
  }

  /**
   * The constructor's invalidateAll replaces this with 0x8 before any rebind.
   */
  private long mDirtyFlags = -1L;

  public StackItemBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
  }
  private StackItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slot 1 becomes stackDescription, the view the title is written to, while slot 8, the view
    // with id stack_title, becomes stackTitle.
    super(bindingComponent, root, 0
        , (ImageButton) bindings[13]
        , (ImageButton) bindings[12]
        , (ImageButton) bindings[5]
        , (RelativeLayout) bindings[4]
        , (RelativeLayout) bindings[10]
        , (ImageButton) bindings[11]
        , (RelativeLayout) bindings[2]
        , (RelativeLayout) bindings[0]
        , (TextView) bindings[1]
        , (View) bindings[14]
        , (RelativeLayout) bindings[3]
        , (TextView) bindings[9]
        , (ProgressBar) bindings[7]
        , (RelativeLayout) bindings[6]
        , (TextView) bindings[8]
        );
    this.stackContainer.setTag(null);
    this.stackDescription.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigning 0x8 instead of ORing it drops a pending 0x2, but 0x8 alone already causes the
        // text to be written.
        mDirtyFlags = 0x8L;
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
  public void setItem(PodcastInfo Item) {
    this.mItem = Item;
  }
  @Override
  public void setTitle(String Title) {
    // Stores the title first, so the rebind scheduled below reads the new value.
    this.mTitle = Title;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(11);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    String title = mTitle;
    // rebind when the title changed (0x2) or everything was invalidated (0x8)
    if ((dirtyFlags & 0xaL) != 0) {
      TextViewBindingAdapter.setText(this.stackDescription, title);
    }
  }
}
