/*
 * Runs the feed tasks against a local web server that serves RSS built by rss() and item(), with
 * the app freshly started for each test. Each test stores a Feed row through saveFeed, runs a task
 * on AsyncTask's thread pool and blocks on get(). It then polls the database with waitFor,
 * allowing for rows that are written after get() returns. The checks cover storing and counting a
 * feed's articles, merging podcast episodes on a refetch, resetting a followed feed, and saving a
 * feed built by hand.
 */
package vip.gaus.drupal.pocket.async;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.AsyncTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import vip.gaus.drupal.pocket.AppController;
import vip.gaus.drupal.pocket.AppStart;
import vip.gaus.drupal.pocket.LocalWeb;
import vip.gaus.drupal.pocket.db.entity.Article;
import vip.gaus.drupal.pocket.db.entity.Feed;
import vip.gaus.drupal.pocket.ui.ActivityMain;

/** The feed tasks as MainActivity and the editor start them. */
@RunWith(RobolectricTestRunner.class)
public class FeedTasksTest {

    /**
     * Wraps the given item elements in an RSS 2.0 channel that declares the itunes namespace,
     * which item() needs for its itunes:author element. The channel description, Talks, is what
     * the podcast test later reads back from the feed row.
     */
    private static String rss(String items) {
        return "<?xml version=\"1.0\"?><rss version=\"2.0\" xmlns:itunes=\"http://www.itunes.com/dtds/podcast-1.0.dtd\">"
                + "<channel><title>Local cast</title><link>http://127.0.0.1/</link><description>Talks</description>"
                + "<language>en</language>" + items + "</channel></rss>";
    }

    private static String item(String n) {
        return "<item><title>Story " + n + "</title><link>http://127.0.0.1/s" + n + "</link><guid>g" + n + "</guid>"
                + "<pubDate>Mon, 10 Dec 2018 10:00:00 GMT</pubDate><description>Text " + n + "</description>"
                + "<enclosure url=\"http://127.0.0.1/e" + n + ".mp3\" length=\"12345\" type=\"audio/mpeg\"/>"
                + "<itunes:author>Host</itunes:author></item>";
    }

    /**
     * Inserts the feed on the database thread through LocalWeb.db and reads it back by its site
     * URL. The caller therefore gets the stored row with its generated id, not the unsaved object.
     */
    private static Feed saveFeed(AppController app, String name, String url, int type) throws Exception {
        return LocalWeb.db(() -> {
            Feed feed = new Feed();
            feed.setFeedUrl(name);
            feed.setSiteUrl(url);
            feed.setTypeCode(type);
            feed.getFeed(1);
            app.getDatabase().feedDao().insert(feed);
            return app.getDatabase().feedDao().findByUrl(url);
        });
    }

    private static int articles(AppController app) throws Exception {
        return LocalWeb.db(() -> app.getDatabase().articleDao().count());
    }

    /**
     * Counts the feed's podcast rows as the length of the id array the DAO returns.
     */
    private static int podcasts(AppController app, long feedId) throws Exception {
        return LocalWeb.db(() -> app.getDatabase().podcastDao().getIdsByFeed(feedId).length);
    }

    /**
     * Polls the check under AppStart.idleUntil and treats any exception as not done yet, so a
     * query that fails while rows are still being written is simply retried.
     */
    private static void waitFor(Check check) throws InterruptedException {
        AppStart.idleUntil(() -> {
            try {
                return check.ok();
            } catch (Exception e) {
                return false;
            }
        });
    }

    private interface Check {
        boolean ok() throws Exception;
    }

