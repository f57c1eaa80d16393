package vip.gaus.drupal.pocket.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import vip.gaus.drupal.pocket.AppExecutors;
import vip.gaus.drupal.pocket.db.entity.Article;
import vip.gaus.drupal.pocket.common.FeedCache;
import vip.gaus.drupal.pocket.free.R;
import vip.gaus.drupal.pocket.model.FeedItem;
import vip.gaus.drupal.pocket.util.CommonUtils;
import vip.gaus.web.HtmlUtils;
import vip.gaus.web.NumberFormatter;

/**
 * This fragment contains a {@link SearchView} menu.
 */
public abstract class SearchFragment extends BaseFragment {
    // Fragment views
    protected SearchView searchView = null;
    protected MenuItem searchMenuItem = null;
    protected RelativeLayout searchContainer = null;
    protected RelativeLayout emptyView;

    // Fragment variables
    protected FeedItem currentFeed = null;
    protected String keywords = null;
    protected String title = null;
    protected String lastQuery = null;
    protected int titleResId = 0;
    protected boolean searching = false;
    protected int sortOrder = 0;
    protected int stickyPosition = -1;
    protected int cachedPosition = -1;
    protected int scrollPosition = 0;
    protected FeedCache repository;
    protected Runnable showTask;
    protected Runnable hideTask;
    protected Runnable clearTask;
    protected ArrayList<Article> articles;
    protected int lastScrolledPosition;
    protected SearchView.OnQueryTextListener queryListener;
    protected int selectedIndex;

