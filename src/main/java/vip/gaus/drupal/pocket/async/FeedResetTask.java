package vip.gaus.drupal.pocket.async;

import android.os.AsyncTask;

import vip.gaus.web.DateFormatter;
import vip.gaus.drupal.pocket.AppController;
import vip.gaus.drupal.pocket.db.entity.Feed;

/**
 * Deletes the stored items of one feed and resets the feed row, returning how many items were
 * deleted.
 */
public class FeedResetTask extends AsyncTask<Feed, Void, Integer> {

    /*
        Workflow when running a background task
     */

    // (1) Private fields
    private AppController appController;
    private OnFeedResetListener listener;

    // (2) Class constructors
    public FeedResetTask(AppController appController) {
        this.appController = appController;
    }

    // (3) Main method in background thread
    @Override
    protected Integer doInBackground(Feed... params) {
        int result = 0;
        // A null parameter throws inside the try and gives 0.
        Feed feed = params[0];
        if (!this.isCancelled()) {
            try {
                long feedId = feed.getFeedId();
                int[] postIds;
                // getFeedCount() picks the table: 0 posts, 2 podcasts, 1 media; any other value
                // deletes nothing but still resets the feed.
                if (feed.getFeedCount() == 0) {
                    postIds = appController.getDatabase().postDao()
                            .getIdsByFeed(feedId);
                    result = postIds.length;
                    // result is set before the delete, so a failing delete still reports the
                    // count.
                    appController.getDatabase().postDao()
                            .deleteByIds(postIds);
                } else if (feed.getFeedCount() == 2) {
                    postIds = appController.getDatabase().podcastDao()
                            .getIdsByFeed(feedId);
                    result = postIds.length;
                    appController.getDatabase().podcastDao()
                            .deleteByIds(postIds);
                } else if (feed.getFeedCount() == 1) {
                    postIds = appController.getDatabase().mediaDao()
                            .getIdsByFeed(feedId);
                    result = postIds.length;
                    appController.getDatabase().mediaDao()
                            .deleteByIds(postIds);
                }
                // The feed row is reset and written back whether or not there were items; an
                // exception from here on keeps the deleted count as the result.
                feed.setUpdateInterval(0);
                feed.setLogoUrl(DateFormatter.now());
                feed.getFeed(0);
                appController.getDatabase().feedDao()
                        .update(feed);
            } catch (Exception e) {
                // Nothing to be done here
            }
        }
        return result;
    }

    // (4) What to do when feed is reset in background
    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);
        if (this.listener != null) {
            this.listener.doOnPostExecute(result);
        }
    }

    /*
        Listener to track status on any running task
     */

    public void setListener(OnFeedResetListener listener) {
        this.listener = listener;
    }

    /*
        Callback interface where to pass the results
        after background thread has done its work
     */
    public interface OnFeedResetListener {
        public void doOnPostExecute(int result);
    }

}
