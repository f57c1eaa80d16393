/*
 * Builds a BottomSheetBinding from an inflated root view. The public constructor has the data
 * binding library map the view tree into an 11-slot array, and the private constructor casts the
 * slots into the base fields. The layout has no bound variables, so the only state is a dirty-flag
 * word. The constructor's call to invalidateAll sets that word and requests a rebind, and
 * executeBindings later takes and clears it under the same lock that hasPendingBindings reads it
 * under.
 */
package vip.gaus.drupal.pocket.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.sufficientlysecure.htmltextview.HtmlTextView;

import vip.gaus.drupal.pocket.free.R;

public class BottomSheetBindingImpl extends BottomSheetBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * Maps each view id to its slot in the array from mapBindings; slot 0 is not listed, so that
   * view is placed through its layout tag instead.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.bottomsheet_title, 1);
    sViewsWithIds.put(R.id.bottomsheet_content, 2);
    sViewsWithIds.put(R.id.bottomsheet_body, 3);
    sViewsWithIds.put(R.id.bottomsheet_image, 4);
    sViewsWithIds.put(R.id.bottomsheet_description, 5);
    sViewsWithIds.put(R.id.bottomsheet_webview, 6);
    sViewsWithIds.put(R.id.bottomsheet_actions, 7);
    sViewsWithIds.put(R.id.bottomsheet_btn_neutral, 8);
    sViewsWithIds.put(R.id.bottomsheet_btn_negative, 9);
    sViewsWithIds.put(R.id.bottomsheet_btn_positive, 10);
  }

  /**
   * Starts as all ones, but the constructor's invalidateAll replaces it with 0x1 before the
   * binding is used.
   */
  private long mDirtyFlags = -1L;

  public BottomSheetBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
  }
  private BottomSheetBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slot 1, the view with id bottomsheet_title, goes into bottomsheetInnerText, while slot 0
    // goes into bottomsheetTitle.
    super(bindingComponent, root, 0
        , (RelativeLayout) bindings[7]
        , (RelativeLayout) bindings[3]
        , (Button) bindings[9]
        , (Button) bindings[8]
        , (Button) bindings[10]
        , (RelativeLayout) bindings[2]
        , (HtmlTextView) bindings[5]
        , (RelativeLayout) bindings[0]
        , (ImageView) bindings[4]
        , (TextView) bindings[1]
        , (WebView) bindings[6]
        );
    // Clears the tag on the slot 0 view, the only view here that was found by tag, once it has
    // been mapped.
    this.bottomsheetTitle.setTag(null);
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
    // Reads under the lock so that a flag set on another thread by invalidateAll is seen; any
    // nonzero value counts as pending.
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
    // Reading and zeroing the flags in one locked step means a later invalidateAll sets a fresh
    // bit instead of being lost.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
  }
}
