package vip.gaus.drupal.pocket.async;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

import vip.gaus.drupal.pocket.AppController;
import vip.gaus.drupal.pocket.binding.MainActivityBinding;
import vip.gaus.drupal.pocket.db.entity.Feed;
import vip.gaus.drupal.pocket.db.entity.Podcast;
import vip.gaus.drupal.pocket.remote.PodcastFeedParser;
import vip.gaus.drupal.pocket.ui.MainActivity;
import vip.gaus.drupal.pocket.util.CommonUtils;

/*
    Provides a housekeeper for any running task
    that retrieves the podcasts of a feed
 */
public class PodcastLoadTask extends AsyncTask<Feed, Integer, List<Podcast>> {

    /*
        Workflow when running a background task
     */

    // (1) Private fields
    private int progressStep;
    private List<Podcast> podcasts;
    private Feed feed;
    private AppController appController;
    private boolean progressDisabled = false;
    private OnPodcastsLoadedListener listener;
    private MainActivity activity;
    private MainActivityBinding binding;

    private final ProgressBar progressBar;

    // (2) Class constructors
    public PodcastLoadTask(AppController appController, MainActivity activity) {
        if (this.appController == null) {
            this.appController = appController;
        }
        this.activity = activity;
        this.binding = activity.getBinding();
        this.progressBar = binding.progressBarBinding.progressBar;
        this.progressStep = 0;
        this.progressDisabled = false;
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
    protected List<Podcast> doInBackground(Feed... params) {
        List<Podcast> result = new ArrayList<>();
        Feed feed = params[0];
        if (feed == null) {
            return null;
        }
        if (!this.isCancelled()) {
            try {
                PodcastFeedParser parser = new PodcastFeedParser(feed);
                // The parser refreshes the feed first; a feed without an id but with a
                // getFeedImage value is then looked up by that value.
                feed = parser.updateFeed();
                Feed retrieved = null;
                if (feed.getFeedId() < 1 && !CommonUtils.isBlank(feed.getFeedImage())) {
                    retrieved = appController.getDatabase().feedDao()
                            .findByUrl(feed.getFeedImage());
                }
                // When no stored row was found, the feed is saved through analytics.
                if (retrieved == null) {
                    appController.getAnalytics().saveFeed(
                            feed
                    );
                }
                // A stored row goes on in place of the unsaved copy, so it is not saved again.
                this.setFeed(retrieved == null ? feed : retrieved);
                // Then parse podcast items
                Feed snapshot = retrieved;
                // Parsing runs 3000 ms later on this thread; doInBackground waits for it and
                // returns the list that it fills.
                Thread.sleep(3000);
                new TimerTask() {
                    @Override
                    public void run() {
                        // If the feed was new and still has id 0, the row saved above is loaded by
                        // getFeedImage so podcasts are saved against it.
                        if (snapshot == null && PodcastLoadTask.this.feed.getFeedId() == 0L) {
                            Feed again = appController.getDatabase().feedDao()
                                    .findByUrl(PodcastLoadTask.this.feed.getFeedImage());
                            if (again != null) {
                                PodcastLoadTask.this.setFeed(again);
                            }
                        }
                        podcasts = parser.parsePodcasts();
                        if (podcasts == null || podcasts.isEmpty()) {
                            return;
                        }
                        // Set progress bar step
                        if (progressStep == 0) {
                            // Example: 8 podcasts give a step of 12 and a published increment of
                            // 12 * 8 = 96.
                            progressStep = (int) (100.0 / podcasts.size());
                        }
                        Integer[] values = {progressStep * podcasts.size()};
                        // Only podcasts returned by savePodcasts are added; after that the stored
                        // feed row replaces this.feed when one is found.
                        List<Podcast> processed = appController.getSyncManager()
                                .savePodcasts(podcasts, PodcastLoadTask.this.feed);

                        if (processed != null && !processed.isEmpty()) {
                            result.addAll(processed);
                            Feed latest = appController.getDatabase().feedDao()
                                    .findByUrl(PodcastLoadTask.this.feed.getFeedImage());
                            if (latest != null) {
                                PodcastLoadTask.this.setFeed(latest);
                            }
                        }
                        // Then update visible UI items
                        publishProgress(values);
                    }
                }.run();
            } catch (Exception e) {
                // Nothing to be done here
            }
        }
        return result;
    }

    // (6) What to do when podcasts are loaded in background
    @Override
    protected void onPostExecute(List<Podcast> result) {
        super.onPostExecute(result);
        activity.runOnUiThread(() -> {
            hideProgressBar();
        });
        // Nothing in this class sets progressDisabled to true, so the listener runs whenever one
        // is set.
        if (!this.progressDisabled && this.listener != null) {
            this.listener.doOnPostExecute(result, this.feed);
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

    public void setListener(OnPodcastsLoadedListener listener) {
        this.listener = listener;
    }

    private void setFeed(Feed feed) {
        this.feed = feed;
    }

    /*
        Callback interface where to pass the results
        after background thread has done its work
     */
    public interface OnPodcastsLoadedListener {
        public void doOnPostExecute(List<Podcast> result, Feed feed);
    }

}
