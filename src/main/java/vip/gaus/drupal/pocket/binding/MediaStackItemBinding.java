/*
 * Declares typed fields for the eight views of a media stack row and four alias names that screens
 * use for them. It also holds the PodcastItem and title that a subclass receives through the
 * abstract setters. The constructor stores each view under its parameter name and then copies the
 * references into the aliases, so each alias is the same view as its source.
 */
package vip.gaus.drupal.pocket.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import vip.gaus.drupal.pocket.model.PodcastItem;

public abstract class MediaStackItemBinding extends BaseBinding {
  public final RelativeLayout container;
  public final View divider;
  public final RelativeLayout mediaContainer;
  public final TextView mediaDate;
  public final TextView mediaViews;
  public final ImageView stackPicture;
  public final RelativeLayout stackText;
  public final TextView stackTitle;
  /** The names the screens use for the views above. */
  public final TextView durationView;
  /**
   * pictureView is stackPicture and titleView is stackTitle.
   */
  public final ImageView pictureView;
  public final TextView titleView;
  public final TextView viewsView;
  protected PodcastItem mItem;
  protected String mTitle;

  protected MediaStackItemBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout container, View divider, RelativeLayout mediaContainer, TextView mediaDate,
      TextView mediaViews, ImageView stackPicture, RelativeLayout stackText, TextView stackTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.divider = divider;
    this.mediaContainer = mediaContainer;
    this.mediaDate = mediaDate;
    this.mediaViews = mediaViews;
    this.stackPicture = stackPicture;
    this.stackText = stackText;
    this.stackTitle = stackTitle;
    // durationView is the mediaDate view and viewsView is the mediaViews view, so a write through
    // either name changes the same TextView.
    this.durationView = mediaDate;
    this.pictureView = stackPicture;
    this.titleView = stackTitle;
    this.viewsView = mediaViews;
  }

  public abstract void setTitle(String title);

  public abstract void setItem(PodcastItem item);
}
