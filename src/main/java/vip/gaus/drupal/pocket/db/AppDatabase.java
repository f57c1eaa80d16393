/*
 * Opens the app's single Room database and tells observers when it is ready. getInstance builds it
 * once under a class lock. When the database file is first created, Room's onCreate callback hands
 * seeding to the executor from getDiskIO. That executor writes the starter authors, books, pages
 * and commands, waits four seconds, then posts true to dbCreated. If the file already exists at
 * startup, seedIfNeeded posts true at once instead. Room supplies the abstract DAO getters, and
 * the plain methods at the end forward to them under other names.
 */
package vip.gaus.drupal.pocket.db;

import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.persistence.db.SupportSQLiteDatabase;
import android.content.Context;

import java.io.File;

import vip.gaus.drupal.pocket.AppExecutors;
import vip.gaus.drupal.pocket.db.dao.ArticleDao;
import vip.gaus.drupal.pocket.db.dao.AuthorDao;
import vip.gaus.drupal.pocket.db.dao.BookDao;
import vip.gaus.drupal.pocket.db.dao.CategoryDao;
import vip.gaus.drupal.pocket.db.dao.ChannelDao;
import vip.gaus.drupal.pocket.db.dao.CommandDao;
import vip.gaus.drupal.pocket.db.dao.FeedDao;
import vip.gaus.drupal.pocket.db.dao.MediaDao;
import vip.gaus.drupal.pocket.db.dao.NoteDao;
import vip.gaus.drupal.pocket.db.dao.NoteDao2;
import vip.gaus.drupal.pocket.db.dao.PodcastDao;

public abstract class AppDatabase extends RoomDatabase {
    /**
     * Registered in buildDatabase so Room has a path from schema version 1 to 2; the step runs no
     * SQL, so the tables are kept as they are.
     */
    private static final android.arch.persistence.room.migration.Migration MIGRATION_1_2 = new android.arch.persistence.room.migration.Migration(1, 2) {

        @Override
        public void migrate(android.arch.persistence.db.SupportSQLiteDatabase database) {
        }
    };
    /**
     * volatile so a thread that skips the lock in getInstance sees a fully built instance rather
     * than a half-published one.
     */
    private static volatile AppDatabase instance;
    /**
     * Holds no value until markDbCreated posts to it, and TRUE is the only value ever posted.
     */
    private final MutableLiveData<Boolean> dbCreated = new MutableLiveData<>();

    /**
     * Double-checked locking: the outer null test skips the lock once built, and the inner one
     * stops two threads that both saw null from building twice. Only the application context is
     * kept, so the singleton holds no Activity.
     */
    public static AppDatabase getInstance(final Context context, final AppExecutors executors) {
        if (instance == null)
            synchronized (AppDatabase.class) {
                if (instance == null) {
                    instance = buildDatabase(context.getApplicationContext(), executors);
                    // Runs right after build inside the lock, so a database left by an earlier run
                    // reports ready without onCreate, which Room does not fire for an existing
                    // file.
                    instance.seedIfNeeded(context.getApplicationContext());
                }
            }
        return instance;
    }

    private static AppDatabase buildDatabase(final Context context, final AppExecutors executors) {

        // The Builder is held as a raw type, which is why build() below needs the cast to
        // AppDatabase.
        RoomDatabase.Builder builder = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, "drupalpocket.db");
        builder.addMigrations(MIGRATION_1_2);

        builder.addCallback(new RoomDatabase.Callback() {
            @Override
            public void onCreate(android.arch.persistence.db.SupportSQLiteDatabase db) {
                super.onCreate(db);
                // onCreate runs on whichever thread first opens the database; seeding moves to the
                // getDiskIO executor so that thread is not held, and reaches the database again
                // through getInstance.
                executors.getDiskIO().execute(() -> prepopulate(context, executors));
            }
        });

