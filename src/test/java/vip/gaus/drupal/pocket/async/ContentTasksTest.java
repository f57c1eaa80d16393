/*
 * Runs the app's content tasks with executeOnExecutor and blocks on get() for each result, against
 * rows written straight into the database with SQL. seedFeeds gives a news feed with three
 * articles (plain, favourite and archived) and a podcast feed with one episode. seedBook points
 * book 2's base address at a chosen server. The tests then check the widget counts and queues, the
 * status codes of the article update and the note save, and the documentation and command pages
 * fetched from a LocalWeb server.
 */
package vip.gaus.drupal.pocket.async;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.AsyncTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import vip.gaus.drupal.pocket.AppController;
import vip.gaus.drupal.pocket.AppStart;
import vip.gaus.drupal.pocket.LocalWeb;
import vip.gaus.drupal.pocket.common.ListType;
import vip.gaus.drupal.pocket.db.entity.Article;
import vip.gaus.drupal.pocket.db.entity.Note;
import vip.gaus.drupal.pocket.ui.ActivityMain;
import vip.gaus.model.UpdateState;

/** The tasks that count, queue, save and update content. */
@RunWith(RobolectricTestRunner.class)
public class ContentTasksTest {

    /**
     * Runs raw SQL with bound arguments on the writable database, through LocalWeb.db, so it
     * leaves the test's main thread.
     */
    private static void sql(AppController app, String statement, Object... args) throws Exception {
        LocalWeb.db(() -> {
            app.getDatabase().getOpenHelper().getWritableDatabase().execSQL(statement, args);
            return null;
        });
    }

    /** A subscribed news feed (1) with a plain, a favourite and an archived article, and a podcast feed (2). */
    private static void seedFeeds(AppController app) throws Exception {
        sql(app, "INSERT INTO feeds (id, name, url, type, subscribed, bookmark, excluded, count) VALUES (1, 'News', ?, 0, 1, 0, 0, 3)",
                "http://127.0.0.1/news.rss");
        sql(app, "INSERT INTO feeds (id, name, url, type, subscribed, bookmark, excluded, count) VALUES (2, 'Cast', ?, 2, 1, 0, 0, 1)",
                "http://127.0.0.1/cast.rss");
        // The bound values, in order, are fave, archive, link, guid, title and date. Every row
        // goes to feed 1 with body 'text'.
        String article = "INSERT INTO articles (fid, cid, fave, archive, link, guid, title, date, body) VALUES (1, 0, ?, ?, ?, ?, ?, ?, 'text')";
        sql(app, article, 0, 0, "http://127.0.0.1/a", "a", "Plain", String.valueOf(System.currentTimeMillis()));
        sql(app, article, 1, 0, "http://127.0.0.1/b", "b", "Favourite", String.valueOf(System.currentTimeMillis()));
        sql(app, article, 0, 1, "http://127.0.0.1/c", "c", "Archived", String.valueOf(System.currentTimeMillis()));
        // One episode of feed 2, whose guid and url are the same mp3 address.
        sql(app, "INSERT INTO podcasts (fid, filesize, downloaded, duration, position, fave, archive, guid, title, description, url, created) "
                + "VALUES (2, 1, 0, 60, 0, 0, 0, ?, 'Episode', 'About it', ?, '1544436000000')",
                "http://127.0.0.1/e1.mp3", "http://127.0.0.1/e1.mp3");
    }

    /** The seeded book 2 (the Drupal Console book of codes 65 and 67), its base address pointed at base. */
    private static void seedBook(AppController app, String base) throws Exception {
        // The count query and drainDisk come before the UPDATE, so book 2's seeded row is there to
        // change.
        LocalWeb.db(() -> app.getDatabase().feedDao().count());
        AppStart.drainDisk(app);
        // The description column holds the base address that the download tasks fetch pages from,
        // as the last test shows.
        sql(app, "UPDATE books SET description = ? WHERE id = 2", base);
    }

