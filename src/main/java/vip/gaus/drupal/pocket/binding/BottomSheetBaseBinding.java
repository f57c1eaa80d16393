/*
 * Abstract binding that exposes three views of a bottom-sheet layout as public final fields: the
 * title container, the content container and the title text.
 */
package vip.gaus.drupal.pocket.binding;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

public abstract class BottomSheetBaseBinding extends BaseBinding {
    public final RelativeLayout titleContainer;

    public final RelativeLayout contentContainer;

    public final TextView dialogTitle;

    /**
     * Subclasses find the views and pass them here; both containers are RelativeLayouts, so their
     * argument order must be kept.
     */
    protected BottomSheetBaseBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount, RelativeLayout titleContainer, RelativeLayout contentContainer, TextView dialogTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleContainer = titleContainer;
        this.contentContainer = contentContainer;
        this.dialogTitle = dialogTitle;
    }
}
