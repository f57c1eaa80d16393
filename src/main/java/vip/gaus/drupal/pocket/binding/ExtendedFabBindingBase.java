/*
 * Keeps the extended menu's seven buttons and its root menu as final public fields, each assigned
 * once from the constructor arguments.
 */
package vip.gaus.drupal.pocket.binding;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

public abstract class ExtendedFabBindingBase extends BaseBinding {

    public final FloatingActionButton btnArchives;
    public final FloatingActionButton btnConsole;
    public final FloatingActionButton btnConsoleCommand;
    public final FloatingActionButton btnDrush;
    public final FloatingActionButton btnFavorites;
    public final FloatingActionButton btnFeeds;
    public final FloatingActionButton btnNotes;
    public final FloatingActionMenu menu;

    /**
     * Buttons come first in alphabetical field order and the menu last. The subclass passes its
     * cast slots in exactly this order, so swapping two same-typed parameters would compile yet
     * wire the wrong button.
     */
    protected ExtendedFabBindingBase(android.databinding.DataBindingComponent bindingComponent, View root_,
            int localFieldCount,
            FloatingActionButton btnArchives, FloatingActionButton btnConsole, FloatingActionButton btnConsoleCommand,
            FloatingActionButton btnDrush, FloatingActionButton btnFavorites, FloatingActionButton btnFeeds,
            FloatingActionButton btnNotes, FloatingActionMenu menu) {
        // localFieldCount is forwarded as given, and the subclass uses 0.
        super(bindingComponent, root_, localFieldCount);
        this.btnArchives = btnArchives;
        this.btnConsole = btnConsole;
        this.btnConsoleCommand = btnConsoleCommand;
        this.btnDrush = btnDrush;
        this.btnFavorites = btnFavorites;
        this.btnFeeds = btnFeeds;
        this.btnNotes = btnNotes;
        this.menu = menu;
    }

}