    @Test
    public void startCountsRowsAndQueuesArticlesAndEpisodesForTheWidgets() throws Exception {
        AppController app = AppStart.start();
        seedFeeds(app);

        // get() blocks until the task finishes. With the three seeded articles, the counts are 2
        // articles, 1 favourite and 1 archive.
        new TableCountTask(app).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get();
        assertEquals(2, app.getSettings().getCount(ListType.ARTICLES));
        assertEquals(1, app.getSettings().getCount(ListType.FAVES));
        assertEquals(1, app.getSettings().getCount(ListType.ARCHIVES));

        // Only the plain article, guid "a", is queued, along with the single episode;
        // getAuthorName reads the guid column here.
        assertTrue(new ContentLoaderTask(app).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get());
        assertEquals(1, app.getPlaybackState().getArticleList().size());
        assertEquals("a", app.getPlaybackState().getArticleList().get(0).getAuthorName());
        assertEquals(1, app.getPlaybackState().getAudioList().size());
        assertEquals("http://127.0.0.1/e1.mp3", app.getPlaybackState().getAudioList().get(0).getUrl());
    }

    @Test
    public void editedArticleAndNewNoteAreSaved() throws Exception {
        AppController app = AppStart.start();
        seedFeeds(app);
        seedBook(app, "http://127.0.0.1");
        Article article = LocalWeb.db(() -> app.getDatabase().articleDao().findByAuthorName("a"));
        article.setTextColorHex("Edited text");
        article.setCategoryName("Drupal");

        // 202 marks an update of the existing row: the count stays at 3, and the new category
        // "Drupal" is created.
        int status = new ArticleUpdateTask(app, article, 0, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get();
        assertEquals(202, status);
        assertNotNull(LocalWeb.db(() -> app.getDatabase().categoryDao().findByName("Drupal")));
        assertEquals(3, (int) LocalWeb.db(() -> app.getDatabase().articleDao().count()));
        // The edited setTextColorHex value is read back through getTitle.
        assertEquals("Edited text", LocalWeb.db(() -> app.getDatabase().articleDao().findByAuthorName("a")).getTitle());

        Note note = new Note(0, 1, 0, "2018", "Tips", "Clear the cache", "drush cr", null); // book 1, as the editor files it
        // 201 marks a new row, as for any note saved with id 0.
        assertEquals(201, (int) new NoteSaveTask(app, note, 0, true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get());
        assertNotNull(LocalWeb.db(() -> app.getDatabase().noteDao().findByTitle("Clear the cache")));
    }

    @Test
    public void documentationAndCommandsAreUpdatedFromTheBooksAddress() throws Exception {
        AppController app = AppStart.start();
        // The tasks take an activity, so a set-up ActivityMain is built for them.
        ActivityMain activity = Robolectric.buildActivity(ActivityMain.class).setup().get();
        try (LocalWeb web = new LocalWeb()) {
            // web.url("") ends in the port with no slash, so the put paths below, each starting
            // with "/", join onto it.
            seedBook(app, web.url(""));
            // Documentation 1 and command 1 are the first seeded pages of book 2.
            web.put("/blob/master/en/about/what-is-the-drupal-console.md", "<html><body><article class=\"markdown-body\"><h1>Getting started</h1>"
                    + "<p>Run <code>drupal</code></p></article></body></html>");
            web.put("/blob/master/en/commands/about.md", "<html><body><article class=\"markdown-body\"><h1>About</h1>"
                    + "<p>Shows the site</p></article></body></html>");

            // 65 and 67 are the codes of book 2's documentation and command pages.
            DocumentDownloadTask docs = new DocumentDownloadTask(app, activity, 65);
            assertEquals(UpdateState.UPDATED, docs.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get());
            // The summary is taken from the h1 inside the markdown-body article.
            assertEquals("Getting started", LocalWeb.db(() -> app.getDatabase().documentationDao().findById(1)).summary);

            BookCommandTask commands = new BookCommandTask(app, activity, 67);
            assertEquals(UpdateState.UPDATED, commands.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get());
            // Polled until the summary reads "About"; a failed read counts as not yet, and the
            // assert below repeats the check.
            AppStart.idleUntil(() -> {
                try {
                    return "About".equals(LocalWeb.db(() -> app.getDatabase().commandDao().findById(1)).summary);
                } catch (Exception e) {
                    return false;
                }
            });
            assertEquals("About", LocalWeb.db(() -> app.getDatabase().commandDao().findById(1)).summary);
        }
    }
}
