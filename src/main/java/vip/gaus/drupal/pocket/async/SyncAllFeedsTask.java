/*
 * Refreshes each stored feed returned by getFeeds(1, 1) by starting one MediaLoadTask per feed in
 * parallel, waiting for all of them, then reporting to a listener. Each child uses the
 * three-argument constructor with a shared step, so it only moves the activity's progress bar and
 * calls no listener of its own. The result is true once every started task has been waited on,
 * even if some of them failed.
 */
package vip.gaus.drupal.pocket.async;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import vip.gaus.drupal.pocket.AppController;
import vip.gaus.drupal.pocket.db.entity.Feed;
import vip.gaus.drupal.pocket.ui.MainActivity;
import vip.gaus.drupal.pocket.util.CommonUtils;
import vip.gaus.drupal.pocket.util.Logger;

public class SyncAllFeedsTask extends AsyncTask<Void, Void, Boolean> {

    /*
        Workflow when running a background task
     */

    // (1) Private fields
    private AppController appController;
    private MainActivity activity;
    private OnSyncFinishedListener listener;

    // (2) Class constructors
    public SyncAllFeedsTask(AppController appController, MainActivity activity) {
        if (this.appController == null) {
            this.appController = appController;
        }
        this.activity = activity;
    }

    // (4) Main method in background thread
    @Override
    protected Boolean doInBackground(Void... voids) {
        boolean result = false;
        if (!this.isCancelled()) {
            try {
                List<Feed> feeds = appController.getDatabase().feedDao().getFeeds(1, 1);
                if (feeds == null || feeds.isEmpty()) {
                    return false;
                }
                // Example: 3 feeds give a step of 33 per task, so three single increments fill the
                // bar to 99.
                int progressStep = (int) (100.0 / feeds.size());
                List<AsyncTask> tasks = new ArrayList<>();
                for (Feed feed : feeds) {
                    // Feeds with a blank getFeedImage are not loaded, though they still count
                    // toward the step.
                    if (CommonUtils.isBlank(feed.getFeedImage())) {
                        continue;
                    }
                    // Tasks run on the shared thread pool so they overlap; this loop only starts
                    // them.
                    AsyncTask task = new MediaLoadTask(appController,
                            activity, progressStep)
                            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, feed);
                    tasks.add(task);
                    // A cancel during startup cancels every task started so far and reports false.
                    if (isCancelled()) {
                        for (AsyncTask aTask : tasks) {
                            aTask.cancel(true);
                        }
                        return false;
                    }
                }
                for (AsyncTask aTask : tasks) {
                    try {
                        // get blocks this worker thread until that task ends; an interruption or a
                        // failed task is logged and the wait moves on to the next task.
                        aTask.get();
                    } catch (InterruptedException e) {
                        Logger.logError(e);
                    } catch (ExecutionException e) {
                        Logger.logError(e);
                    }
                }
                // Set even when individual tasks logged failures; only an exception outside the
                // wait loop keeps it false.
                result = true;
            } catch (Exception e) {
                Logger.logError(e);
            }
        }
        return result;
    }

    // (6) What to do when download is finished in background
    @Override
    protected void onPostExecute(Boolean hasFound) {
        super.onPostExecute(hasFound);
        // The listener is told whether the sync ran through, not whether any media was found.
        if (this.listener != null) {
            this.listener.doOnPostExecute(hasFound);
        }
    }

    /*
        Listener to track status on any running task
     */

    public void setListener(OnSyncFinishedListener listener) {
        this.listener = listener;
    }

    /*
        Callback interface where to pass the results
        after background thread has done its work
     */
    public interface OnSyncFinishedListener {
        public void doOnPostExecute(boolean hasFound);
    }

}
