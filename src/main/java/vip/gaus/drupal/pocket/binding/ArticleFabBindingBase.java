/*
 * Holds the article menu's views as final public fields, set once in the constructor from the
 * views the subclass casts out of its mapped slots.
 */
package vip.gaus.drupal.pocket.binding;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

public abstract class ArticleFabBindingBase extends BaseBinding {

    public final FloatingActionButton btnDelete;
    public final FloatingActionButton btnInfo;
    public final FloatingActionButton btnShare;
    public final FloatingActionMenu menu;
    /** The names the screens use for the views above. */
    public final FloatingActionMenu closeButton;
    public final FloatingActionButton deleteButton;
    public final FloatingActionButton shareButton;
    public final FloatingActionButton infoButton;

    protected ArticleFabBindingBase(android.databinding.DataBindingComponent bindingComponent, View root_,
            int localFieldCount, FloatingActionButton btnDelete, FloatingActionButton btnInfo,
            FloatingActionButton btnShare, FloatingActionMenu menu) {
        // localFieldCount is passed on unchanged, and the subclass sends 0.
        super(bindingComponent, root_, localFieldCount);
        this.btnDelete = btnDelete;
        this.btnInfo = btnInfo;
        this.btnShare = btnShare;
        this.menu = menu;
        // Each alias is the same object as its btn field or menu, so both names reach one view,
        // and closeButton is the menu itself, not a separate button.
        this.closeButton = menu;
        this.deleteButton = btnDelete;
        this.shareButton = btnShare;
        this.infoButton = btnInfo;
    }

}
