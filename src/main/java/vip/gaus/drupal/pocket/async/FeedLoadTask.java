package vip.gaus.drupal.pocket.async;

import android.os.AsyncTask;

import vip.gaus.drupal.pocket.AppController;
import vip.gaus.drupal.pocket.db.entity.Feed;

/**
 * Stores a feed through analytics, then reads it back from the database by its getFeedImage value.
 */
public class FeedLoadTask extends AsyncTask<Void, Void, Feed> {

    /*
        Workflow when running a background task
     */

    // (1) Private fields
    private Feed feed;
    private AppController appController;
    private OnFeedLoadedListener listener;

    // (2) Class constructors
    public FeedLoadTask(AppController appController, Feed feed) {
        this.appController = appController;
        this.feed = feed;
    }

    // (3) Main method in background thread
    @Override
    protected Feed doInBackground(Void... voids) {
        // A null feed gives a null result, which the listener still receives.
        if (this.feed == null) {
            return null;
        }
        Feed retrieved = null;
        if (!this.isCancelled()) {
            try {
                appController.getAnalytics().saveFeed(
                        this.feed
                );
                retrieved = appController.getDatabase().feedDao()
                        .findByUrl(this.feed.getFeedImage());

                if (retrieved == null) {
                    retrieved = appController.getDatabase().feedDao()
                            .findByUrl(this.feed.getFeedImage());
                }
            } catch (Exception e) {
                // Even when saving fails the feed is looked up, so a row stored earlier can still
                // be returned.
                retrieved = appController.getDatabase().feedDao()
                        .findByUrl(this.feed.getFeedImage());
            }
        }
        // Stays null when the task was cancelled before starting.
        return retrieved;
    }

    // (4) What to do when feed is loaded in background
    @Override
    protected void onPostExecute(Feed result) {
        super.onPostExecute(result);
        if (this.listener != null) {
            this.listener.doOnPostExecute(result);
        }
    }

    /*
        Listener to track status on any running task
     */

    public void setListener(OnFeedLoadedListener listener) {
        this.listener = listener;
    }

    /*
        Callback interface where to pass the results
        after background thread has done its work
     */
    public interface OnFeedLoadedListener {
        public void doOnPostExecute(Feed result);
    }

}
