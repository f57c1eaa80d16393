/*
 * Declares a section row layout's border view and title text view, plus the Item section that a
 * subclass binds through setSection and keeps in mSection for reading when it rebinds.
 */
package vip.gaus.drupal.pocket.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.TextView;

import vip.gaus.drupal.pocket.section.Item;

public abstract class ItemBorderBinding extends BaseBinding {
  public final View itemBorder;
  public final TextView titleView;
  protected Item mSection;

  protected ItemBorderBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      View itemBorder, TextView titleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemBorder = itemBorder;
    this.titleView = titleView;
  }

  public abstract void setSection(Item section);
}
