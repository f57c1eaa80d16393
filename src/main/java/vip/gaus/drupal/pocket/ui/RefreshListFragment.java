/*
 * Adds pull-to-refresh to the list base: setupSwipeRefresh registers this fragment as the
 * listener, and onRefresh decides whether the subclass's refreshArticles runs. setupSwipeRefresh
 * must run before a swipe, since onRefresh uses the stored layout.
 */
package vip.gaus.drupal.pocket.ui;

import android.support.v4.widget.SwipeRefreshLayout;

import vip.gaus.drupal.pocket.free.R;
import vip.gaus.drupal.pocket.util.CommonUtils;

public abstract class RefreshListFragment extends BaseListFragment
        implements SwipeRefreshLayout.OnRefreshListener {

    protected SwipeRefreshLayout swipeRefresh;
    protected boolean forceRefresh = false;

    protected void setupSwipeRefresh(SwipeRefreshLayout swipeRefresh){
        this.swipeRefresh = swipeRefresh;
        swipeRefresh.setOnRefreshListener(this);
        // The distance is in pixels; size 1 is SwipeRefreshLayout.DEFAULT, the normal spinner
        // size.
        int distanceToTriggerSync = 20;
        swipeRefresh.setDistanceToTriggerSync(distanceToTriggerSync);
        int size = 1;
        swipeRefresh.setSize(size);
        swipeRefresh.setColorSchemeResources(
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light
        );
    }

    @Override
    public void onRefresh() {
        // Any running refresh, here and in the activity, is cancelled before the checks.
        cancelRefresh();
        listener.cancelRefresh();
        listener.setHeaderExpanded(true);
        // After a completed refresh sets forceRefresh, further swipes only show a toast unless the
        // forced-update preference is on; each early return stops the spinner.
        if(forceRefresh && !appController.getPrefs().isUpdateDocForced()){
            swipeRefresh.setRefreshing(false);
            listener.showToastRes(R.string.msg_already_updated);
            return;
        }
        if(!CommonUtils.isNetworkAvailable(context)) {
            swipeRefresh.setRefreshing(false);
            listener.showToastRes(R.string.msg_is_not_connected);
            return;
        }
        refreshArticles();
    }


    protected void setForceRefresh(boolean forceRefresh) {
        this.forceRefresh = forceRefresh;
    }

    protected abstract void refreshArticles();

    protected abstract void cancelRefresh();
}
