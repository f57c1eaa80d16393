/*
 * Creates a DownloaderBinding by mapping the inflated layout into a 4-slot array and casting the
 * slots into the base constructor. No variables are bound, so invalidateAll, hasPendingBindings
 * and executeBindings only set, test and clear one dirty-flag word.
 */
package vip.gaus.drupal.pocket.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import vip.gaus.drupal.pocket.free.R;

public class DownloaderBindingImpl extends DownloaderBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * Ids fill slots 1 to 3; slot 0, the container, is found through its layout tag.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.downloader_progressBar, 1);
    sViewsWithIds.put(R.id.downloader_info, 2);
    sViewsWithIds.put(R.id.btn_cancel, 3);
  }

  private long mDirtyFlags = -1L;

  public DownloaderBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private DownloaderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slot 3 is the cancel button, slot 2 is the info text and slot 1 is the progress bar.
    super(bindingComponent, root, 0
        , (Button) bindings[3]
        , (RelativeLayout) bindings[0]
        , (TextView) bindings[2]
        , (ProgressBar) bindings[1]
        );
    // Removes the container's binding tag after it has been mapped.
    this.downloaderContainer.setTag(null);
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
