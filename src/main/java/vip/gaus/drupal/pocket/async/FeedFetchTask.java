/*
 * Updates one feed in the background. It takes the passed feed, or feed 1 when null, and re-reads
 * a feed without an id by its image value. A FeedParser then refreshes the feed and parses its
 * articles. The article download is scheduled on a Timer thread three seconds later, and the
 * parsed feed is returned without waiting for it. The listener receives the feed and articles only
 * for tasks built with the two-argument constructor. A cancel drops the listener.
 */
package vip.gaus.drupal.pocket.async;

import android.os.AsyncTask;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import vip.gaus.drupal.pocket.AppController;
import vip.gaus.drupal.pocket.db.entity.Article;
import vip.gaus.drupal.pocket.db.entity.Feed;
import vip.gaus.drupal.pocket.remote.FeedParser;
import vip.gaus.drupal.pocket.util.CommonUtils;
import vip.gaus.drupal.pocket.ui.MainActivity;

public class FeedFetchTask extends AsyncTask<Feed, Integer, Feed> {

    public interface FeedListener {
        void doOnPostExecute(Feed feed, List<Article> articles);
    }

    private List<Article> articles;
    /**
     * Set only by the constructor that takes a progress share; when true, notifyFeedLoaded skips
     * the listener.
     */
    private boolean showProgress = false;
    private AppController appController;

    private FeedListener listener;

    /**
     * Share of overall progress given by the caller; 0 makes the timer derive it from the article
     * count.
     */
    private int progress;

    public FeedFetchTask(AppController controller, MainActivity activity, int progress) {
        if (this.appController == null) {
            this.appController = controller;
        }

        this.progress = progress;
        showProgress = true;
    }


    public FeedFetchTask(AppController controller, MainActivity activity) {
        if (this.appController == null) {
            this.appController = controller;
        }
        this.progress = 0;

    }

    @Override
    protected Feed doInBackground(Feed... params) {

        // At least one argument must be passed to execute, or this index throws outside any try.
        var feed = params[0];

        if (feed == null) {
            feed = this.appController.getDatabase().feedDao().findById((long) 1);
        }

        if (feed == null) return null;

        // A cancelled task returns its feed, but AsyncTask then calls onCancelled instead of
        // onPostExecute.
        if (isCancelled()) return feed;

        try {
            // A feed with an id below 1 and a non-blank image is replaced by the stored row with
            // that image. That lookup may return null, which the next check turns into a null
            // result.
            if (feed.getFeedId() < 1L) {
                if (!CommonUtils.isBlank(feed.getFeedImage())) {
                    feed = this.appController.getDatabase().feedDao().findByFeedImage(feed.getFeedImage());
                }
            }

            if (feed == null) return null;

            final var feedParser = new FeedParser(feed);
            final var parsedFeed = feedParser.updateFeed();

            // A failure while parsing articles or scheduling the timer is swallowed, so parsedFeed
            // is still returned and articles may stay null.
            try {
                setFeed(parsedFeed);
                articles = feedParser.parseArticles();

                final Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // Cancelled first so the Timer's thread ends after this single run, even
                        // if the download below throws.
                        timer.cancel();

                        if (articles != null && !articles.isEmpty()) {
                            // Example: progress 0 with 5 articles gives 100 / 5 = 20, then 20 / 5
                            // = 4 is published. With a share of 50 from FeedRefreshTask and 10
                            // articles, 50 / 10 = 5 is published.
                            if (progress == 0)
                                progress = (int) (100 / articles.size());

                            Integer[] dummyProgress = {(int) ((progress * 1.0f) / articles.size())};
                            appController.getDownloader().downloadArticles(parsedFeed, articles);
                            publishProgress(dummyProgress);
                        }
                    }
                }, 3000L);
            } catch (Exception e) {
            }

            return parsedFeed;
        } catch (Exception e) {
        }

        // Reached only when updateFeed throws; the feed as resolved above is returned without
        // articles.
        return feed;
    }

    @Override
    protected void onPostExecute(Feed result) {
        super.onPostExecute(result);
        notifyFeedLoaded(result);
    }

    protected void notifyFeedLoaded(Feed result) {
        if (!showProgress && listener != null) {
            listener.doOnPostExecute(result, articles);
        }
        // Clears the stored parsed feed after the result has been delivered.
        setFeed(null);
    }


    @Override
    protected void onCancelled(Feed result) {
        onTaskCancelled(result);
    }

    /**
     * Dropping the listener guarantees that nothing is delivered to it after a cancel.
     */
    protected void onTaskCancelled(Feed result) {
        if (listener != null) {
            listener = null;
        }
    }

    public void setListener(FeedListener listener) {
        this.listener = listener;
    }

    private Feed feed;

    private void setFeed(Feed feed) {
        this.feed = feed;
    }
}
