/*
 * Stores the console menu's root and six buttons as final public fields assigned once in the
 * constructor, with no second names for them.
 */
package vip.gaus.drupal.pocket.binding;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

public abstract class ConsoleFabBindingBase extends BaseBinding {

    public final FloatingActionButton btnAddFeed;
    public final FloatingActionButton btnArchives;
    public final FloatingActionButton btnConsole;
    public final FloatingActionButton btnDrush;
    public final FloatingActionMenu menu;
    public final FloatingActionButton btnFavorites;
    public final FloatingActionButton btnFeeds;

    /**
     * Parameter order here, not the slot table, decides which cast slot lands in which field, so
     * the subclass must pass them in this order, with the menu fifth.
     */
    protected ConsoleFabBindingBase(android.databinding.DataBindingComponent bindingComponent, View root_,
            int localFieldCount, FloatingActionButton btnAddFeed, FloatingActionButton btnArchives, FloatingActionButton btnConsole,
            FloatingActionButton btnDrush, FloatingActionMenu menu, FloatingActionButton btnFavorites,
            FloatingActionButton btnFeeds) {
        // localFieldCount goes straight to the superclass, and the subclass passes 0.
        super(bindingComponent, root_, localFieldCount);
        this.btnAddFeed = btnAddFeed;
        this.btnArchives = btnArchives;
        this.btnConsole = btnConsole;
        this.btnDrush = btnDrush;
        this.menu = menu;
        this.btnFavorites = btnFavorites;
        this.btnFeeds = btnFeeds;
    }

}
