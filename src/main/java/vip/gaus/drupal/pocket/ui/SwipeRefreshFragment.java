/*
 * Adds pull-to-refresh to search fragments: setupRefreshLayout binds the layout's refresh view to
 * this fragment, onRefresh filters each pull, and subclasses supply loadContent and keep the
 * refreshing flag through setRefreshing.
 */
package vip.gaus.drupal.pocket.ui;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import vip.gaus.drupal.pocket.free.R;
import vip.gaus.drupal.pocket.util.CommonUtils;

/**
 * This class defines the swipe-to-refresh behaviour of fragments.
 */
public abstract class SwipeRefreshFragment extends SearchFragment
        implements SwipeRefreshLayout.OnRefreshListener {
    protected SwipeRefreshLayout refreshLayout;

    protected boolean refreshing = false;

    /**
     * Setup swipe-to-refresh.
     */
    protected void setupRefreshLayout(View view) {
        // The layout must contain R.id.fragment_refresh, otherwise the next line throws.
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.fragment_refresh);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setDistanceToTriggerSync(20);
        // Size 1 is SwipeRefreshLayout.DEFAULT; the four colours below cycle in the spinner.
        refreshLayout.setSize(1);

        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
    }

    /**
     * Load new items if possible.
     */
    @Override
    public void onRefresh() {
        // A pull while an update is flagged is dropped unless the database helper is syncing;
        // nothing here clears the flag, so subclasses must call setRefreshing(false).
        if (refreshing && !getDatabaseHelper().isSyncing()) {
            refreshLayout.setRefreshing(false);
            return;
        }

        if (!CommonUtils.isConnected(activity)) {
            mainActivity.showToastResAsync(R.string.msg_is_not_connected);
            refreshLayout.setRefreshing(false);
            return;
        }

        loadContent();
    }

    /**
     * Set active content update.
     */
    protected void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    /**
     * Override for web content retrieval implementation.
     */
    protected abstract void loadContent();
}
