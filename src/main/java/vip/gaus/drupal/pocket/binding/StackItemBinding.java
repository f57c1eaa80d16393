/*
 * Declares typed fields for the fifteen views of a podcast stack row and ten alias names that
 * screens use for them. It also holds the PodcastInfo item and title that a subclass receives
 * through abstract setters. The constructor stores each view under its parameter name and then
 * copies the same references into the aliases, so an alias and its source are one view object.
 * getItem hands back whatever the subclass stored in mItem.
 */
package vip.gaus.drupal.pocket.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import vip.gaus.drupal.pocket.model.PodcastInfo;

public abstract class StackItemBinding extends BaseBinding {
  public final ImageButton btnCancel;
  public final ImageButton btnDownload;
  public final ImageButton btnFave;
  public final RelativeLayout btnMenuContainer;
  public final RelativeLayout btnMenuEndContainer;
  public final ImageButton btnPlay;
  public final RelativeLayout stackBanner;
  public final RelativeLayout stackContainer;
  public final TextView stackDescription;
  public final View stackDivider;
  public final RelativeLayout stackItem;
  public final TextView stackMeta;
  public final ProgressBar stackProgressBar;
  public final RelativeLayout stackText;
  public final TextView stackTitle;
  /** The names the screens use for the views above. */
  public final RelativeLayout itemContainer;
  /**
   * textContainer is stackText, and textView is stackTitle, not stackDescription.
   */
  public final RelativeLayout textContainer;
  public final TextView textView;
  public final ImageButton playButton;
  public final TextView metaView;
  public final RelativeLayout bannerView;
  public final ImageButton favoriteButton;
  public final ProgressBar progressBar;
  public final ImageButton cancelButton;
  public final ImageButton downloadButton;
  /**
   * The subclass's setItem writes this field, and getItem returns it.
   */
  protected PodcastInfo mItem;
  protected String mTitle;

  protected StackItemBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      ImageButton btnCancel, ImageButton btnDownload, ImageButton btnFave,
      RelativeLayout btnMenuContainer, RelativeLayout btnMenuEndContainer, ImageButton btnPlay,
      RelativeLayout stackBanner, RelativeLayout stackContainer, TextView stackDescription,
      View stackDivider, RelativeLayout stackItem, TextView stackMeta,
      ProgressBar stackProgressBar, RelativeLayout stackText, TextView stackTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCancel = btnCancel;
    this.btnDownload = btnDownload;
    this.btnFave = btnFave;
    this.btnMenuContainer = btnMenuContainer;
    this.btnMenuEndContainer = btnMenuEndContainer;
    this.btnPlay = btnPlay;
    this.stackBanner = stackBanner;
    this.stackContainer = stackContainer;
    this.stackDescription = stackDescription;
    this.stackDivider = stackDivider;
    this.stackItem = stackItem;
    this.stackMeta = stackMeta;
    this.stackProgressBar = stackProgressBar;
    this.stackText = stackText;
    this.stackTitle = stackTitle;
    // The aliases reuse the arguments: itemContainer is stackContainer, playButton is btnPlay,
    // metaView is stackMeta, bannerView is stackBanner, favoriteButton is btnFave, progressBar is
    // stackProgressBar, cancelButton is btnCancel and downloadButton is btnDownload.
    this.itemContainer = stackContainer;
    this.textContainer = stackText;
    this.textView = stackTitle;
    this.playButton = btnPlay;
    this.metaView = stackMeta;
    this.bannerView = stackBanner;
    this.favoriteButton = btnFave;
    this.progressBar = stackProgressBar;
    this.cancelButton = btnCancel;
    this.downloadButton = btnDownload;
  }

  public abstract void setItem(PodcastInfo item);

  /**
   * Returns the stored item as it is, so callers can read it back from a row's binding.
   */
  public PodcastInfo getItem() {
    return mItem;
  }

  public abstract void setTitle(String title);
}
