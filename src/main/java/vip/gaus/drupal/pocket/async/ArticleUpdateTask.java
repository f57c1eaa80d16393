/*
 * Downloads one article in the background and hands the downloader's status code, the article and
 * its list position to an optional listener on the main thread. The feed is looked up from the
 * database first, but only when the article's feed id is positive; otherwise the downloader gets a
 * null feed. Cancellation before the work starts, or any exception, yields the fallback status
 * 204.
 */
package vip.gaus.drupal.pocket.async;

import android.os.AsyncTask;

import vip.gaus.drupal.pocket.AppController;
import vip.gaus.drupal.pocket.db.entity.Article;
import vip.gaus.drupal.pocket.db.entity.Feed;

public class ArticleUpdateTask extends AsyncTask<Void, Void, Integer> {

    public interface ResultListener {
        void doOnPostExecute(int result, Article article, int position);
    }

    private AppController appController;
    private ResultListener listener;
    private Article article;
    private boolean forceRefresh;
    /**
     * Passed back to the listener unchanged so the caller can find the row that started the
     * download.
     */
    private int position;

    public ArticleUpdateTask(AppController controller, Article article, int position, boolean forceRefresh) {
        this.appController = controller;
        this.article = article;
        this.position = position;
        this.forceRefresh = forceRefresh;
    }

    @Override
    protected Integer doInBackground(Void... voids) {

        // The fallback covers both an early cancel and a throwing lookup or download, so the
        // listener cannot tell these cases apart from the status alone.
        int status = 204;
        if (isCancelled()) return status;

        try {
            Feed feed = null;
            if (article.getFeedId() > 0) {
                feed = this.appController.getDatabase().feedDao().findById(article.getFeedId());
            }
            status = this.appController.getDownloader().downloadArticle(feed, article);

        } catch (Exception e) {
            status = 204;
        }

        return status;
    }

    @Override
    protected void onPostExecute(Integer status) {
        super.onPostExecute(status);
        notifyResult(status);
    }


    /**
     * With no listener set, the status is dropped; setListener has to be called before the task
     * finishes.
     */
    protected void notifyResult(Integer status) {
        if (listener != null) {
            listener.doOnPostExecute(status, article, position);
        }
    }

    public void setListener(ResultListener listener) {
        this.listener = listener;
    }
}
