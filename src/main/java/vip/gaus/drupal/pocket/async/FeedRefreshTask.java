/*
 * Refreshes every feed returned by getFeeds(0, 1). It starts one FeedFetchTask per feed with a
 * non-blank image on the shared thread pool, then blocks until each has returned. Each child gets
 * an equal share of 100 as its progress, so its own listener is skipped. The result is true once
 * the list is non-empty and every child has returned, and false on cancel, an empty list or any
 * exception. The progress bar is shown and hidden through the activity's UI thread, and only when
 * one has been set.
 */
package vip.gaus.drupal.pocket.async;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.List;

import vip.gaus.drupal.pocket.AppController;
import vip.gaus.drupal.pocket.binding.MainActivityBinding;
import vip.gaus.drupal.pocket.util.CommonUtils;
import vip.gaus.drupal.pocket.util.Logger;
import vip.gaus.drupal.pocket.ui.MainActivity;

public class FeedRefreshTask extends AsyncTask<Void, Void, Boolean> {

    public interface ResultListener {
        void doOnPostExecute(boolean success);
    }

    private AppController appController;
    private MainActivity activity;
    private ResultListener listener;
    private MainActivityBinding prefs;
    private ProgressBar progressBar;


    public FeedRefreshTask(AppController controller, MainActivity activity) {
        if (this.appController == null) {
            this.appController = controller;
        }
        this.activity = activity;
        prefs = activity.getBinding();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // showProgress dereferences the bar without a check, so this test is what guards it.
        if (progressBar != null)
            activity.runOnUiThread(() -> showProgress());

    }

    private void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setProgress(0);
        progressBar.setMax(100);
    }

    @Override
    protected Boolean doInBackground(Void... voids) {

        if (isCancelled()) return false;

        try {
            var feedList = this.appController.getDatabase().feedDao().getFeeds(0, 1);

            if (feedList != null && !feedList.isEmpty()) {
                // Example: 4 feeds give 25 each and 3 feeds give 33. More than 100 feeds give 0,
                // which makes each child compute its own share from its article count. Feeds
                // skipped below for a blank image still count in the divisor.
                int amount = (int) (100 / feedList.size());

                final List<AsyncTask> list = new ArrayList<>();
                for (var feed : feedList) {
                    // Feeds with a blank image are neither fetched nor waited for.
                    if (CommonUtils.isBlank(feed.getFeedImage())) continue;

                    var task = new FeedFetchTask(appController, activity, amount).executeOnExecutor(
                            AsyncTask.THREAD_POOL_EXECUTOR,
                            feed);

                    list.add(task);

                    // Checked after each launch; every child started so far is cancelled with
                    // interruption, and false is returned.
                    if (isCancelled()) {
                        for (AsyncTask task2 : list) {
                            task2.cancel(true);
                        }

                        return false;
                    }
                }

                // Wait for every feed to finish loading
                for (AsyncTask task : list) {
                    try {
                        // get returns once a child's doInBackground is done; the child's timer
                        // download still runs about three seconds later and is not awaited. A
                        // child failure surfaces as ExecutionException, which the outer catch
                        // turns into false without waiting for the rest.
                        task.get();
                    } catch (InterruptedException e) {
                        Logger.logError(e);
                    }
                }

                // Also true when every feed was skipped for a blank image.
                return true;
            }
        } catch (Exception e) {
            Logger.logError(e);
        }

        return false;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        notifyResult(result);
    }


    protected void notifyResult(Boolean result) {
        // onPostExecute already runs on the main thread, so runOnUiThread runs hideProgress right
        // away, before the listener.
        activity.runOnUiThread(() -> hideProgress());

        if (listener != null) {
            listener.doOnPostExecute(result);
        }
    }

    private void hideProgress() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    public void setListener(ResultListener listener) {
        this.listener = listener;
    }
}
