package vip.gaus.drupal.pocket.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.chrisbanes.photoview.PhotoView;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

/**
 * Holds every view of the article screen: the two FAB menus and their buttons, the slide pager,
 * the zoomable photo view, and the empty and nav_slide includes.
 */
public abstract class ArticleBindingBase extends BaseBinding {
    public final FloatingActionButton btnArchive;
    public final FloatingActionButton btnArchives;
    public final FloatingActionButton btnConsole;
    public final FloatingActionButton btnConsoleCommand;
    public final FloatingActionButton btnCopy;
    public final FloatingActionButton btnDelete;
    public final FloatingActionButton btnDrush;
    public final FloatingActionButton btnEdit;
    public final RelativeLayout btnFabActionBoundary;
    public final RelativeLayout btnFabBoundary;
    public final RelativeLayout btnFabClose;
    public final FloatingActionButton btnFave;
    public final FloatingActionButton btnFavorites;
    public final ImageButton btnHeader;
    public final ImageButton btnNavToggle;
    public final FloatingActionButton btnNotes;
    public final FloatingActionButton btnShare;
    public final FloatingActionButton btnTweet;
    public final FloatingActionButton btnZoomImage;
    public final ImageButton btnZoomImageClose;
    public final DialogBinding emptyBinding;
    public final FloatingActionMenu fabItem;
    public final FloatingActionMenu fabMenu;
    public final RelativeLayout root;
    public final View headerBackground;
    public final TextView pagerText;
    public final TextView headerDate;
    public final ProgressBar headerLoader;
    public final AbstractPlayerControlsBinding navSlideBinding;
    public final PhotoView photoView;
    public final RelativeLayout photoViewContainer;
    public final View slideIcon;
    public final RecyclerView slidesRecycler;
    public final RelativeLayout slidesWrapper;
    protected boolean loading;
    /**
     * pageIndex and pageCount feed the pager text together. Changing either one reformats it with
     * the current value of the other.
     */
    protected int pageCount;
    protected int pageIndex;

    /**
     * root goes to ViewDataBinding. The root field takes root1, not the parameter of the same
     * name.
     */
    protected ArticleBindingBase(DataBindingComponent bindingComponent, View root, int localFieldCount, FloatingActionButton btnArchive, FloatingActionButton btnArchives, FloatingActionButton btnConsole, FloatingActionButton btnConsoleCommand, FloatingActionButton btnCopy, FloatingActionButton btnDelete, FloatingActionButton btnDrush, FloatingActionButton btnEdit, RelativeLayout btnFabActionBoundary, RelativeLayout btnFabBoundary, RelativeLayout btnFabClose, FloatingActionButton btnFave, FloatingActionButton btnFavorites, ImageButton btnHeader, ImageButton btnNavToggle, FloatingActionButton btnNotes, FloatingActionButton btnShare, FloatingActionButton btnTweet, FloatingActionButton btnZoomImage, ImageButton btnZoomImageClose, DialogBinding emptyBinding, FloatingActionMenu fabItem, FloatingActionMenu fabMenu, RelativeLayout root1, View headerBackground, TextView pagerText, TextView headerDate, ProgressBar headerLoader, AbstractPlayerControlsBinding navSlideBinding, PhotoView photoView, RelativeLayout photoViewContainer, View slideIcon, RecyclerView slidesRecycler, RelativeLayout slidesWrapper) {
        super(bindingComponent, root, localFieldCount);
        this.btnArchive = btnArchive;
        this.btnArchives = btnArchives;
        this.btnConsole = btnConsole;
        this.btnConsoleCommand = btnConsoleCommand;
        this.btnCopy = btnCopy;
        this.btnDelete = btnDelete;
        this.btnDrush = btnDrush;
        this.btnEdit = btnEdit;
        this.btnFabActionBoundary = btnFabActionBoundary;
        this.btnFabBoundary = btnFabBoundary;
        this.btnFabClose = btnFabClose;
        this.btnFave = btnFave;
        this.btnFavorites = btnFavorites;
        this.btnHeader = btnHeader;
        this.btnNavToggle = btnNavToggle;
        this.btnNotes = btnNotes;
        this.btnShare = btnShare;
        this.btnTweet = btnTweet;
        this.btnZoomImage = btnZoomImage;
        this.btnZoomImageClose = btnZoomImageClose;
        this.emptyBinding = emptyBinding;
        // Both emptyBinding and navSlideBinding are registered as contained, so their rebind
        // requests go through this binding.
        setContainedBinding(this.emptyBinding);
        this.fabItem = fabItem;
        this.fabMenu = fabMenu;
        this.root = root1;
        this.headerBackground = headerBackground;
        this.pagerText = pagerText;
        this.headerDate = headerDate;
        this.headerLoader = headerLoader;
        this.navSlideBinding = navSlideBinding;
        setContainedBinding(this.navSlideBinding);
        this.photoView = photoView;
        this.photoViewContainer = photoViewContainer;
        this.slideIcon = slideIcon;
        this.slidesRecycler = slidesRecycler;
        this.slidesWrapper = slidesWrapper;
    }

    /**
     * Implementations store the value, set its own dirty bit and request a rebind. The same
     * applies to the two page setters below.
     */
    public abstract void setLoading(boolean loading);

    public abstract void setPageCount(int pageCount);

    public abstract void setPageIndex(int pageIndex);
}
