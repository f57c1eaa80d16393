/*
 * Gives screens typed access to the eight views of a description layout and exposes five of them a
 * second time under other names. The protected constructor stores each argument under its own name
 * and then copies the same references into the alias fields, so both names of a pair point at one
 * view. Subclasses supply the views already found and cast, and the class holds no data variables.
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

public abstract class DescriptionBinding extends BaseBinding {
  public final ImageButton btnClose;
  public final RelativeLayout contentLayout;
  public final TextView descriptionText;
  public final ImageView descriptionThumb;
  public final RelativeLayout descriptionTopRow;
  public final ScrollView descriptionView;
  public final TextView descriptioncontainer;
  public final TextView descriptiontitle;
  /** The names the screens use for the views above. */
  public final TextView nameText;
  /**
   * subtitleText is the descriptioncontainer view, not descriptionText.
   */
  public final TextView subtitleText;
  public final ImageView coverImage;
  public final ImageButton accentButton;
  public final ScrollView infoPanel;

  protected DescriptionBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      ImageButton btnClose, RelativeLayout contentLayout, TextView descriptionText,
      ImageView descriptionThumb, RelativeLayout descriptionTopRow, ScrollView descriptionView,
      TextView descriptioncontainer, TextView descriptiontitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnClose = btnClose;
    this.contentLayout = contentLayout;
    this.descriptionText = descriptionText;
    this.descriptionThumb = descriptionThumb;
    this.descriptionTopRow = descriptionTopRow;
    this.descriptionView = descriptionView;
    this.descriptioncontainer = descriptioncontainer;
    this.descriptiontitle = descriptiontitle;
    // The aliases are assigned after the main fields from the same arguments: nameText is
    // descriptiontitle, coverImage is descriptionThumb, accentButton is btnClose and infoPanel is
    // descriptionView.
    this.nameText = descriptiontitle;
    this.subtitleText = descriptioncontainer;
    this.coverImage = descriptionThumb;
    this.accentButton = btnClose;
    this.infoPanel = descriptionView;
  }
}
