/*
 * Holds every view of the article screen as a public final field, together with the bound values
 * that the concrete ArticleBinding redraws. The constructor stores the views that subclass passes
 * in and registers the two included bindings. It then fills a second set of fields with other
 * names that point to those same objects, some taken from the included nav binding. A few buttons
 * and a small SearchBar holder are looked up by id under the root view. Subclasses implement the
 * three setters; setSearchMode only stores a flag.
 */
package vip.gaus.drupal.pocket.binding;

import vip.gaus.drupal.pocket.free.R;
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
    /**
     * The outermost layout from slot 0. This is a separate field from the View passed to the
     * superclass constructor.
     */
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
    /** The names the screens use for the views above. */
    public final AbstractPlayerControlsBinding navigation;
    public final FloatingActionMenu fabItemMenu;
    public final ImageButton btnNavtoggle;
    public final DialogBinding emptyView;
    public final DialogBinding emptyLayout;
    public final DialogBinding layoutEmpty;
    public final FloatingActionButton btnViewImage;
    public final RelativeLayout zoomLayout;
    public final PhotoView zoomImage;
    public final RecyclerView slideList;
    public final FloatingActionButton btnFavorite;
    public final FloatingActionButton btnFavorited;
    public final FloatingActionButton btnArchived;
    public final ImageButton btnItemMenu;
    public final RelativeLayout circleButton;
    public final TextView pageIndicator;
    public final RelativeLayout topBar;
    public final ProgressBar progressBar;
    public final FloatingActionButton shareButton;
    public final TextView subtitle;
    public final TextView txtAuthor;
    public final TextView txtCategory;
    public final ImageButton viewFeedInfo;
    public final AbstractPlayerControlsBinding viewLoading;
    public final AbstractPlayerControlsBinding bottomBar;
    public final FloatingActionMenu fabButton;
    public final RelativeLayout mainLayout;
    public final RelativeLayout navPanel;
    public final ImageButton nextButton;
    public final ImageButton prevButton;
    public final FloatingActionButton btnBookmark;
    public final FloatingActionButton btnBookmarks;
    public final FloatingActionButton btnCategories;
    public final FloatingActionButton btnDeleteAll;
    public final FloatingActionButton btnMarkAllRead;
    public final SearchBar searchBar;
    /**
     * The values the setters write and executeBindings reads. They are protected so that
     * ArticleBinding can reach them.
     */
    protected boolean loading;
    protected int pageCount;
    protected int pageIndex;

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
        // Registers the included binding with the data binding library as a child of this one. The
        // same call is made for navSlideBinding below.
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
        // From here on, fields are aliases: each one is the same object as a field above, not a
        // separate view.
        this.navigation = navSlideBinding;
        this.fabItemMenu = fabItem;
        this.btnNavtoggle = btnNavToggle;
        this.emptyView = emptyBinding;
        this.emptyLayout = emptyBinding;
        // emptyView, emptyLayout and layoutEmpty all refer to the single emptyBinding.
        this.layoutEmpty = emptyBinding;
        this.btnViewImage = btnZoomImage;
        this.zoomLayout = photoViewContainer;
        this.zoomImage = photoView;
        this.slideList = slidesRecycler;
        this.btnFavorite = btnFave;
        this.btnFavorited = btnFavorites;
        this.btnArchived = btnArchives;
        // These read fields of navSlideBinding, so it must be non-null at this point or
        // construction throws a NullPointerException.
        this.btnItemMenu = navSlideBinding.itemMenuButton;
        this.circleButton = btnFabClose;
        this.pageIndicator = pagerText;
        this.topBar = btnFabBoundary;
        this.progressBar = headerLoader;
        this.shareButton = btnShare;
        // subtitle, txtAuthor and txtCategory are all headerDate, so text set through one of them
        // shows through the others too.
        this.subtitle = headerDate;
        this.txtAuthor = headerDate;
        this.txtCategory = headerDate;
        this.viewFeedInfo = btnHeader;
        this.viewLoading = navSlideBinding;
        this.bottomBar = navSlideBinding;
        this.fabButton = fabMenu;
        // Uses this.root, the outer layout, and not the constructor's root parameter.
        this.mainLayout = this.root;
        this.navPanel = navSlideBinding.rootContainer;
        this.nextButton = navSlideBinding.nextButton;
        this.prevButton = navSlideBinding.prevButton;
        // These ids are not in ArticleBinding's viewIds, so each is found by a view-tree search
        // under the root. findViewById returns null when the id is not in that tree.
        this.btnBookmark = getRoot().findViewById(R.id.btn_bookmark);
        this.btnBookmarks = getRoot().findViewById(R.id.btn_bookmarks);
        this.btnCategories = getRoot().findViewById(R.id.btn_categories);
        this.btnDeleteAll = getRoot().findViewById(R.id.btn_delete_all);
        this.btnMarkAllRead = getRoot().findViewById(R.id.btn_mark_all_read);
        // Built once here, so its two views are looked up only at construction time.
        this.searchBar = new SearchBar(getRoot());
    }

    public abstract void setLoading(boolean loading);

    public abstract void setPageCount(int pageCount);

    public abstract void setPageIndex(int pageIndex);

    /** Search mode of the page: set while the search bar is open. */
    protected boolean searchMode;

    /**
     * Only stores the flag. It sets no dirty bit and requests no rebind, so no view changes
     * because of this call.
     */
    public void setSearchMode(boolean searchMode) {
        this.searchMode = searchMode;
    }

    /** The search bar over the slides: its layout and its search button. */
    public static class SearchBar {
        public final RelativeLayout searchLayout;
        public final ImageButton btnSearch;

        /**
         * Searches the given root once for both views. A later layout change will not update these
         * fields.
         */
        SearchBar(View root) {
            searchLayout = root.findViewById(R.id.l_search);
            btnSearch = root.findViewById(R.id.btn_search);
        }

        /** Marks the bar active (searching) or not. */
        public void setSearchActive(boolean active) {
            // Sets the activated state, which state-list drawables and colours on the layout can
            // react to.
            searchLayout.setActivated(active);
        }
    }
}
