/*
 * Holds final, typed references to the views of a media list screen, three of which are the
 * bindings of included layouts. It also declares the two values a concrete subclass binds: the
 * current podcast item and a loading-more flag. A subclass builds the view array, casts its slots
 * into the constructor and implements the setters that fill the protected fields.
 */
package vip.gaus.drupal.pocket.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import vip.gaus.drupal.pocket.model.PodcastItem;

public abstract class AbstractMediaListBinding extends BaseBinding {
    public final ImageButton addFeedButton;

    public final RelativeLayout stackHeaderContainer;

    public final DescriptionPanelBinding descVideo;

    public final DialogBinding emptyState;

    public final FeedItemFabBindingBase fabVideo;

    public final SwipeRefreshLayout refreshLayout;

    public final CoordinatorLayout coordinatorLayout;

    public final TextView titleText;

    public final RelativeLayout currentContainer;

    public final TextView subtitleText;

    public final RelativeLayout mediaContainer;

    public final RelativeLayout listWrapper;

    public final RelativeLayout metaContainer;

    public final ProgressBar progressBar;

    public final TextView authorText;

    public final TextView viewCountText;

    public final RelativeLayout rootContainer;

    public final RecyclerView mediaList;

    public final SearchView searchView;

    public final RelativeLayout stackHeader;

    /**
     * Read by the subclass's binding pass. It may be null, in which case MediaListBinding binds
     * null text to every field it shows.
     */
    protected PodcastItem media;

    protected boolean loadingMore;

    protected AbstractMediaListBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, ImageButton addFeedButton, RelativeLayout stackHeaderContainer, DescriptionPanelBinding descVideo, DialogBinding emptyState,
            FeedItemFabBindingBase fabVideo, SwipeRefreshLayout refreshLayout, CoordinatorLayout coordinatorLayout, TextView titleText, RelativeLayout currentContainer, TextView subtitleText, RelativeLayout mediaContainer,
            RelativeLayout listWrapper, RelativeLayout metaContainer, ProgressBar progressBar, TextView authorText, TextView viewCountText, RelativeLayout rootContainer, RecyclerView mediaList, SearchView searchView,
            RelativeLayout stackHeader) {
        super(bindingComponent, root, localFieldCount);
        this.addFeedButton = addFeedButton;
        this.stackHeaderContainer = stackHeaderContainer;
        this.descVideo = descVideo;
        // Each included binding is marked as contained by this one as soon as it is stored. Its
        // rebind requests are then routed through this binding, and its views are updated during
        // this binding's pass rather than on a schedule of its own.
        setContainedBinding(this.descVideo);
        this.emptyState = emptyState;
        setContainedBinding(this.emptyState);
        this.fabVideo = fabVideo;
        setContainedBinding(this.fabVideo);
        this.refreshLayout = refreshLayout;
        this.coordinatorLayout = coordinatorLayout;
        this.titleText = titleText;
        this.currentContainer = currentContainer;
        this.subtitleText = subtitleText;
        this.mediaContainer = mediaContainer;
        this.listWrapper = listWrapper;
        this.metaContainer = metaContainer;
        this.progressBar = progressBar;
        this.authorText = authorText;
        this.viewCountText = viewCountText;

        this.rootContainer = rootContainer;

        this.mediaList = mediaList;
        this.searchView = searchView;
        this.stackHeader = stackHeader;
    }

    /**
     * MediaListBinding stores the item, marks it changed and requests a rebind, so the new item's
     * fields reach the text views on the next binding pass.
     */
    public abstract void setMedia(PodcastItem media);

    public abstract void setLoadingMore(boolean loadingMore);
}
