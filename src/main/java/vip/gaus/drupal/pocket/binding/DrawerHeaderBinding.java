/*
 * Gives the navigation drawer header's background, logo, title and subtitle views typed fields,
 * filled once from the arguments a subclass passes after it has found the views.
 */
package vip.gaus.drupal.pocket.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public abstract class DrawerHeaderBinding extends BaseBinding {
  public final RelativeLayout drawerHeaderBackground;
  public final ImageView drawerLogo;
  public final TextView drawerSubtitle;
  public final TextView drawerTitle;

  protected DrawerHeaderBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout drawerHeaderBackground, ImageView drawerLogo, TextView drawerSubtitle,
      TextView drawerTitle) {
    // The base constructor receives the component, root and local field count before any view is
    // stored.
    super(_bindingComponent, _root, _localFieldCount);
    this.drawerHeaderBackground = drawerHeaderBackground;
    this.drawerLogo = drawerLogo;
    this.drawerSubtitle = drawerSubtitle;
    this.drawerTitle = drawerTitle;
  }
}
