/*
 * Wires a SearchView found in the fragment's layout to this fragment as both query and close
 * listener, and turns each non-empty submitted query into a call to onSearch.
 */
package vip.gaus.drupal.pocket.ui;

import android.support.v7.widget.SearchView;
import android.view.View;

import vip.gaus.drupal.pocket.free.R;
import vip.gaus.drupal.pocket.util.CommonUtils;
import vip.gaus.web.HtmlUtils;

/**
 * This class defines the behaviour of searchable fragments.
 */
public abstract class SearchViewFragment extends SwipeRefreshFragment
        implements SearchView.OnCloseListener, SearchView.OnQueryTextListener {
    protected SearchView fragmentSearchView;

    protected void setupSearchView(View view) {
        fragmentSearchView = (SearchView) view.findViewById(R.id.search_view);

        // Layouts without R.id.search_view skip setup, leaving fragmentSearchView null.
        if (fragmentSearchView == null) return;

        fragmentSearchView.setOnQueryTextListener(this);
        fragmentSearchView.setOnCloseListener(this);
        fragmentSearchView.setMinimumHeight(32);
        fragmentSearchView.setIconified(true);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        if (CommonUtils.isEmpty(query)) {
            setSearching(false);
            return false;
        }

        // Markup is stripped before the query is stored and searched; unlike the toolbar menu
        // listener, this path neither sets the searching flag nor clears focus.
        String filteredQuery = HtmlUtils.extractPlainText(query);
        setLastQuery(filteredQuery);
        onSearch(filteredQuery, false);
        return true;
    }

    @Override
    protected void loadContent() {};

    @Override
    public boolean onQueryTextChange(String query) {
        return false;
    }

    @Override
    public boolean onClose() {
        return false;
    }
}