    /**
     * Initializes variables from extras bundle.
     */
    @Override
    protected void onLoad() {
        // Without arguments nothing is set up, so articles and repository stay null.
        if (getArguments() == null) return;
        setMenuVisibility(true);

        Bundle bundle = getArguments();
        int initiator = bundle.getInt("KEY_INITIATOR");
        String keywords = bundle.getString("KEY_KEYWORDS");
        String title = bundle.getString("KEY_TITLE");

        // An empty title keeps the current one.
        if (!CommonUtils.isEmpty(title)) this.title = title;

        setInitiator(initiator);
        setKeywords(keywords);
        // A fresh empty list replaces articles on every load.
        articles = new ArrayList<>();
        setTitleResId(R.string.search_articles);
        // Once created, the repository is kept across loads.
        if (repository == null) repository = new FeedCache();

        super.onLoad();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("KEY_LAST_SCROLLED_POSITION", lastScrolledPosition);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityCreated(Bundle savedState) {
        super.onActivityCreated(savedState);
    }

    @Override
    public void onResume() {
        super.onResume();
        mainActivity.setToolbarTitle(title, 300);
    }

    @Override
    public void onStop() {
        super.onStop();
        updateLastScrolledPosition();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (queryListener != null) queryListener = null;
        // Removes any pending clear task so it does not run on the main thread afterwards.
        if (clearTask != null) AppExecutors.instance().mainThread().remove(clearTask);
    }

    /**
     * Get article list scrolling position.
     */
    protected int getScrollPosition() {
        return scrollPosition;
    }

    /**
     * Set article list scrolling position.
     */
    protected void setScrollPosition(int scrollPosition) {
        this.scrollPosition = scrollPosition;
    }

    /**
     * Number of items in the list. Readers keep it as the extent of their scroll range, which
     * getScrollPosition returns.
     */
    protected int getItemCount() {
        return getScrollPosition();
    }

    protected void updateCount(int count) {
        setScrollPosition(count);
    }

    /**
     * The page shown now: the sticky position that the scroll listener keeps.
     */
    protected int getCurrentPosition() {
        return getStickyPosition();
    }

    /**
     * Get sticky position, return zero if unset.
     */
    protected int getStickyPosition() {
        // -1 means unset and is reported as 0, so callers cannot tell unset from position 0.
        return (stickyPosition == -1) ? 0 : stickyPosition;
    }

    /**
     * Set sticky position.
     */
    protected void setStickyPosition(int stickyPosition) {
        this.stickyPosition = stickyPosition;
    }

    /**
     * Get cached position, return zero if unset.
     */
    protected int getCachedPosition() {
        // As with the sticky position, -1 reads as 0.
        return (cachedPosition == -1) ? 0 : cachedPosition;
    }

    /**
     * Set cached position.
     */
    protected void setCachedPosition(int cachedPosition) {
        this.cachedPosition = cachedPosition;
    }

    /**
     * Scroll to article list position without smooth scrolling.
     */
    protected void selectPositionDefault(int nextPosition) {
        selectPosition(nextPosition, false);
    }

    /**
     * Scroll to article list position with or without smooth scrolling.
     */
    protected void selectPosition(int newPosition, boolean useDefaultBehavior) {
        // Only non-smooth jumps update the cached position.
        if (!useDefaultBehavior) setCachedPosition(newPosition);
        // The sticky position is set even when scrollToIndex ignores an out-of-range index.
        setStickyPosition(newPosition);
        scrollToIndex(newPosition, useDefaultBehavior);
        // Set again after the scroll, so newPosition holds whatever the scroll triggered.
        setStickyPosition(newPosition);
    }

    /**
     * Parse index number from given string if its one of the allowed
     * article list indices.
     */
    protected int parseIndex(String indexString) {
        // Accepts 1 to scrollPosition - 2. For example, scrollPosition 10 accepts 1..8. Zero,
        // anything larger or a non-numeric string gives -1.
        if (NumberFormatter.isNumeric(indexString)) {
            int index = Integer.valueOf(indexString);

            if (index > 0 &&
                index < (getScrollPosition() - 1)) return index;
        }

        return -1;
    }

    /**
     * Set selected index number.
     */
    protected void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    /**
     * Jump to article list position without animation.
     */
    protected void jumpToIndex(int itemIndex) {
        scrollToIndex(itemIndex, false);
    }

    // Scroll to article list index with or without smooth scrolling
    protected void scrollToIndex(int index, boolean smoothScroll) {
        // Valid range is 0 to scrollPosition - 1. For example, scrollPosition 10 allows 0..9. With
        // scrollPosition 0 nothing scrolls, and out-of-range indices are ignored silently.
        if (index < 0 || index > (getScrollPosition() - 1)) return;

        if (smoothScroll) recyclerView.smoothScrollToPosition(index);
        else recyclerView.scrollToPosition(index);
    }

    /**
     * Get/set search keywords.
     */
    protected String getKeywords() {
        // Falls back to the argument keywords when the field is empty. After onSearchClosed clears
        // them, the next call restores the argument value.
        if (CommonUtils.isEmpty(keywords) && getArguments() != null)
            keywords = getArguments().getString("KEY_KEYWORDS");

        return keywords;
    }

    protected void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    /**
     * Set last search query.
     */
    protected void setLastQuery(String lastQuery) {
        this.lastQuery = lastQuery;
    }

    /**
     * Set indicator for active search session.
     */
    protected void setSearching(boolean searching) {
        this.searching = searching;
    }

    /**
     * Get search menu title resId.
     */
    protected int getTitleResId() {
        // Zero means unset and defaults to the article search hint.
        if (titleResId == 0) titleResId = R.string.search_articles;
        return titleResId;
    }

    /**
     * Set search menu title resId.
     */
    protected void setTitleResId(int titleResId) {
        this.titleResId = titleResId;
    }

    /**
     * Search action when closing {@link SearchView}
     * with nothing to search for (i.e. return to original position).
     */
    protected boolean onSearchClosed() {
        setKeywords(null);
        // Returning false lets SearchView apply its default close behaviour.
        return false;
    }

    /**
     * Set sort order of fragment item list.
     */
    protected void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    /**
     * Update last scrolled position in item list.
     */
    protected void updateLastScrolledPosition() {
        // A sticky position of 0 or unset keeps the previous value, so position 0 is never
        // recorded.
        lastScrolledPosition = (getStickyPosition() == 0) ?
                lastScrolledPosition : getStickyPosition();
    }

    /**
     * Hide/show image button.
     */
    protected void setViewVisibility(ImageButton imageButton, boolean show) {
        ViewUtils.setVisible(imageButton, show);
    }

    /**
     * Set up and show {@link SearchView} toolbar menu.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        setupSearchMenu(menu);
        mainActivity.setToolbarTitle(title, 400);
    }

    /**
     * Setup {@link SearchView} toolbar menu.
     */
    protected void setupSearchMenu(Menu menu) {
        searchMenuItem = menu.findItem(R.id.action_search);
        // Search stays hidden while the scroll position is zero or below.
        searchMenuItem.setVisible(getScrollPosition() > 0);
        searchMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW |
                MenuItem.SHOW_AS_ACTION_ALWAYS);
        searchView = (SearchView) searchMenuItem.getActionView();
        searchView.setBackgroundColor(Color.TRANSPARENT);
        // Set search menu text color and hint
        EditText txtSearch = ((EditText) searchView.findViewById(R.id.search_src_text));

        if (txtSearch != null) {
            txtSearch.setTextColor(Color.WHITE);
            txtSearch.setHintTextColor(Color.WHITE);
            txtSearch.setHint(getTitleResId());
        }

        queryListener = new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(final String query) {
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(final String query) {
                // An empty query ends the search session and leaves handling to SearchView.
                if (CommonUtils.isEmpty(query)) {
                    setSearching(false);
                    return false;
                }

                // Focus is cleared before searching, and the query is HTML-cleaned before it is
                // stored or searched.
                searchView.clearFocus();
                setSearching(true);
                String filteredQuery = HtmlUtils.extractPlainText(query);
                setLastQuery(filteredQuery);
                onSearch(filteredQuery, false);
                onQuerySubmitted(filteredQuery);
                if (!searchView.isIconified()) searchView.setIconified(true);
                return true;
            }
        };

        searchView.setOnQueryTextListener(queryListener);
        searchView.setOnCloseListener(this::onSearchClosed);
        searchMenuItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionCollapse(final MenuItem item) {
                // Collapse is always allowed, after subclasses react.
                onSearchCollapsed();
                return true;
            }

            @Override
            public boolean onMenuItemActionExpand(final MenuItem item) {
                return true;
            }
        });
    }

    /**
     * Search implementation in derived classes.
     */
    protected void onSearch(String query, boolean result) {};

    /**
     * Search query submission action in cached article list.
     */
    protected void onQuerySubmitted(String query) {};

    /**
     * Search menu collapse operation in derived classes
     */
    protected void onSearchCollapsed() {};

    /**
     * Get current detail item, or null if its feed sort is zero.
     */
    protected FeedItem getActiveItem() {
        FeedItem item = getCurrentItem();

        // A feed sort of 0 counts as no active item. A null current item stays null.
        if (item != null &&
            item.getFeedSort() == 0)
            return null;

        return item;
    }

    /**
     * Load given detail item from repository.
     */
    protected FeedItem loadItem(long id) {
        // repository is null until onLoad has run with arguments.
        return repository.getFeed(id);
    }

    /**
     * Get current selected fragment item.
     */
    protected FeedItem getCurrentItem() {
        return currentFeed;
    }

    /**
     * Set current selected fragment item.
     */
    protected void setCurrentItem(FeedItem item) {
        this.currentFeed = item;
    }
}
