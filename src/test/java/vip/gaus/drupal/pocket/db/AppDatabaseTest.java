/*
 * Exercises each DAO against the app's own database. Queries run inside bg, which submits them to
 * a single worker thread and rethrows the body's own failure. waitFor idles the main looper while
 * polling, for LiveData values and for seeding to finish. Paged queries are read by creating their
 * LimitOffsetDataSource and loading a fixed range. Tests that count books, commands or
 * documentations first await the seed rows through seeded(), and close() waits for the creation
 * flag so the database is never closed in the middle of seeding.
 */
package vip.gaus.drupal.pocket.db;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.arch.lifecycle.LiveData;
import android.arch.paging.DataSource;
import android.arch.paging.PagedList;
import android.arch.persistence.db.SimpleSQLiteQuery;
import android.arch.persistence.room.paging.LimitOffsetDataSource;
import android.os.Looper;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import vip.gaus.drupal.pocket.AppController;
import vip.gaus.drupal.pocket.AppStart;
import vip.gaus.drupal.pocket.db.dao.FeedDao;
import vip.gaus.drupal.pocket.db.entity.Article;
import vip.gaus.drupal.pocket.db.entity.Book;
import vip.gaus.drupal.pocket.db.entity.Category;
import vip.gaus.drupal.pocket.db.entity.Command;
import vip.gaus.drupal.pocket.db.entity.Documentation;
import vip.gaus.drupal.pocket.db.entity.Feed;
import vip.gaus.drupal.pocket.db.entity.Media;
import vip.gaus.drupal.pocket.db.entity.Note;
import vip.gaus.drupal.pocket.db.entity.Podcast;
import vip.gaus.drupal.pocket.viewmodel.ArticleListViewModel;

/**
 * The database as AppController opens it (a file, AppDatabase.getInstance with the app's
 * executors), the app started afresh for each test. Room refuses the main thread, so the DAO
 * calls run on a worker.
 */
@RunWith(RobolectricTestRunner.class)
public class AppDatabaseTest {
    /**
     * Milliseconds in a day, used to date articles for the age-based queries.
     */
    private static final long DAY = 24L * 3600 * 1000;
    /**
     * One thread, so DAO calls run in submission order both within and across bg bodies.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private AppController app;
    private AppDatabase db;

    @Before
    public void open() throws Exception {
        app = AppStart.start();
        db = app.getDatabase();
    }

    /** Opens the file, which runs the first creation, and waits for its seed rows. */
    private void seeded() throws Exception {
        bg(() -> db.getAuthorDao().count());
        // getDbCreated turns true once the seed rows are written; the author count above forces
        // the file to open first.
        waitFor(() -> Boolean.TRUE.equals(db.getDbCreated().getValue()));
    }

    @After
    public void close() throws Exception {
        // The seeding started by the first open must end before the file goes.
        waitFor(() -> Boolean.TRUE.equals(db.getDbCreated().getValue()));
        db.close();
    }

