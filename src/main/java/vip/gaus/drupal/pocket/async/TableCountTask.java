/*
 * Counts the rows of five named tables through the analytics object and stores each result in
 * settings under the matching ListType, then notifies the listener with a null result. If any
 * count throws, the remaining ones are skipped, while counts already stored stay in place.
 */
package vip.gaus.drupal.pocket.async;

import android.os.AsyncTask;

import vip.gaus.drupal.pocket.AppController;
import vip.gaus.drupal.pocket.common.ListType;

public class TableCountTask extends AsyncTask<Void, Void, Void> {

    public interface CompletionListener {
        void doOnPostExecute(Void result);
    }

    private AppController appController;
    private CompletionListener listener;

    public TableCountTask(AppController appController) {
        this.appController = appController;
    }

    @Override
    protected Void doInBackground(Void... voids) {

        // When cancelled, AsyncTask calls onCancelled instead of onPostExecute, so the listener is
        // not called.
        if (isCancelled()) return null;

        try {
            int count;
            // ARTICLES is the count that excludes archived rows; archives get their own count
            // below.
            count = appController.getAnalytics().countRows("TABLE_ARTICLES_WITHOUT_ARCHIVES");
            appController.getSettings().setCount(ListType.ARTICLES, count);

            count = appController.getAnalytics().countRows("TABLE_FAVES");
            appController.getSettings().setCount(ListType.FAVES, count);

            count = appController.getAnalytics().countRows("TABLE_ARCHIVES");
            appController.getSettings().setCount(ListType.ARCHIVES, count);

            count = appController.getAnalytics().countRows("TABLE_DOWNLOADS");
            appController.getSettings().setCount(ListType.DOWNLOADS, count);

            count = appController.getAnalytics().countRows("TABLE_DELETIONS");
            appController.getSettings().setCount(ListType.ARTICLE_DELETIONS, count);
        } catch (Exception e) {
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        notifyResult(result);
    }


    protected void notifyResult(Void result) {
        if (listener != null) {
            listener.doOnPostExecute(result);
        }
    }

    public void setListener(CompletionListener listener) {
        this.listener = listener;
    }
}
