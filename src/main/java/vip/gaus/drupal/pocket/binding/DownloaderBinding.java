/*
 * Holds typed references to a downloader layout's four views: the cancel button, container, info
 * text and progress bar. A subclass finds them and passes them in, and each is stored once in a
 * final field.
 */
package vip.gaus.drupal.pocket.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

public abstract class DownloaderBinding extends BaseBinding {
  public final Button btnCancel;
  public final RelativeLayout downloaderContainer;
  public final TextView downloaderInfo;
  public final ProgressBar downloaderProgressBar;

  protected DownloaderBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      Button btnCancel, RelativeLayout downloaderContainer, TextView downloaderInfo,
      ProgressBar downloaderProgressBar) {
    // Runs the base constructor before storing the views.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCancel = btnCancel;
    this.downloaderContainer = downloaderContainer;
    this.downloaderInfo = downloaderInfo;
    this.downloaderProgressBar = downloaderProgressBar;
  }
}
