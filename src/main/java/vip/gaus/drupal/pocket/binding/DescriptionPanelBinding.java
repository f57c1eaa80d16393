/*
 * Exposes the eight views of a description panel as typed fields and offers six of them again
 * under the names screens use. The constructor first stores each argument under its parameter name
 * and then copies the same references into the alias fields, so a field and its alias refer to one
 * view. The views come from a subclass that has already located and cast them, and no data
 * variables are held here.
 */
package vip.gaus.drupal.pocket.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public abstract class DescriptionPanelBinding extends BaseBinding {
  public final ImageButton btnClose;
  public final RelativeLayout descriptionContainer;
  public final TextView descriptionNick;
  public final ImageView descriptionThumb;
  public final RelativeLayout descriptionTopRow;
  public final ScrollView descriptionView;
  public final TextView descriptionnickname;
  public final TextView details;
  /** The names the screens use for the views above. */
  public final TextView authorText;
  /**
   * imageText is the details view and urlText is the descriptionnickname view, so text written
   * through either name of a pair lands in the same widget.
   */
  public final TextView imageText;
  public final TextView urlText;
  public final ImageView thumbnail;
  public final ImageButton closeButton;
  public final ScrollView detailsLayout;

  protected DescriptionPanelBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      ImageButton btnClose, RelativeLayout descriptionContainer, TextView descriptionNick,
      ImageView descriptionThumb, RelativeLayout descriptionTopRow, ScrollView descriptionView,
      TextView descriptionnickname, TextView details) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnClose = btnClose;
    this.descriptionContainer = descriptionContainer;
    this.descriptionNick = descriptionNick;
    this.descriptionThumb = descriptionThumb;
    this.descriptionTopRow = descriptionTopRow;
    this.descriptionView = descriptionView;
    this.descriptionnickname = descriptionnickname;
    this.details = details;
    // The aliases reuse the arguments: authorText is descriptionNick, thumbnail is
    // descriptionThumb, closeButton is btnClose and detailsLayout is descriptionView.
    this.authorText = descriptionNick;
    this.imageText = details;
    this.urlText = descriptionnickname;
    this.thumbnail = descriptionThumb;
    this.closeButton = btnClose;
    this.detailsLayout = descriptionView;
  }
}
