/*
 * Connects a SearchView to the fragment and turns its events into two hooks for subclasses.
 * onQueryChanged receives the normalized text on every change, and onQuerySubmitted receives the
 * raw text on submit. Both paths run normalizeQuery first, which sets the searchActive flag that
 * subclasses read. setupSearchView must run before saveScrollPosition, which uses searchView.
 */
package vip.gaus.drupal.pocket.ui;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import vip.gaus.web.HtmlUtils;
import vip.gaus.drupal.pocket.free.R;
import vip.gaus.drupal.pocket.util.CommonUtils;

public abstract class SearchBaseFragment extends BaseListFragment implements
        SearchView.OnQueryTextListener, SearchView.OnCloseListener {

    protected SearchView searchView;
    protected boolean searchActive;
    protected Runnable pendingTask;
    protected String normalizedQuery;
    protected String queryText;

    protected void setupSearchView(@NonNull View view) {
        // If the layout has no search_view, this returns early and the query listeners are never
        // attached. The view starts collapsed.
        searchView = view.findViewById(R.id.search_view);
        if (searchView == null) {
            return;
        }
        searchView.setOnQueryTextListener(this);
        searchView.setOnCloseListener(this);
        searchView.setMinimumHeight(32);
        searchView.setIconified(true);
    }

    // Collapses the search view and hides the soft keyboard
    protected void saveScrollPosition() {
        if (!searchView.isIconified())
            searchView.setIconified(true);
        View view = listener.getCurrentFocus();
        // When nothing has focus, the search view's window token is used to hide the keyboard.
        if (view == null) {
            view = searchView;
        }
        if (view != null) {
            view.clearFocus();
            InputMethodManager imm = (InputMethodManager) context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    @Override
    public boolean onClose() {
        // Returning false lets the SearchView run its default close behavior.
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Updates the search state; the raw query is passed on
        normalizeQuery(query);
        onQuerySubmitted(query);
        // Returning true tells the SearchView that the submit was handled here.
        return true;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        query = normalizeQuery(query);
        onQueryChanged(query);
        return true;
    }

    protected void onQueryChanged(String query) {
        // Override in subclasses
    }

    protected boolean isSearchActive() {
        return searchActive;
    }

    protected void setSearchActive(boolean flag) {
        this.searchActive = flag;
    }

    /**
     * Turns " Drupal " into "drupal" and marks the search active. For blank input it marks the
     * search inactive but returns the last non-blank query, so callers check isSearchActive first.
     */
    private String normalizeQuery(@Nullable String query) {
        String nQuery = HtmlUtils.trimmedText(query);
        // Initially false
        setSearchActive(false);
        if (!CommonUtils.isBlank(nQuery)) {
            this.normalizedQuery = nQuery.trim().toLowerCase();
            setSearchActive(true);
        }
        return normalizedQuery;
    }

    protected void onQuerySubmitted(String query) {
        // Override in subclasses
    }

    protected void setQueryText(String text) {
        this.queryText = text;
    }
}