    @Test
    public void fetchStoresTheFeedsArticlesOnceAndCountsThem() throws Exception {
        AppController app = AppStart.start();
        try (LocalWeb web = new LocalWeb()) {
            Feed feed = saveFeed(app, "Local news", web.put("/news.rss", rss(item("1") + item("2"))), 0);

            // get() blocks until the task itself finishes; the rows it stores are still awaited
            // separately below.
            new FeedFetchTask(app, null).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, feed).get();
            waitFor(() -> articles(app) == 2);
            assertEquals(2, articles(app));
            Article stored = LocalWeb.db(() -> app.getDatabase().articleDao().findByAuthorName("g1"));
            assertNotNull(stored);
            assertEquals(feed.getFeedId(), stored.getFeedId());
            // Polls until the feed row's sort field reads 2, the number of articles just stored
            // for it.
            waitFor(() -> LocalWeb.db(() -> app.getDatabase().feedDao().findById(feed.getFeedId())).getFeedSort() == 2);
            assertEquals(2, LocalWeb.db(() -> app.getDatabase().feedDao().findById(feed.getFeedId())).getFeedSort());

            // A second fetch of the same, unchanged feed. The sleep gives any late inserts time to
            // land, so a count still at 2 shows that items already stored were not added again.
            new FeedFetchTask(app, null).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, feed).get();
            Thread.sleep(3500);
            assertEquals(2, articles(app));
        }
    }

    @Test
    public void podcastLoadUpdatesTheFeedAndMergesEpisodesByEnclosure() throws Exception {
        AppController app = AppStart.start();
        ActivityMain activity = Robolectric.buildActivity(ActivityMain.class).setup().get();
        try (LocalWeb web = new LocalWeb()) {
            String url = web.put("/cast.rss", rss(item("1") + item("2")));
            // Type code 2 here, where the news feeds in the other tests use 0.
            Feed feed = saveFeed(app, "cast", url, 2);

            // the task hands on the episodes that it saved
            assertEquals(2, new PodcastLoadTask(app, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, feed).get().size());
            waitFor(() -> podcasts(app, feed.getFeedId()) == 2);
            assertEquals(2, podcasts(app, feed.getFeedId()));
            // The load copies the channel description from the RSS into the stored feed row.
            assertEquals("Talks", LocalWeb.db(() -> app.getDatabase().feedDao().findByUrl(url)).getDescription());

            // Republishes the feed with a third item. Items 1 and 2 keep their enclosure URLs, so
            // merging by enclosure should add only item 3 and reach 3 rows, not 5.
            web.put("/cast.rss", rss(item("1") + item("2") + item("3")));
            new PodcastLoadTask(app, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, feed).get();
            waitFor(() -> podcasts(app, feed.getFeedId()) == 3);
            // The extra wait lets any duplicate inserts appear before the final count is checked.
            Thread.sleep(500);
            assertEquals(3, podcasts(app, feed.getFeedId()));
        }
    }

    @Test
    public void unfollowRemovesTheFeedsItemsAndResetsIt() throws Exception {
        AppController app = AppStart.start();
        try (LocalWeb web = new LocalWeb()) {
            Feed feed = saveFeed(app, "Local news", web.put("/news.rss", rss(item("1"))), 0);
            new FeedFetchTask(app, null).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, feed).get();
            waitFor(() -> articles(app) == 1);

            // Reloads the feed so the reset task gets the stored row, with the sort count the
            // fetch set, rather than the earlier copy.
            Feed stored = LocalWeb.db(() -> app.getDatabase().feedDao().findById(feed.getFeedId()));
            int removed = new FeedResetTask(app).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, stored).get();

            // The task returns how many items it removed: one, for the single item served.
            assertEquals(1, removed);
            assertEquals(0, articles(app));
            Feed reset = LocalWeb.db(() -> app.getDatabase().feedDao().findById(feed.getFeedId()));
            // Both the status and the sort count go back to 0.
            assertEquals(0, reset.getFeedStatus());
            assertEquals(0, reset.getFeedSort());
        }
    }

    @Test
    public void handAddedFeedIsSavedAndHandedBack() throws Exception {
        AppController app = AppStart.start();
        // This feed is never inserted or served; FeedLoadTask saves it itself and hands back the
        // stored copy.
        Feed feed = new Feed();
        feed.setFeedUrl("Hand made");
        feed.setSiteUrl("http://127.0.0.1/hand.rss");
        feed.setTypeCode(0);

        Feed saved = new FeedLoadTask(app, feed).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get();

        assertNotNull(saved);
        // The value set through setFeedUrl reads back from getName on the saved feed.
        assertEquals("Hand made", saved.getName());
        assertEquals(saved.getFeedId(), LocalWeb.db(() -> app.getDatabase().feedDao().findByUrl("http://127.0.0.1/hand.rss")).getFeedId());
    }
}
