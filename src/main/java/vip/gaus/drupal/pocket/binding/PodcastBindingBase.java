/*
 * Holds the podcast screen's views, the five included bindings, and the article, podcast and
 * loading values that the concrete PodcastBinding implements setters for. The constructor stores
 * each view and registers every included binding with the data binding library as a child. It also
 * fills alias fields that point to the refresh layout and the player container. setFeed forwards
 * to the abstract setArticle.
 */
package vip.gaus.drupal.pocket.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import vip.gaus.drupal.pocket.model.FeedItem;
import vip.gaus.drupal.pocket.model.PodcastInfo;

public abstract class PodcastBindingBase extends BaseBinding {
    public final DescriptionBinding descPodcast;
    public final DialogBinding emptyBinding;
    public final ArticleFabBindingBase fabMoreDown;
    public final FeedFabBindingBase fabPodcast;
    public final RelativeLayout headerContainer;
    public final SwipeRefreshLayout refreshLayout;
    public final RelativeLayout contentLayout;
    public final RelativeLayout headerLayout;
    public final View headerBackground;
    public final RelativeLayout featureLayout;
    public final TextView currentText;
    public final ImageView headerImage;
    public final TextView feedText;
    public final TextView titleText;
    public final RecyclerView recyclerView;
    public final AbstractMiniPlayerBinding playerBinding;
    /**
     * The RelativeLayout from slot 3. It is a different object from the rootView passed to the
     * superclass.
     */
    public final RelativeLayout root;
    /** The names the screens use for the views above. */
    public final SwipeRefreshLayout swipeLayout;
    /**
     * swipeLayout and swipeRefreshLayout are both refreshLayout.
     */
    public final SwipeRefreshLayout swipeRefreshLayout;
    public final RelativeLayout playerLayout;
    /**
     * The values the subclass setters store.
     */
    protected FeedItem article;
    protected boolean loading;
    protected PodcastInfo podcast;

    protected PodcastBindingBase(DataBindingComponent bindingComponent, View rootView, int localFieldCount, DescriptionBinding descPodcast, DialogBinding emptyBinding, ArticleFabBindingBase fabMoreDown, FeedFabBindingBase fabPodcast, RelativeLayout header_container, SwipeRefreshLayout refreshLayout, RelativeLayout contentLayout, RelativeLayout headerLayout, View headerBackground, RelativeLayout featureLayout, TextView currentText, ImageView headerImage, TextView feedText, TextView titleText, RecyclerView recyclerView, AbstractMiniPlayerBinding playerBinding, RelativeLayout root) {
        // rootView is the inflated root given to the library. The parameter named root is a view
        // inside it.
        super(bindingComponent, rootView, localFieldCount);
        this.descPodcast = descPodcast;
        // Each included binding is registered right after it is stored: descPodcast, emptyBinding,
        // fabMoreDown, fabPodcast and playerBinding.
        setContainedBinding(this.descPodcast);
        this.emptyBinding = emptyBinding;
        setContainedBinding(this.emptyBinding);
        this.fabMoreDown = fabMoreDown;
        setContainedBinding(this.fabMoreDown);
        this.fabPodcast = fabPodcast;
        setContainedBinding(this.fabPodcast);
        this.headerContainer = header_container;
        this.refreshLayout = refreshLayout;
        this.contentLayout = contentLayout;
        this.headerLayout = headerLayout;
        this.headerBackground = headerBackground;
        this.featureLayout = featureLayout;
        this.currentText = currentText;
        this.headerImage = headerImage;
        this.feedText = feedText;
        this.titleText = titleText;
        this.recyclerView = recyclerView;
        this.playerBinding = playerBinding;
        setContainedBinding(this.playerBinding);
        this.root = root;
        this.swipeLayout = refreshLayout;
        this.swipeRefreshLayout = refreshLayout;
        // playerLayout is the same object as root.
        this.playerLayout = root;
    }

    public abstract void setArticle(FeedItem article);

    public abstract void setPodcast(PodcastInfo podcast);

    public abstract void setLoading(boolean loading);

    /** The screens' name for setArticle: the feed the podcast list shows. */
    public void setFeed(FeedItem feed) {
        // Feed and article share one field, so the last call to setFeed or setArticle wins.
        setArticle(feed);
    }
}
