/*
 * Shows the cached podcast list: newInstance packs the initiator, podcast, its key and title into
 * the arguments, initialize passes the initiator to the list adapter, and observeListData obtains
 * the feed view model from the settings manager.
 */
package vip.gaus.drupal.pocket.ui;

import android.os.Bundle;

import vip.gaus.drupal.pocket.db.entity.Podcast;
import vip.gaus.drupal.pocket.free.R;
import vip.gaus.drupal.pocket.model.PodcastInfo;
import vip.gaus.drupal.pocket.util.CommonUtils;

/**
 * This fragment contains the cached Podcast list.
 */
public class PodcastFragment extends BasePodcastFragment {
    @Override
    protected void initialize() {
        super.initialize();
        adapter.setInitiator(initiator);
    }

    @Override
    protected void observeListData() {
        feedViewModel = getSettingsManager()
                .getFeedViewModel(this, 2,
                      -1L, 0L);
    }

   /**
     * @param initiator Fragment category
     * @param podcast Podcast to show
     * @return New instance of the fragment
     */
    public static PodcastFragment newInstance(int initiator, PodcastInfo podcast, String title) {
        PodcastFragment fragment = new PodcastFragment();
        // Add initialization arguments to fragment
        Bundle bundle = new Bundle();
        bundle.putInt("KEY_INITIATOR", initiator);
        bundle.putParcelable("KEY_PODCAST_FEED", null);
        // The cast requires the PodcastInfo to be a Podcast or null; the feed and keyword entries
        // are stored as null.
        bundle.putParcelable("KEY_PODCAST", (Podcast) podcast);
        // A null podcast stores id 0.
        bundle.putLong("KEY_PODCAST_ID",
                (podcast == null) ? 0 : podcast.getPodcastKey());
        bundle.putString("KEY_KEYWORDS", null);
        bundle.putString("KEY_TITLE", title);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void loadContent() {
        // When offline, only a toast is shown and the refresh state stays unchanged.
        if (!CommonUtils.isConnected(activity)) {
            mainActivity.showToastResAsync(R.string.msg_is_not_connected);
            return;
        }

        // Hides the pull spinner, then flags the update as active.
        binding.swipeLayout.setRefreshing(false);
        setRefreshing(true);
    }
}
