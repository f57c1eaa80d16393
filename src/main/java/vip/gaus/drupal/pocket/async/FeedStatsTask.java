/*
 * Purges articles older than the configured number of days and refreshes the stored figures of the
 * feeds they came from. It counts and loads the old articles, looks up each article's feed, and
 * collapses duplicates through a HashSet. It then deletes the old articles, and for each feed with
 * a positive id writes back the remaining article count and the current time. The listener
 * receives the count taken before deletion, or 0 when nothing was deleted.
 */
package vip.gaus.drupal.pocket.async;

import android.os.AsyncTask;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import vip.gaus.drupal.pocket.AppController;
import vip.gaus.drupal.pocket.AppPrefs;
import vip.gaus.drupal.pocket.db.entity.Article;
import vip.gaus.drupal.pocket.db.entity.Feed;
import vip.gaus.web.DateFormatter;

public class FeedStatsTask extends AsyncTask<Void, Void, Integer> {

    private AppController appController;

    private CountListener listener;

    public interface CountListener {
        void doOnPostExecute(int count);
    }

    public FeedStatsTask(AppController appController) {
        this.appController = appController;
    }

    // Deletes old articles and refreshes the article counts of the feeds they belonged to
    @Override
    protected Integer doInBackground(Void... voids) {
        if (isCancelled()) return 0;


        int days;
        int count = 0;
        boolean deleted = false;
        try {
            days = AppPrefs.getArticleDeleteDays();

            // A setting of 0 turns purging off; nothing is queried or deleted.
            if (days == 0) {
                return 0;
            }

            count = appController.getDatabase().articleDao().countOlderThan(days);
            // A cheap count query avoids loading articles and feeds when nothing is old enough.
            if (count == 0) return count;


            var articles = appController.getDatabase().articleDao().findOlderThan(days);
            if (articles != null && !articles.isEmpty()) {

                var fidList = new ArrayList<Feed>();

                long fid = 0;
                for (Article article : articles) {
                    fid = article.getFeedId();
                    // A feed id with no stored row adds null here. The loop below then throws on
                    // it, and the catch returns 0 before anything is deleted.
                    fidList.add(appController.getDatabase().feedDao().findById(fid));
                }

                var fcList = new ArrayList<Feed>();
                // Duplicates are removed only as far as Feed's equals and hashCode treat two
                // looked-up rows as equal.
                Set<Feed> set = new HashSet<>(fidList);
                if (!set.isEmpty()) {
                    for (Feed found : set) {
                        if (found.getFeedId() > 0) {
                            fcList.add(found);
                        }
                    }
                }
                // The feeds were collected first because the old articles, and with them their
                // feed ids, are gone after this call.
                appController.getDatabase().articleDao().deleteOlderThan(days);
                deleted = true;

                if (!fcList.isEmpty()) {
                    for (var f : fcList) {
                        int count2 = appController.getDatabase().feedDao().countArticles(f.getFeedId());
                        // The remaining article count is stored through setUpdateInterval, and the
                        // time from DateFormatter.now through setLogoUrl.
                        f.setUpdateInterval(count2);
                        f.setLogoUrl(DateFormatter.now());

                        if (count2 == 0) {
                            f.getFeed(0);
                        }

                        appController.getDatabase().feedDao().update(f);
                    }
                }
            }

            // Returns the number counted before deletion. An exception before the deletion
            // returns 0.
            return count;
        } catch (Exception e) {
            Log.e("FeedStatsTask", "Deleting old articles failed", e);
            // Once the deletion has happened, the pre-deletion count is kept, so a failure while
            // updating feeds still reports the purge.
            if (!deleted) count = 0;
        }

        return count;
    }

    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);
        notifyResult(result);
    }


    protected void notifyResult(Integer result) {
        if (listener != null) {
            listener.doOnPostExecute(result);
        }
    }

    public void setListener(CountListener listener) {
        this.listener = listener;
    }

}
