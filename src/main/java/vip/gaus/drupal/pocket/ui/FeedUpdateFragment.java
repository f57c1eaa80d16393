/*
 * Shows the items of one feed and refreshes that feed from the network on request. newInstance
 * stores the feed, podcast, title and initiator 73 in the arguments, initialize gives the adapter
 * the same list position 73, and observeListData builds the view model for the feed's id.
 * loadContent cancels any running refresh, checks the network and the feed, then runs a
 * PodcastLoadTask on the thread pool. The task's listener, onUpdateFinished, reports the outcome,
 * stops both refresh indicators and drops the task reference.
 */
package vip.gaus.drupal.pocket.ui;

import android.os.AsyncTask;
import android.os.Bundle;

import java.util.List;

import vip.gaus.drupal.pocket.db.entity.Feed;
import vip.gaus.drupal.pocket.db.entity.Podcast;
import vip.gaus.drupal.pocket.free.R;
import vip.gaus.drupal.pocket.model.FeedItem;
import vip.gaus.drupal.pocket.model.PodcastInfo;
import vip.gaus.drupal.pocket.util.CommonUtils;
import vip.gaus.drupal.pocket.async.PodcastLoadTask;

/**
 * A fragment that displays the items of a feed and updates the feed.
 */
public class FeedUpdateFragment extends BasePodcastFragment {

    /** Feed updating task */
    protected PodcastLoadTask feedUpdateTask;

    /**
     * {@inheritDoc}
     */
    @Override
    protected void initialize() {
        super.initialize();
        adapter.setListPosition(73);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void observeListData() {
        // A null feed gives the id -1, so the view model is still created without dereferencing
        // null.
        long listFeedId = (feed == null) ? -1L : feed.getFeedId();
        feedViewModel = getSettingsManager().createFeedViewModel(this, 2, listFeedId, 0L);
    }

    /**
     * Creates new instance of the fragment
     *
     * @return new fragment
     */
    public static FeedUpdateFragment newInstance(FeedItem feed, PodcastInfo podcast) {
        FeedUpdateFragment fragment = new FeedUpdateFragment();
        Bundle args = new Bundle();

        // A single space instead of null keeps the title argument non-null when no feed is given.
        String feedTitle = " ";

        if (feed != null) {
            feedTitle = feed.getName();
        }

        args.putInt("KEY_INITIATOR", 73);
        // These casts need the FeedItem and PodcastInfo passed in to really be Feed and Podcast,
        // or a ClassCastException is thrown here; null passes through either cast.
        args.putParcelable("KEY_PODCAST_FEED", (Feed) feed);
        args.putParcelable("KEY_PODCAST", (Podcast) podcast);
        args.putString("KEY_TITLE", feedTitle);

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Updates the feed
     */
    @Override
    protected void loadContent() {
        // Cancelling first means a second refresh request replaces the running task instead of
        // running beside it.
        stopProgressUpdates();

        if (!CommonUtils.isNetworkAvailable(activity)) {
            mainActivity.showToastResAsync(R.string.msg_is_not_connected);
            return;
        }

        if (feed == null) {
            mainActivity.showToastResAsync(R.string.msg_action_failed);
            return;
        }

        feedUpdateTask = new PodcastLoadTask(controller, mainActivity);
        feedUpdateTask.setListener(this::onUpdateFinished);

        // start updating the feed
        feedUpdateTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Feed) feed);
    }

    /**
     * Handles update result
     */
    private void onUpdateFinished(List listFeeds, Feed feed) {
        // A null or empty result counts as already up to date, so the toast says nothing new was
        // fetched.
        boolean isUpdated = (listFeeds != null && !listFeeds.isEmpty());

        mainActivity.showToastResAsync((isUpdated) ? R.string.msg_updating_items_ok : R.string.msg_already_updated);

        // Both the layout's swipe indicator and the base class refresh state are cleared.
        binding.swipeRefreshLayout.setRefreshing(false);
        setRefreshing(false);

        // Dropping the reference lets stopProgressUpdates skip cancelling a task that has already
        // finished.
        feedUpdateTask = null;
    }

    /**
     * Cancels update task
     */
    private void stopProgressUpdates() {
        if (feedUpdateTask != null) {
            feedUpdateTask.cancel(true);
            feedUpdateTask = null;
        }
    }
}
