/*
 * Refreshes a media feed, looks up its entries through the session manager's search, stores the
 * new results and reports them to a listener. doInBackground resolves the feed, accepts it only
 * when getFeedCount is 1, updates it through MediaFeedParser and parses its items. The
 * getPodcastUrl values of those items go to searchMedia and then processMedia, and saveMedia
 * writes the results with their channels. A progress bar from the activity's binding is shown
 * before the work, stepped once after saving and hidden afterwards.
 */
package vip.gaus.drupal.pocket.async;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.List;

import vip.gaus.drupal.pocket.AppController;
import vip.gaus.drupal.pocket.binding.MainActivityBinding;
import vip.gaus.drupal.pocket.db.AppDatabase;
import vip.gaus.drupal.pocket.db.entity.Channel;
import vip.gaus.drupal.pocket.db.entity.Feed;
import vip.gaus.drupal.pocket.db.entity.Media;
import vip.gaus.drupal.pocket.remote.MediaFeedParser;
import vip.gaus.drupal.pocket.ui.MainActivity;
import vip.gaus.drupal.pocket.util.CommonUtils;

public class MediaLoadTask extends AsyncTask<Feed, Integer, List<Media>> {


    /*
        Workflow when running a background task
     */

    // (1) Private fields
    private int progressStep;
    /**
     * Set only by the three-argument constructor; when true, onPreExecute does not show the bar
     * and onPostExecute calls no listener, though onProgressUpdate still increments the bar.
     */
    private boolean progressDisabled = false;
    private List<Media> mediaList;
    /**
     * The feed as refreshed by the parser, handed to the listener; it stays null when
     * doInBackground returns before parsing.
     */
    private Feed feed;
    private AppController appController;
    private MainActivity activity;
    private OnMediaLoadedListener listener;
    private MainActivityBinding binding;

    private final ProgressBar progressBar;

    // (2) Class constructors
    public MediaLoadTask(AppController appController, MainActivity activity) {
        if (this.appController == null) {
            this.appController = appController;
        }
        this.activity = activity;
        // The activity must already have its binding with the progress bar layout; the bar is read
        // once here and reused by every callback.
        this.binding = activity.getBinding();
        this.progressBar = binding.progressBarBinding.progressBar;
        this.progressStep = 0;
    }

    /**
     * A non-zero progressStep passed here is kept instead of being derived from the item count, as
     * SyncAllFeedsTask does with 100 divided by its feed count.
     */
    public MediaLoadTask(AppController appController, MainActivity activity, int progressStep) {
        if (this.appController == null) {
            this.appController = appController;
        }
        this.activity = activity;
        this.binding = activity.getBinding();
        this.progressBar = binding.progressBarBinding.progressBar;
        this.progressStep = progressStep;
        this.progressDisabled = true;
    }

