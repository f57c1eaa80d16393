/*
 * Checks the article deletion alarm from both ends. A boot broadcast schedules nothing with "0"
 * days and a repeating alarm with "7". Firing that alarm's PendingIntent deletes articles older
 * than the set number of days. setDays stores the preference as a string in the default shared
 * preferences before each broadcast. Rows are written and read through LocalWeb.db on a worker
 * thread. The idleUntil waits let the receiver's work finish after the broadcast returns.
 */
package vip.gaus.drupal.pocket.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import vip.gaus.drupal.pocket.AppController;
import vip.gaus.drupal.pocket.AppStart;
import vip.gaus.drupal.pocket.LocalWeb;
import vip.gaus.drupal.pocket.db.entity.Article;
import vip.gaus.drupal.pocket.db.entity.Feed;
import vip.gaus.drupal.pocket.free.R;

/** The boot receiver schedules the deletion alarm, and the alarm deletes old articles. */
@RunWith(RobolectricTestRunner.class)
public class ArticleDeletionTest {
    /**
     * One day in milliseconds, 86,400,000, used to date the seeded articles.
     */
    private static final long DAY = 24L * 3600 * 1000;

    @Test
    public void bootSchedulesTheAlarmOnlyWhileDeletionIsSet() throws Exception {
        AppController app = AppStart.start();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        setDays(app, "0");
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowLooper.idleMainLooper();
        // With "0" days the boot broadcast schedules nothing.
        assertNull(alarms.peekNextScheduledAlarm());

        setDays(app, "7");
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        AppStart.idleUntil(() -> alarms.peekNextScheduledAlarm() != null);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertNotNull(alarm);
        // The alarm repeats every 90 minutes, 5,400,000 ms.
        assertEquals(90 * 60000L, alarm.getIntervalMs());
        // The PendingIntent's saved intent names ArticleDeletionReceiver as the component the
        // alarm reaches.
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(ArticleDeletionReceiver.class.getName(), fired.getComponent().getClassName());
    }

    @Test
    public void deliveredAlarmDeletesOldArticlesButKeepsFavouritesAndRecounts() throws Exception {
        AppController app = AppStart.start();
        setDays(app, "7");
        long now = System.currentTimeMillis();
        long feedId = LocalWeb.db(() -> {
            Feed feed = new Feed();
            feed.setFeedUrl("News");
            feed.setSiteUrl("http://127.0.0.1/news.rss");
            feed.setUpdateInterval(3);
            app.getDatabase().feedDao().insert(feed);
            // The feed's generated id is read back by its URL.
            long id = app.getDatabase().feedDao().findByUrl("http://127.0.0.1/news.rss").getFeedId();
            // Two rows are 30 days old and one is a day old. With 7 days set, only "old" is past
            // the limit and not a favourite.
            insert(app, id, "old", now - 30 * DAY, 0);
            insert(app, id, "old favourite", now - 30 * DAY, 1);
            insert(app, id, "new", now - DAY, 0);
            return id;
        });

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowLooper.idleMainLooper();
        ShadowAlarmManager.ScheduledAlarm alarm =
                shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        // Sending the PendingIntent delivers the alarm at once instead of waiting out its
        // interval.
        alarm.operation.send();
        // From 3 rows to 2: "old" goes, while "old favourite" and "new" stay.
        AppStart.idleUntil(() -> count(app) == 2);

        assertEquals(2, count(app));
        assertNull(LocalWeb.db(() -> app.getDatabase().articleDao().findByAuthorName("old")));
        assertNotNull(LocalWeb.db(() -> app.getDatabase().articleDao().findByAuthorName("old favourite")));
        // The feed's getFeedSort value must come to the 2 remaining articles, so it gets its own
        // wait after the rows change.
        AppStart.idleUntil(() -> feedCount(app, feedId) == 2);
        assertEquals(2, feedCount(app, feedId));
    }

    private static void setDays(AppController app, String days) {
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(app.getString(R.string.pref_article_delete_days), days).commit();
    }

    /**
     * The guid serves as alias and as author name, which findByAuthorName matches. fave goes into
     * setCommentCount, and 1 marks the favourite the alarm keeps.
     */
    private static void insert(AppController app, long feedId, String guid, long date, int fave) {
        Article article = Article.create().setNodeId(feedId).setAlias(guid).setTitle("http://127.0.0.1/" + guid)
                .setDate(String.valueOf(date)).setAuthorName(guid).setTextColorHex("text");
        article.setCommentCount(fave);
        app.getDatabase().articleDao().insert(article);
    }

    /**
     * Wraps the checked exception in AssertionError, so the method declares none and can sit
     * inside the idleUntil conditions.
     */
    private static int count(AppController app) {
        try {
            return LocalWeb.db(() -> app.getDatabase().articleDao().count());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static int feedCount(AppController app, long feedId) {
        try {
            return LocalWeb.db(() -> app.getDatabase().feedDao().findById(feedId).getFeedSort());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
