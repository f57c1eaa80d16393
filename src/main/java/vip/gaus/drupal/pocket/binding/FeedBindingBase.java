/*
 * Holds the feed screen's views as public final fields along with the loading flag, which the
 * concrete FeedBinding redraws. The constructor stores the views and registers the included empty
 * binding with the data binding library. emptyView is another name for that same binding.
 * setIsEmpty forwards to the abstract setLoading, so both names drive one flag.
 */
package vip.gaus.drupal.pocket.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public abstract class FeedBindingBase extends BaseBinding {
    public final ImageButton btnAdd;
    public final RelativeLayout btnContainer;
    public final ImageButton btnSwitcher;
    public final ImageButton btnTopList;
    public final DialogBinding emptyBinding;
    public final CoordinatorLayout coordinator;
    public final RelativeLayout contentLayout;
    public final RelativeLayout headerLayout;
    public final ImageView headerImage;
    public final View headerMask;
    public final AppBarLayout appBar;
    public final CollapsingToolbarLayout collapsingToolbar;
    public final RecyclerView recyclerView;
    /** The names the screens use for the views above. */
    public final DialogBinding emptyView;
    /**
     * Written by setLoading in the subclass and read in its binding pass.
     */
    protected boolean loading;

    protected FeedBindingBase(DataBindingComponent bindingComponent, View root, int localFieldCount, ImageButton btnAdd, RelativeLayout btnContainer, ImageButton btnSwitcher, ImageButton btnTopList, DialogBinding emptyBinding, CoordinatorLayout coordinator, RelativeLayout contentLayout, RelativeLayout headerLayout, ImageView headerImage, View headerMask, AppBarLayout appBar, CollapsingToolbarLayout collapsingToolbar, RecyclerView recyclerView) {
        super(bindingComponent, root, localFieldCount);
        this.btnAdd = btnAdd;
        this.btnContainer = btnContainer;
        this.btnSwitcher = btnSwitcher;
        this.btnTopList = btnTopList;
        this.emptyBinding = emptyBinding;
        // Registers the included binding as a child of this one.
        setContainedBinding(this.emptyBinding);
        this.coordinator = coordinator;
        this.contentLayout = contentLayout;
        this.headerLayout = headerLayout;
        this.headerImage = headerImage;
        this.headerMask = headerMask;
        this.appBar = appBar;
        this.collapsingToolbar = collapsingToolbar;
        this.recyclerView = recyclerView;
        this.emptyView = emptyBinding;
    }

    public abstract void setLoading(boolean loading);

    /** An empty list is hidden: the screens' name for setLoading. */
    public void setIsEmpty(boolean isEmpty) {
        // isEmpty and loading share one field, so whichever of the two calls comes last decides
        // whether the list is shown. true hides it.
        setLoading(isEmpty);
    }
}