    // (3) Method executed before background task
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (this.progressBar != null && !this.progressDisabled) {
            activity.runOnUiThread(() -> {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(0);
                progressBar.setMax(100);
            });
        }
    }

    // (4) To pass progress to the activity
    @Override
    protected void onProgressUpdate(Integer... progress) {
        if (this.progressBar != null) {
            activity.runOnUiThread(() -> {
                progressBar.incrementProgressBy(progress[0]);
            });
        }
    }

    // (5) Main method in background thread
    @Override
    protected List<Media> doInBackground(Feed... params) {
        List<Media> result = new ArrayList<>();
        Feed feed = params[0];
        if (feed == null) {
            // A null feed argument falls back to the stored feed with id 2; if that is missing
            // too, the result is null.
            feed = appController.getDatabase().feedDao().findById(2L);
        }
        if (feed == null) {
            return null;
        }
        if (!this.isCancelled()) {
            try {
                // A feed without a stored id is swapped for the row found under its getFeedImage
                // value, or null when none matches.
                if (feed.getFeedId() < 1 && !CommonUtils.isBlank(feed.getFeedImage())) {
                    feed = appController.getDatabase().feedDao()
                            .findByUrl(feed.getFeedImage());
                }
                if (feed == null) {
                    return null;
                }
                // Feeds whose getFeedCount is not 1 give null rather than an empty list.
                if (feed.getFeedCount() != 1) {
                    return null;
                }
                // Update the media feed
                MediaFeedParser parser = new MediaFeedParser(feed);
                feed = parser.updateFeed();
                // The refreshed feed is tagged with type code 1 and kept for onPostExecute.
                feed.setTypeCode(1);
                this.setFeed(feed);
                // Then parse media items
                this.mediaList = parser.parseMedia();
                // No parsed items means an empty list, with nothing saved and no progress
                // published.
                if (mediaList == null || mediaList.isEmpty()) {
                    return result;
                }
                // Set progress bar step
                if (this.progressStep == 0) {
                    this.progressStep = (int) (100.0 / mediaList.size());
                }
                // Example: 4 items give a step of 25 and a published increment of 25 / 4 = 6 after
                // the cast drops the fraction; a passed step of 10 gives 10 / 4 = 2.
                Integer[] values = {(int) (((float) this.progressStep /
                        (float) mediaList.size()))};
                List<String> titles = new ArrayList<>();
                // Collect the media titles
                for (Media media : mediaList) {
                    // getPodcastUrl supplies the search strings; blank ones are skipped.
                    String title = media.getPodcastUrl();
                    if (!CommonUtils.isBlank(title)) {
                        titles.add(title);
                    }
                }
                try {
                    if (!titles.isEmpty()) {
                        List<Media> yTube = appController.getSessionManager().searchMedia(titles);
                        try {
                            if (yTube != null && !yTube.isEmpty()) {
                                // A non-empty search list is run through processMedia; if that
                                // throws, the unprocessed search list is kept.
                                result = appController.getSessionManager().processMedia(yTube);
                            } else {
                                // A null search list becomes the result as is, so the task may end
                                // up returning null here.
                                result = yTube;
                            }
                        } catch (Exception e) {
                            result = yTube;
                        }
                    }
                } catch (Exception e) {
                    // A failed search is reported as null, not as an empty result
                    return null;
                }
                // Reached after a finished search, or with the initial empty list when there were
                // no titles; saveMedia ignores a null list.
                saveMedia(feed, result);
                // Then update visible UI items
                publishProgress(values);
            } catch (Exception e) {
                // Do nothing...
            }
        }
        // An exception after the search step is swallowed and whatever result held is returned.
        return result;
    }

    // (6) What to do when download is finished in background
    @Override
    protected void onPostExecute(List<Media> result) {
        super.onPostExecute(result);
        activity.runOnUiThread(() -> {
            hideProgressBar();
        });
        // Batch runs with progress disabled report nothing here.
        if (!this.progressDisabled && this.listener != null) {
            this.listener.doOnPostExecute(result, this.feed);
        }
    }

    /**
     * Stores the videos not stored yet under the feed, each with its channel: the media rows read
     * their feed through fid and their channel through chid.
     */
    private void saveMedia(Feed feed, List<Media> medias) {
        // Nothing to store when the search produced no list.
        if (medias == null) return;
        AppDatabase database = appController.getDatabase();
        for (Media media : medias) {
            // An existing row found by getPodcastTitle skips the item, so an entry already stored
            // is not inserted again.
            if (database.mediaDao().getByUrl(media.getPodcastTitle()) != null) continue;
            // getDuration holds the channel name; a missing channel is inserted with
            // getPodcastAuthor and read back to obtain its stored id.
            String channelId = media.getDuration();
            Channel channel = database.getPlaybackDao().getChannelByName(channelId);
            if (channel == null && channelId != null) {
                database.getPlaybackDao().insertChannel(new Channel(0, channelId, media.getPodcastAuthor()));
                channel = database.getPlaybackDao().getChannelByName(channelId);
            }
            // The feed id goes into setSortKey and the channel id, or 0 when there is no channel
            // name, into setDurationMillis.
            database.mediaDao().insert(media.setSortKey(feed.getFeedId())
                    .setDurationMillis(channel == null ? 0 : channel.getChannelId()));
        }
    }

    private void hideProgressBar() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    /*
        Listener to track status on any running task
     */

    public void setListener(OnMediaLoadedListener listener) {
        this.listener = listener;
    }

    private void setFeed(Feed feed) {
        this.feed = feed;
    }

    /*
        Callback interface where to pass the results
        after background thread has done its work
     */
    public interface OnMediaLoadedListener {
        public void doOnPostExecute(List<Media> result, Feed feed);
    }

}
