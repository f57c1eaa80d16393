/*
 * Holds a search screen's views as public final fields, with the back and voice buttons, the
 * search bar, a SearchView, a results list and an included empty binding. The constructor only
 * stores these views and registers the empty binding as a child with the data binding library. How
 * the loading flag affects the views is left to subclasses through setLoading.
 */
package vip.gaus.drupal.pocket.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

public abstract class SearchBinding extends BaseBinding {
    public final ImageButton btnBack;
    public final RelativeLayout searchBar;
    public final ImageButton btnVoice;
    public final DialogBinding emptyBinding;
    public final RecyclerView recycler;
    public final RelativeLayout header;
    public final SearchView searchView;
    /**
     * The layout passed as root1. The View named root in the constructor goes to the superclass
     * instead.
     */
    public final RelativeLayout root;
    protected boolean loading;

    protected SearchBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, ImageButton btnBack, RelativeLayout searchBar, ImageButton btnVoice, DialogBinding emptyBinding, RecyclerView recycler, RelativeLayout header, SearchView searchView, RelativeLayout root1) {
        super(bindingComponent, root, localFieldCount);
        this.btnBack = btnBack;
        this.searchBar = searchBar;
        this.btnVoice = btnVoice;
        this.emptyBinding = emptyBinding;
        // Registers the included binding as a child of this one.
        setContainedBinding(this.emptyBinding);
        this.recycler = recycler;
        this.header = header;
        this.searchView = searchView;
        this.root = root1;
    }

    public abstract void setLoading(boolean loading);
}
