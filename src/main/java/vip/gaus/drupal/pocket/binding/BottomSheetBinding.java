/*
 * Holds typed references to the eleven views of a bottom sheet layout, so screens can reach them
 * without looking them up by id. A concrete subclass finds the views, casts them and passes them
 * to the protected constructor, which stores each one in a final public field. The class declares
 * no variables or binding logic of its own. The base binding constructor runs first, with the
 * component, root view and local field count.
 */
package vip.gaus.drupal.pocket.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.sufficientlysecure.htmltextview.HtmlTextView;

public abstract class BottomSheetBinding extends BaseBinding {
  /**
   * All fields are final and set once in the constructor, so a binding keeps pointing at the same
   * views for its whole life.
   */
  public final RelativeLayout bottomsheetActions;
  public final RelativeLayout bottomsheetBody;
  public final Button bottomsheetBtnNegative;
  public final Button bottomsheetBtnNeutral;
  public final Button bottomsheetBtnPositive;
  public final RelativeLayout bottomsheetContent;
  public final HtmlTextView bottomsheetDescription;
  public final RelativeLayout bottomsheetTitle;
  public final ImageView bottomsheetImage;
  public final TextView bottomsheetInnerText;
  public final WebView bottomsheetWebview;

  /**
   * The view arguments arrive already cast, in the order the subclass chooses, and each is stored
   * under the field with its parameter's name once the base constructor has returned.
   */
  protected BottomSheetBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout bottomsheetActions, RelativeLayout bottomsheetBody, Button bottomsheetBtnNegative,
      Button bottomsheetBtnNeutral, Button bottomsheetBtnPositive, RelativeLayout bottomsheetContent,
      HtmlTextView bottomsheetDescription, RelativeLayout bottomsheetTitle,
      ImageView bottomsheetImage, TextView bottomsheetInnerText, WebView bottomsheetWebview
  ) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomsheetActions = bottomsheetActions;
    this.bottomsheetBody = bottomsheetBody;
    this.bottomsheetBtnNegative = bottomsheetBtnNegative;
    this.bottomsheetBtnNeutral = bottomsheetBtnNeutral;
    this.bottomsheetBtnPositive = bottomsheetBtnPositive;
    this.bottomsheetContent = bottomsheetContent;
    this.bottomsheetDescription = bottomsheetDescription;
    this.bottomsheetTitle = bottomsheetTitle;
    this.bottomsheetImage = bottomsheetImage;
    this.bottomsheetInnerText = bottomsheetInnerText;
    this.bottomsheetWebview = bottomsheetWebview;
  }
}
