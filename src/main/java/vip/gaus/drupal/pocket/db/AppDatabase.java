package vip.gaus.drupal.pocket.db;

import android.arch.c.b.e;
import android.arch.c.b.f;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.o;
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

/**
 * Process-wide database. getDbCreated turns TRUE either at once for an existing file or after
 * first-time creation has run prepopulate.
 */
public abstract class AppDatabase extends f {
    private static final android.arch.c.b.a.a_2 MIGRATION_1_2 = new android.arch.c.b.a.a_2(1, 2) {

        @Override
        public void a(android.arch.c.a.b database) {
        }
    };
    private static AppDatabase instance;
    private final o<Boolean> dbCreated = new o<>();

    /**
     * Uses the application context, so the singleton holds no reference to the caller's context.
     */
    public static AppDatabase getInstance(final Context context, final AppExecutors executors) {
        if (instance == null)
            synchronized (AppDatabase.class) {
                if (instance == null) {
                    instance = buildDatabase(context.getApplicationContext(), executors);
                    // Runs only on first construction. Here an existing database file marks
                    // creation as done immediately.
                    instance.seedIfNeeded(context.getApplicationContext());
                }
            }
        return instance;
    }

    private static AppDatabase buildDatabase(final Context context, final AppExecutors executors) {

        // This file name must match the one checked in seedIfNeeded, or an existing database would
        // never be marked created.
        f.a_2 builder = e.a(context.getApplicationContext(), AppDatabase.class, "drupalpocket.db");
        builder.a(MIGRATION_1_2);

        builder.a(new f.b() {
            @Override
            public void a(android.arch.c.a.b db) {
                super.a(db);
                // Runs prepopulate on the disk IO executor, so the delay there does not block the
                // caller.
                executors.getDiskIO().execute(() -> prepopulate(context, executors));
            }
        });

        return (AppDatabase) builder.a(
                new android.arch.c.a.a.b()
        ).a();
    }

    /**
     * When this runs, getInstance returns the existing instance and does not build a second one.
     */
    private static void prepopulate(final Context context, final AppExecutors executors) {
        AppDatabase.pauseBriefly();
        AppDatabase.getInstance(context, executors).markDbCreated();
    }

    /**
     * Waits 4000 ms. An interrupt ends the wait early, but the flag is still set afterwards.
     */
    private static void pauseBriefly() {
        try {
            Thread.sleep(4000L);
        } catch (InterruptedException ignored) {
        }
    }

    private void seedIfNeeded(final Context context) {
        File db = context.getDatabasePath("drupalpocket.db");
        if (db.exists())
            markDbCreated();
    }

    /**
     * Only ever sets TRUE. Nothing in this class sets it back.
     */
    private void markDbCreated() {
        dbCreated.a(Boolean.TRUE);
    }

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
}