    /**
     * Waits at most 20 seconds. A failed assertion in the body arrives as an Error and is rethrown
     * unchanged, so JUnit reports it rather than an ExecutionException.
     */
    private <T> T bg(Callable<T> body) throws Exception {
        try {
            return worker.submit(body).get(20, TimeUnit.SECONDS);
        } catch (ExecutionException e) {
            if (e.getCause() instanceof Error) throw (Error) e.getCause();
            throw (Exception) e.getCause();
        }
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Idles the main looper on each turn so LiveData posts and main-thread callbacks run. It
        // makes up to 2000 turns of 10 ms, about 20 seconds, then asserts the condition.
        for (int i = 0; i < 2000 && !done.getAsBoolean(); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    @SuppressWarnings("unchecked")
    private static <T> List<T> rows(DataSource.Factory<Integer, T> factory) {
        // Expects Room's paging factory to create a LimitOffsetDataSource; loadRange(0, 1000)
        // reads up to 1000 rows synchronously, which covers every table used here.
        return ((LimitOffsetDataSource<T>) factory.create()).loadRange(0, 1000);
    }

    private static Feed feed(long id, int type, String url) {
        // type, subscribed and excluded are held in typeCode, itemCount and displayOrder.
        Feed feed = new Feed(id, "en", "name" + url, "d", "icon", url, "link", "updated", type, 0, 0, 0, 0);
        // An itemCount of 1 marks the feed as subscribed.
        feed.itemCount = 1;
        return feed;
    }

    /**
     * Builds an unsaved article with id 0, the given feed, favourite and archive flags, the guid
     * in seventh position and the date as a string. The tests then find these rows through
     * findByAuthorName and authorName using that guid value.
     */
    private static Article article(long feedId, int fave, int archive, long date, String guid) {
        return new Article(0, feedId, 0, fave, archive, "link", guid, null, null, "title", null, null,
                String.valueOf(date), "body " + guid);
    }

    @Test
    public void feeds() throws Exception {
        bg(() -> {
            FeedDao f = db.feedDao();
            f.insert(feed(0, 0, "a"));
            f.insert(feed(0, 2, "b"));
            // nullif(id, 0): each 0 id gets a new key.
            Feed a = f.findByUrl("a");
            Feed b = f.findByUrl("b");
            assertTrue(a.feedId > 0 && b.feedId > a.feedId);
            // OR REPLACE: a clashing key replaces the row.
            f.insert(feed(a.feedId, 0, "c"));
            // Still two rows: c took a's key, so a's URL no longer finds anything.
            assertEquals(2, f.count());
            assertNull(f.findByUrl("a"));
            assertEquals("c", f.findById(a.feedId).siteUrl);
            assertEquals(b.feedId, f.getFirstOfType(2).feedId);
            assertEquals(1, f.getFeeds(2, 1).size());
            assertEquals(1, rows(f.getAllFeeds()).size());
            assertEquals(1, rows(f.getSubscribed()).size());
            assertEquals(2, rows(f.getWithIds(new int[] {0, 2}, new int[] {(int) a.feedId, (int) b.feedId})).size());
            // updateCount writes into updateInterval, where 7 is read back. Clearing subscribed on
            // b leaves getFirstOfType(2) with nothing to return.
            f.updateCount(7, b.feedId);
            f.updateSubscribed(0, b.feedId);
            assertEquals(7, f.findById(b.feedId).updateInterval);
            assertNull(f.getFirstOfType(2));
            Feed c = f.findById(a.feedId);
            c.description = "changed";
            f.update(c);
            assertEquals("changed", f.getFeedById(a.feedId).description);
            // The raw query returns the matching ids as an int array; only b has type 2.
            assertArrayEquals(new int[] {(int) b.feedId}, f.searchIds(new SimpleSQLiteQuery("SELECT id FROM feeds WHERE type = ?", new Object[] {2})));
            return null;
        });
        // A live query follows later writes to its table.
        LiveData<List<Feed>> podcastFeeds = db.feedDao().loadFeedsByType(2);
        podcastFeeds.observeForever(list -> { });
        waitFor(() -> podcastFeeds.getValue() != null && podcastFeeds.getValue().size() == 1);
        bg(() -> {
            // A second type-2 feed, so the observed list grows from 1 to 2.
            db.feedDao().insert(feed(0, 2, "d"));
            return null;
        });
        waitFor(() -> podcastFeeds.getValue().size() == 2);
    }

    @Test
    public void articles() throws Exception {
        bg(() -> {
            db.feedDao().insert(feed(0, 0, "f"));
            long fid = db.feedDao().findByUrl("f").feedId;
            // Four articles: one new, a favourite and a plain one both ten days old, and one
            // archived a day ago.
            long now = System.currentTimeMillis();
            db.articleDao().insert(article(fid, 0, 0, now, "new"));
            db.articleDao().insert(article(fid, 1, 0, now - 10 * DAY, "oldfave"));
            db.articleDao().insert(article(fid, 0, 0, now - 10 * DAY, "old"));
            db.articleDao().insert(article(fid, 0, 1, now - DAY, "archived"));
            assertEquals(4, db.articleDao().count());
            // Counts: 4 in all, 3 not archived, 1 archived and 1 favourite.
            assertEquals(3, db.articleDao().countWithoutArchives());
            assertEquals(1, db.articleDao().countArchives());
            assertEquals(1, db.articleDao().countFaves());
            // latest: unread, not favourite, newest first
            List<Article> latest = rows(db.getArticleDao().getLatestDesc(25000));
            assertEquals("new", latest.get(0).authorName);
            assertEquals(2, latest.size());
            assertEquals("oldfave", rows(db.getArticleDao().getBookmarkedDesc()).get(0).authorName);
            assertEquals("archived", rows(db.getArticleDao().getAllDesc()).get(0).authorName);
            assertEquals(3, rows(db.getArticleDao().getFeedArticlesDesc(fid, 10)).size());
            Article fave = db.articleDao().findByAuthorName("oldfave");
            assertEquals(1, rows(db.getArticleDao().getArticlesByIds(new int[] {(int) fave.articleId})).size());
            // Both postDao and the feed's article count see all four rows, archived and favourite
            // included.
            assertEquals(4, db.postDao().getIdsByFeed(fid).length);
            assertEquals(4, db.feedDao().countArticles(fid));
            // older than 5 days: only the old article that is no favourite
            assertEquals(1, db.articleDao().countOlderThan(5));
            assertEquals("old", db.articleDao().findOlderThan(5).get(0).authorName);
            // The favourite survives the age delete, while the plain old article is gone.
            db.articleDao().deleteOlderThan(5);
            assertNotNull(db.articleDao().findByAuthorName("oldfave"));
            assertNull(db.articleDao().findByAuthorName("old"));
            db.articleDao().updateFavorite(0, fave.articleId);
            db.articleDao().updateArchived(1, fave.articleId);
            // oldfave is now archived too, so the archive count goes from 1 to 2.
            assertEquals(2, db.articleDao().countArchives());
            fave.alias = "edited";
            db.articleDao().update(fave);
            assertEquals("edited", db.articleDao().findByAuthorName("oldfave").alias);
            // deleteById marks the row, which the counts then leave out
            db.getArticleDao().deleteById(fave.articleId);
            // Three rows remain after the age delete; with oldfave marked, count leaves it out and
            // reads 2.
            assertEquals(2, db.articleDao().count());
            // Deleting by the feed's own ids clears every row still listed for it.
            db.postDao().deleteByIds(db.postDao().getIdsByFeed(fid));
            assertEquals(0, db.postDao().getIdsByFeed(fid).length);
            return null;
        });
    }

    @Test
    public void categories() throws Exception {
        bg(() -> {
            // Inserted with id 0, the category gets a generated id that is greater than 0.
            db.categoryDao().insert(new Category(0, "drupal", 0, 0, 0));
            Category category = db.categoryDao().findByName("drupal");
            assertTrue(category.getCategoryId() > 0);
            // The getAudioDao count reads 1 after this single category insert.
            assertEquals(1, db.getAudioDao().count());
            db.feedDao().insert(feed(0, 0, "f"));
            Article article = article(db.feedDao().findByUrl("f").feedId, 0, 0, 1600000000000L, "g");
            article.changed = category.getCategoryId();
            db.articleDao().insert(article);
            assertEquals("drupal", rows(db.getAudioDao().getAllCategories()).get(0).getName());
            assertEquals(1, rows(db.getAudioDao().getCategoriesByParent(0)).size());
            return null;
        });
    }

    /**
     * The guid argument is what getByDownloadUrl later matches, and "title" reads back as name.
     */
    private static Podcast podcast(long feedId, String guid) {
        return new Podcast(0, feedId, 60, 0, 0, 0, 0, 0, "feed", null, guid, "author", "title", "d",
                "audio", "link", "url", "2020", null);
    }

    @Test
    public void podcasts() throws Exception {
        bg(() -> {
            db.feedDao().insert(feed(0, 2, "p"));
            long fid = db.feedDao().findByUrl("p").feedId;
            db.podcastDao().insert(podcast(fid, "http://h/1.mp3"));
            db.podcastDao().insert(podcast(fid, "http://h/2.mp3"));
            Podcast one = db.podcastDao().getByDownloadUrl("http://h/1.mp3");
            assertEquals("title", one.name);
            assertEquals(one.id, db.podcastDao().getPodcastById(one.id).id);
            assertNotNull(db.podcastDao().getPodcastByFeedId(fid));
            assertEquals(2, rows(db.getCategoryDao().getAllPodcasts()).size());
            assertEquals(2, rows(db.getCategoryDao().getPodcastsByParent(fid)).size());
            assertEquals(2, db.getCategoryDao().getQueuedPodcasts(5).size());
            db.podcastDao().updateFavorite(1, one.id);
            assertEquals(1, rows(db.getCategoryDao().getBookmarkedPodcasts()).size());
            // Stores the local path and sets the state that countByState(1) then finds on exactly
            // one row.
            db.getPodcastDao().updateDownloadInfo("/sd/1.mp3", 100, 1, one.id);
            assertEquals("/sd/1.mp3", db.podcastDao().getById(one.id).localPath);
            assertEquals(1, db.getCategoryDao().countByState(1));
            // the columns fill the fields in the order the reader passes them: duration into position
            db.episodeDao().updateDuration(99, one.id);
            assertEquals(99, db.podcastDao().getById(one.id).position);
            // getPodcastCount counts both episodes of the feed.
            assertEquals(2, db.feedDao().getPodcastCount(fid));
            one.author = "other";
            db.getCategoryDao().update(one);
            assertEquals("other", db.podcastDao().getById(one.id).author);
            // deleteById removes one episode from the listing; deleting by the feed's ids then
            // removes the rest, so getById returns null.
            db.getCategoryDao().deleteById(one.id);
            assertEquals(1, rows(db.getCategoryDao().getAllPodcasts()).size());
            db.podcastDao().deleteByIds(db.podcastDao().getIdsByFeed(fid));
            assertNull(db.podcastDao().getById(one.id));
            return null;
        });
    }

    @Test
    public void media() throws Exception {
        bg(() -> {
            db.feedDao().insert(feed(0, 1, "m"));
            long fid = db.feedDao().findByUrl("m").feedId;
            db.mediaDao().insert(new Media(0, fid, 0, 0, "vid1", "video", "Title", "thumb", "{}", "feed",
                    "chan", "Channel", "list", "2020-01-01", "PT1M", 0, 0, 0));
            // Read back by feed id to learn the generated mediaId that the later calls use.
            Media media = db.mediaDao().getMediaByFeedId(fid);
            assertEquals("vid1", media.videoId);
            assertEquals("Title", db.getQueueDao().loadMedia(media.mediaId).title);
            // The no-argument loadMedia returns this row, the only one stored.
            assertEquals(media.mediaId, db.getQueueDao().loadMedia().mediaId);
            assertEquals(1, rows(db.getQueueDao().getAllMedia()).size());
            assertEquals(1, rows(db.getQueueDao().getMediaByTitle("video")).size());
            assertEquals(1, rows(db.getQueueDao().getMediaByBook(fid)).size());
            // updatePlayedTime writes the value that loadMedia reads back as position.
            db.mediaDao().updatePlayedTime(42, media.mediaId);
            assertEquals(42, db.mediaDao().loadMedia(media.mediaId).position);
            assertEquals(1, db.feedDao().getPodcastItemCount(fid));
            // Removing by id drops the feed's item count from 1 to 0; after the delete by the
            // feed's ids as well, loadMedia returns null.
            db.podcastItemDao().deleteById(media.mediaId);
            assertEquals(0, db.feedDao().getPodcastItemCount(fid));
            db.mediaDao().deleteByIds(db.mediaDao().getIdsByFeed(fid));
            assertNull(db.mediaDao().loadMedia(media.mediaId));
            return null;
        });
    }

    @Test
    public void notes() throws Exception {
        // Waits for first-creation seeding to finish before inserting.
        seeded();
        bg(() -> {
            // Book 2, sort order 5; the title My note reads back as summary.
            db.noteDao().insert(new Note(0, 2, 5, "2020", "category", "My note", "body", "data"));
            Note note = db.noteDao().findByTitle("My note");
            assertEquals(5, note.sortOrder);
            assertEquals("My note", db.noteDao().findById(note.entityId).summary);
            assertEquals(1, rows(db.getSubscriptionDao().getNotesByBook(2)).size());
            assertEquals(1, rows(db.getSubscriptionDao().getAllNotes()).size());
            assertEquals(1, rows(db.getSubscriptionDao().getNotesByIds(new int[] {(int) note.entityId})).size());
            note.link = "edited";
            db.noteDao().update(note);
            assertEquals("edited", db.noteDao().findById(note.entityId).link);
            // The raw query sees a single note, so the seeding added no notes.
            assertEquals(1, db.getSubscriptionDao().searchIds(new SimpleSQLiteQuery("SELECT id FROM notes")).length);
            db.getSubscriptionDao().delete(note);
            assertNull(db.noteDao().findById(note.entityId));
            return null;
        });
    }

    @Test
    public void commands() throws Exception {
        seeded();
        bg(() -> {
            db.commandDao().insert(new Command(0, 2, "2020", "site", "cache:rebuild", "body", "data", "action"));
            List<Command> list = db.commandDao().findByBook(2); // after the three seeded commands
            assertEquals(4, list.size());
            Command command = db.commandDao().findById(list.get(3).entityId);
            assertEquals("action", command.action);
            assertEquals("cache:rebuild", command.summary);
            // Book 2 holds 4 commands, which is also the total, so every seeded command is in book
            // 2.
            assertEquals(4, rows(db.getDownloadDao().getCommandsByBook(2)).size());
            assertEquals(4, rows(db.getDownloadDao().getAllCommands()).size());
            assertEquals(1, rows(db.getDownloadDao().getCommandsByIds(new int[] {(int) command.entityId})).size());
            command.link = "new body";
            db.commandDao().update(command);
            assertEquals("new body", db.commandDao().findById(command.entityId).link);
            return null;
        });
    }

    @Test
    public void documentations() throws Exception {
        seeded();
        bg(() -> {
            db.documentationDao().insert(new Documentation(0, 3, "2020", "intro", "index.md", "body", "data"));
            List<Documentation> list = db.documentationDao().findByBook(3); // after the three seeded pages
            assertEquals(4, list.size());
            Documentation doc = db.documentationDao().findById(list.get(3).entityId);
            assertEquals("index.md", doc.summary);
            assertEquals(4, rows(db.getPlaylistDao().getDocumentationsByBook(3)).size());
            // Book 3 has 4 pages while all books together hold 7, so 3 seeded pages sit in other
            // books.
            assertEquals(7, rows(db.getPlaylistDao().getAllDocumentations()).size());
            assertEquals(1, rows(db.getPlaylistDao().getDocumentationsByIds(new int[] {(int) doc.entityId})).size());
            doc.link = "fetched";
            db.documentationDao().update(doc);
            assertEquals("fetched", db.documentationDao().findById(doc.entityId).link);
            assertEquals(4, db.getPlaylistDao().searchIds(new SimpleSQLiteQuery("SELECT id FROM documentations WHERE bid = 3")).length);
            return null;
        });
    }

    @Test
    public void booksAndAuthorsSeededOnceOnFirstCreation() throws Exception {
        seeded();
        bg(() -> {
            assertEquals(3, db.getAuthorDao().count());
            // Codes A and B look up the console and Drush books, and code C resolves to the same
            // book as A.
            Book console = db.bookDao().findById(Book.typeForCode('A'));
            Book drush = db.bookDao().findById(Book.typeForCode('B'));
            assertEquals("https://github.com/hechoendrupal/drupal-console-book", console.getDescription());
            assertEquals("https://github.com/drush-ops/drush", drush.getDescription());
            assertEquals("Drush", drush.title);
            assertEquals("drush-ops", drush.author);
            assertEquals(console.bookId, db.bookDao().findById(Book.typeForCode('C')).bookId);
            assertEquals(3, rows(db.getBookDao().getAllBooks()).size());
            return null;
        });
        // Closes the database and starts the app again on the existing file, to check that the
        // seed is not repeated.
        db.close();
        app = AppStart.start();
        db = app.getDatabase();
        // The file exists now: no creation runs, and the database counts as created at once.
        seeded();
        bg(() -> {
            assertEquals(3, rows(db.getBookDao().getAllBooks()).size());
            assertEquals(3, db.getAuthorDao().count());
            return null;
        });
    }

    @Test
    public void pagedListLoadsPastItsFirstPage() throws Exception {
        bg(() -> {
            db.feedDao().insert(feed(0, 0, "f"));
            long fid = db.feedDao().findByUrl("f").feedId;
            for (int i = 0; i < 95; i++)
                db.articleDao().insert(article(fid, 0, 0, 1600000000000L + i, "a" + i));
            return null;
        });
        // The latest articles list (32) as the articles tab loads it.
        ArticleListViewModel model = new ArticleListViewModel();
        model.loadArticles(app, 32, 0, 0);
        LiveData<PagedList<Article>> live = model.getArticles();
        live.observeForever(list -> { });
        // Waits until the first page has loaded and item 0 is present.
        waitFor(() -> live.getValue() != null && live.getValue().get(0) != null);
        PagedList<Article> list = live.getValue();
        // size counts all 95 rows, but positions past the loaded pages stay null placeholders
        // until they are loaded.
        assertEquals(95, list.size());
        assertNull(list.get(90));
        // loadAround(80) requests the pages near the end, after which position 90 is filled.
        list.loadAround(80);
        waitFor(() -> list.get(90) != null);
        // Newest first: position 90 of 95 is a4, the row dated at the base time plus 4.
        assertEquals("a4", list.get(90).authorName);
    }
}