        return (AppDatabase) builder.openHelperFactory(
                new android.arch.persistence.db.framework.FrameworkSQLiteOpenHelperFactory()
        ).build();
    }

    /**
     * Order matters: rows first, then the pause, then the ready flag, so getDbCreated observers
     * see true only after every insert has returned.
     */
    private static void prepopulate(final Context context, final AppExecutors executors) {
        AppDatabase.getInstance(context, executors).writeBooks();
        AppDatabase.pauseBriefly();
        AppDatabase.getInstance(context, executors).markDbCreated();
    }

    /**
     * The two books the documentation and command jobs read (Book.typeForCode gives 2 or 3), with
     * the authors their rows reference. The branch and base address are those the fetcher's paths
     * and the book list's links use. Book 1 holds the notes: the editor files a new note under it.
     * A few pages of each list follow (book, category, title, the path or command name the fetcher
     * reads); their texts come with the first update.
     */
    private void writeBooks() {
        // Writes go straight through Room's open helper, not the DAOs, with no surrounding
        // transaction: a failing insert throws and the rows before it stay.
        SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
        // bookmark, count, queued and excluded are fixed at 0; only id, name and url are bound.
        String author = "INSERT INTO authors (id, name, url, bookmark, count, queued, excluded) VALUES (?, ?, ?, 0, 0, 0, 0)";
        // Every seeded book starts with count 0 and branch 'master'; the bound values are id, aid,
        // title, description, author and url, in that order.
        String book = "INSERT INTO books (id, aid, count, branch, title, description, author, url) VALUES (?, ?, 0, 'master', ?, ?, ?, ?)";
        // Each author row goes in before the book whose aid names it; the notes author and book
        // carry no url.
        db.execSQL(author, new Object[] {1, "notes", null});
        db.execSQL(book, new Object[] {1, 1, "Notes", null, null, null});
        db.execSQL(author, new Object[] {2, "hechoendrupal", "https://github.com/hechoendrupal"});
        db.execSQL(author, new Object[] {3, "drush-ops", "https://github.com/drush-ops"});
        db.execSQL(book, new Object[] {2, 2, "Drupal Console", "https://github.com/hechoendrupal/drupal-console-book", "hechoendrupal", "https://github.com/hechoendrupal"});
        db.execSQL(book, new Object[] {3, 3, "Drush", "https://github.com/drush-ops/drush", "drush-ops", "https://github.com/drush-ops"});
        // The first three pages carry bid 2 and the last three bid 3.
        String page = "INSERT INTO documentations (bid, category, title, data) VALUES (?, ?, ?, ?)";
        db.execSQL(page, new Object[] {2, "Drupal Console", "What is the Drupal Console?", "about/what-is-the-drupal-console.md"});
        db.execSQL(page, new Object[] {2, "Drupal Console", "Why should I care about it?", "about/why-should-you-care-about-it.md"});
        db.execSQL(page, new Object[] {2, "Drupal Console", "Installing Drupal Console Launcher", "getting/launcher.md"});
        db.execSQL(page, new Object[] {3, "Drush", "Install", "install.md"});
        db.execSQL(page, new Object[] {3, "Drush", "Usage", "usage.md"});
        db.execSQL(page, new Object[] {3, "Drush", "Running Drupal cron tasks from Drush", "cron.md"});
        // bid is fixed at 2 in the SQL, so every seeded command belongs to book 2; the bound
        // values fill category, title, data and blurb.
        String command = "INSERT INTO commands (bid, category, title, data, blurb) VALUES (2, ?, ?, ?, ?)";
        db.execSQL(command, new Object[] {"about", "about", "about.md", "Displays basic information about Drupal Console project"});
        db.execSQL(command, new Object[] {"cache:rebuild", "cache:rebuild", "cache-rebuild.md", "Rebuild and clear all site caches."});
        db.execSQL(command, new Object[] {"site:install", "site:install", "site-install.md", "Install a Drupal project"});
    }

    /**
     * Sleeps 4000 ms on the thread running prepopulate; an interrupt ends the wait early and is
     * dropped, so markDbCreated still runs.
     */
    private static void pauseBriefly() {
        try {
            Thread.sleep(4000L);
        } catch (InterruptedException ignored) {
        }
    }

    /**
     * Only checks that the file is on disk and does not open the database, so it cannot trigger
     * onCreate; an absent file leaves dbCreated unset until seeding finishes.
     */
    private void seedIfNeeded(final Context context) {
        File db = context.getDatabasePath("drupalpocket.db");
        if (db.exists())
            markDbCreated();
    }

    /**
     * postValue may be called from any thread; observers get the value on the main thread, and
     * several posts before that dispatch collapse into one.
     */
    private void markDbCreated() {
        dbCreated.postValue(Boolean.TRUE);
    }

    /**
     * Returned as LiveData so callers can observe it but cannot post to it.
     */
    public LiveData<Boolean> getDbCreated() {
        return dbCreated;
    }

    public abstract FeedDao getFeedDao();

    public abstract CategoryDao getAudioDao();

    public abstract ArticleDao getArticleDao();

    public abstract AuthorDao getAuthorDao();

    public abstract BookDao getBookDao();

    public abstract NoteDao2 getSubscriptionDao();

    public abstract CommandDao getPlaylistDao();

    public abstract NoteDao getDownloadDao();

    public abstract MediaDao getQueueDao();

    public abstract ChannelDao getPlaybackDao();

    public abstract PodcastDao getPodcastDao();

    // The names the callers use for the DAOs above.
    public FeedDao feedDao() { return getFeedDao(); }

    public ArticleDao articleDao() { return getArticleDao(); }

    /**
     * articleDao and postDao both return the same getArticleDao() result.
     */
    public ArticleDao postDao() { return getArticleDao(); }

    public BookDao bookDao() { return getBookDao(); }

    /**
     * Each alias returns whatever its getter returns, so the type follows the getter, not the
     * alias name: categoryDao gives the CategoryDao from getAudioDao, noteDao the NoteDao2 from
     * getSubscriptionDao.
     */
    public CategoryDao categoryDao() { return getAudioDao(); }

    public NoteDao2 noteDao() { return getSubscriptionDao(); }

    /**
     * documentationDao returns the CommandDao from getPlaylistDao, while commandDao below returns
     * the NoteDao from getDownloadDao.
     */
    public CommandDao documentationDao() { return getPlaylistDao(); }

    public NoteDao commandDao() { return getDownloadDao(); }

    public MediaDao mediaDao() { return getQueueDao(); }

    /**
     * mediaDao and podcastItemDao both forward to getQueueDao.
     */
    public MediaDao podcastItemDao() { return getQueueDao(); }

    public PodcastDao podcastDao() { return getPodcastDao(); }

    /**
     * podcastDao, getCategoryDao and episodeDao all return the PodcastDao from getPodcastDao;
     * categoryDao above is the one that yields a CategoryDao.
     */
    public PodcastDao getCategoryDao() { return getPodcastDao(); }

    public PodcastDao episodeDao() { return getPodcastDao(); }
}
