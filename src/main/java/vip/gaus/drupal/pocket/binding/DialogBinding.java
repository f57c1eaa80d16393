/*
 * Declares the dialog layout's seven views as typed fields, along with the state a subclass binds:
 * a title, a subtitle and an expanded flag, each set through an abstract setter. The extra setters
 * that screens use only forward to setSubtitle or setExpanded, so whatever the subclass does for
 * those two also happens for each alias. The constructor stores the views and makes btnEmpty
 * another name for actionButton.
 */
package vip.gaus.drupal.pocket.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public abstract class DialogBinding extends BaseBinding {
  public final Button actionButton;
  public final RelativeLayout container;
  public final TextView messageView;
  public final ImageView dialogIcon;
  public final LinearLayout dialogInner;
  public final LinearLayout dialogItems;
  public final TextView titleView;
  /** The names the screens use for the views above. */
  public final Button btnEmpty;
  /**
   * Only subclasses set these, through the abstract setters; this class never reads them.
   */
  protected boolean expanded;
  protected String subtitle;
  protected String title;

  protected DialogBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      Button actionButton, RelativeLayout container, TextView dialogBtnPositive,
      ImageView dialogIcon, LinearLayout dialogInner, LinearLayout dialogItems,
      TextView dialogTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionButton = actionButton;
    this.container = container;
    // messageView receives the TextView argument named dialogBtnPositive.
    this.messageView = dialogBtnPositive;
    this.dialogIcon = dialogIcon;
    this.dialogInner = dialogInner;
    this.dialogItems = dialogItems;
    this.titleView = dialogTitle;
    // btnEmpty and actionButton refer to the same Button.
    this.btnEmpty = actionButton;
  }

  public abstract void setTitle(String title);

  public abstract void setExpanded(boolean expanded);

  public abstract void setSubtitle(String subtitle);

  /** The screens' name for the subtitle: the message line under the title. */
  public void setMessage(String message) {
    setSubtitle(message);
  }

  /** The screens' names for setExpanded: each shows the empty state when true and hides it else. */
  public void setIsEmpty(boolean isEmpty) {
    setExpanded(isEmpty);
  }

  /**
   * setLoading, setVisible and setEmpty all pass their flag straight to setExpanded, so for
   * example setLoading(false) clears the state that setEmpty(true) set.
   */
  public void setLoading(boolean loading) {
    setExpanded(loading);
  }

  public void setVisible(boolean visible) {
    setExpanded(visible);
  }

  public void setEmpty(boolean empty) {
    setExpanded(empty);
  }
}
