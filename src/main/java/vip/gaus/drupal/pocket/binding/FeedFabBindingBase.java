/*
 * Holds the feed menu and its three buttons as final public fields, set once in the constructor,
 * plus second names for the buttons.
 */
package vip.gaus.drupal.pocket.binding;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

public abstract class FeedFabBindingBase extends BaseBinding {

    public final FloatingActionMenu menu;
    public final FloatingActionButton btnFavorites;
    public final FloatingActionButton btnFeeds;
    public final FloatingActionButton btnToplist;
    /** The names the screens use for the views above. */
    public final FloatingActionButton favoriteButton;
    public final FloatingActionButton trendingButton;
    public final FloatingActionButton feedButton;

    /**
     * The menu comes first here, unlike the article and console bases, so the subclass must pass
     * its slots in this order.
     */
    protected FeedFabBindingBase(android.databinding.DataBindingComponent bindingComponent, View root_,
            int localFieldCount,
            FloatingActionMenu menu, FloatingActionButton btnFavorites,
            FloatingActionButton btnFeeds, FloatingActionButton btnToplist) {
        super(bindingComponent, root_, localFieldCount);
        this.menu = menu;
        this.btnFavorites = btnFavorites;
        this.btnFeeds = btnFeeds;
        this.btnToplist = btnToplist;
        this.favoriteButton = btnFavorites;
        this.trendingButton = btnToplist;
        // The aliases are the same objects as the btn fields: trendingButton is btnToplist and
        // feedButton is btnFeeds.
        this.feedButton = btnFeeds;
    }

}
