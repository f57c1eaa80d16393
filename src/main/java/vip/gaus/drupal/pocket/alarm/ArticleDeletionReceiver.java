/*
 * Handles the alarm broadcast by starting a FeedStatsTask on the shared thread pool. When the
 * task's listener reports a count, it toasts how many items were removed. The receiver keeps the
 * running task in deletionTask, so a newer start cancels the older one, and the field is cleared
 * when the task finishes.
 */
package vip.gaus.drupal.pocket.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import vip.gaus.drupal.pocket.AppController;
import vip.gaus.drupal.pocket.AppPrefs;
import vip.gaus.drupal.pocket.FeatureFlags;
import vip.gaus.drupal.pocket.free.R;
import vip.gaus.drupal.pocket.async.FeedStatsTask;

public class ArticleDeletionReceiver extends BroadcastReceiver {
    private FeedStatsTask deletionTask;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            return;
        }
        if (FeatureFlags.DISABLED) {
            return;
        }

        startDeletion(context);
        // Shown as soon as the task is started, and also when startDeletion returned early because
        // the days setting is 0.
        Toast.makeText(context, "Article deletion executed", Toast.LENGTH_SHORT).show();
    }

    private void startDeletion(final Context context) {
        // 0 means automatic deletion is turned off.
        if (AppPrefs.getArticleDeleteDays() == 0) {
            return;
        }

        AppController controller = AppController.getInstance();

        cancelDeletion();
        deletionTask = new FeedStatsTask(controller);
        deletionTask.setListener(articles -> onDeletionFinished(context, articles));
        deletionTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void onDeletionFinished(Context context, int items) {
        // A count of 0 or less shows no toast.
        if (items > 0) {
            Toast.makeText(
                    context, context.getString(R.string.msg_deleted_items, items), Toast.LENGTH_SHORT
            ).show();
        }
        // Cleared so a later cancelDeletion() does not cancel a finished task.
        deletionTask = null;
    }

    protected void cancelDeletion() {
        if (deletionTask != null) {
            deletionTask.cancel(true);
            deletionTask = null;
        }
    }
}
