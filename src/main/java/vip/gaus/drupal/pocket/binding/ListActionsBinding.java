package vip.gaus.drupal.pocket.binding;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

public abstract class ListActionsBinding extends BaseBinding {
    public final Button positiveButton;

    public final Button negativeButton;

    public final DrawerHeaderBinding headerInclude;

    public final RecyclerView recyclerView;

    /**
     * headerInclude is the only included binding and the only field passed to setContainedBinding(...). The two
     * Buttons share a type, so swapping them in a subclass call compiles but binds the wrong
     * buttons.
     */
    protected ListActionsBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
                                 Button positiveButton, Button negativeButton, DrawerHeaderBinding headerInclude,
                                 RecyclerView recyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.positiveButton = positiveButton;
        this.negativeButton = negativeButton;
        this.headerInclude = headerInclude;
        setContainedBinding(this.headerInclude);
        this.recyclerView = recyclerView;
    }
}
