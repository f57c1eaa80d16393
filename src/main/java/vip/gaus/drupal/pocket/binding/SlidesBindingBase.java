/*
 * Holds the slides screen's views and the loading flag that the concrete SlidesBinding redraws.
 * The constructor stores the views, registers the included empty binding as a child with the data
 * binding library, and fills alias fields that refer to the same empty binding, refresh layout and
 * download button. setIsEmpty forwards to the abstract setLoading.
 */
package vip.gaus.drupal.pocket.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

public abstract class SlidesBindingBase extends BaseBinding {
    public final RecyclerView recycler;
    public final FloatingActionButton btnDownload;
    public final DialogBinding emptyBinding;
    public final SwipeRefreshLayout refreshLayout;
    /**
     * The layout passed as root1, which is separate from the View given to the superclass.
     */
    public final RelativeLayout root;
    public final TextView slideLoading;
    /** The names the screens use for the views above. */
    public final DialogBinding emptyLayout;
    public final SwipeRefreshLayout swipeRefresh;
    public final FloatingActionButton downloadButton;
    protected boolean loading;

    protected SlidesBindingBase(DataBindingComponent bindingComponent, View root, int localFieldCount, RecyclerView recycler, FloatingActionButton btnDownload, DialogBinding emptyBinding, SwipeRefreshLayout refreshLayout, RelativeLayout root1, TextView slideLoading) {
        super(bindingComponent, root, localFieldCount);
        this.recycler = recycler;
        this.btnDownload = btnDownload;
        this.emptyBinding = emptyBinding;
        // Registers the included binding as a child of this one.
        setContainedBinding(this.emptyBinding);
        this.refreshLayout = refreshLayout;
        this.root = root1;
        this.slideLoading = slideLoading;
        this.emptyLayout = emptyBinding;
        this.swipeRefresh = refreshLayout;
        this.downloadButton = btnDownload;
    }

    public abstract void setLoading(boolean loading);

    /** An empty list is hidden: the screens' name for setLoading. */
    public void setIsEmpty(boolean isEmpty) {
        // isEmpty and loading share one field. In SlidesBinding, setIsEmpty(true) hides the list
        // and expands the empty layout.
        setLoading(isEmpty);
    }
}
