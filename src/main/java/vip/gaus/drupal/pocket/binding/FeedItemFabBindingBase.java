/*
 * Holds the feed item menu and four buttons as final public fields assigned once, with each button
 * also reachable under a second name.
 */
package vip.gaus.drupal.pocket.binding;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

public abstract class FeedItemFabBindingBase extends BaseBinding {

    public final FloatingActionButton btnDelete;
    public final FloatingActionMenu menu;
    public final FloatingActionButton btnFeeds;
    public final FloatingActionButton btnInfo;
    public final FloatingActionButton btnShare;
    /** The names the screens use for the views above. */
    public final FloatingActionButton feedsButton;
    public final FloatingActionButton deleteButton;
    public final FloatingActionButton shareButton;
    public final FloatingActionButton infoButton;

    /**
     * Parameters follow delete, menu, feeds, info, share. The subclass's casts must match this
     * order because four of them share one type, and a swap would still compile.
     */
    protected FeedItemFabBindingBase(android.databinding.DataBindingComponent bindingComponent, View root_,
            int localFieldCount, FloatingActionButton btnDelete, FloatingActionMenu menu,
            FloatingActionButton btnFeeds, FloatingActionButton btnInfo,
            FloatingActionButton btnShare) {
        super(bindingComponent, root_, localFieldCount);
        this.btnDelete = btnDelete;
        this.menu = menu;
        this.btnFeeds = btnFeeds;
        this.btnInfo = btnInfo;
        this.btnShare = btnShare;
        // Each alias refers to the same button object as its btn field, so a listener or
        // visibility set through either name affects one view.
        this.feedsButton = btnFeeds;
        this.deleteButton = btnDelete;
        this.shareButton = btnShare;
        this.infoButton = btnInfo;
    }

}
