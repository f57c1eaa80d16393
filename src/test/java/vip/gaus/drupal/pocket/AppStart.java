package vip.gaus.drupal.pocket;

import com.squareup.picasso.Picasso;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import vip.gaus.drupal.pocket.common.FavesExporter;
import vip.gaus.drupal.pocket.db.AppDatabase;
import vip.gaus.drupal.pocket.remote.ITunesClient;

/**
 * Robolectric makes a new AppController for each test, while the parts it builds keep static
 * singletons (and AppController builds them only while its own is unset): they are cleared and
 * onCreate runs again, so each test starts the app afresh.
 */
public final class AppStart {
    private static final Class<?>[] SINGLETONS = {
            AppController.class, AppPrefs.class, AppFiles.class, PreferenceStore.class,
            EntitySaver.class, ItemActionController.class, PocketRepository.class,
            PodcastRepository.class, TtsSpeaker.class, VideoLinkBuilder.class, ITunesClient.class,
            FavesExporter.class, AppDatabase.class, Picasso.class};

    private AppStart() {
    }

    public static AppController start() throws Exception {
        AppController last = AppController.getInstance();
        // The last test's first-creation seed looks the database up again when it ends: it must
        // end before the singletons go, or it builds one for the next test on the last one's file.
        if (last != null && last.getExecutor() != null) drainDisk(last);
        if (last != null && last.getDatabase() != null) last.getDatabase().close();
        for (Class<?> type : SINGLETONS) {
            for (Field field : type.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) && !Modifier.isFinal(mod)
                        && (field.getType() == type || field.getType() == AppController.class)) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        // The article widget's binding to the speech service is static, shared by its instances.
        ReflectionHelpers.setStaticField(AppWidgetArticle.class, "serviceBound", false);
        ReflectionHelpers.setStaticField(AppWidgetArticle.class, "speechService", null);
        AppController app = (AppController) RuntimeEnvironment.getApplication();
        app.onCreate();
        return app;
    }

    /**
     * Runs database work off the main thread, as the app's tasks do (Room refuses the main
     * thread), and gives its result.
     */
    public static <T> T bg(Callable<T> body) throws Exception {
        FutureTask<T> task = new FutureTask<>(body);
        new Thread(task).start();
        try {
            return task.get(20, TimeUnit.SECONDS);
        } catch (ExecutionException e) {
            if (e.getCause() instanceof Exception) throw (Exception) e.getCause();
            throw e;
        }
    }

    /** Saves a feed as the editor does and gives its row id (articles must name a feed). */
    public static long feed(AppController app, String url) throws Exception {
        vip.gaus.drupal.pocket.db.entity.Feed feed = new vip.gaus.drupal.pocket.db.entity.Feed();
        feed.setFeedUrl("Feed " + url);
        feed.setSiteUrl(url);
        feed.setTypeCode(1);
        return bg(() -> {
            app.getRepository().saveFeed(feed);
            return app.getDatabase().feedDao().findByUrl(url).getFeedId();
        });
    }

    /**
     * Saves a note as the editor's Add note does (title, category, text, a date in milliseconds),
     * once the seed has written book 1, which the note's row references.
     */
    public static void note(AppController app, String title, String category, String text, String date) throws Exception {
        seeded(app);
        vip.gaus.drupal.pocket.db.entity.Note note = new vip.gaus.drupal.pocket.db.entity.Note();
        note.setSummary(title);
        note.setTimestamp(1L);
        note.setTextColorHex(category);
        note.setLink(text);
        note.setRawDate(date);
        bg(() -> app.getDownloader().saveNote(null, note));
    }

    /** Opens the database and waits for its first-creation seed (books 2 and 3) on the disk executor. */
    public static void seeded(AppController app) throws Exception {
        bg(() -> app.getDatabase().getOpenHelper().getWritableDatabase());
        drainDisk(app);
    }

    /** Waits for the work already handed to the (single-thread) disk executor. */
    public static void drainDisk(AppController app) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        app.getExecutor().getDiskIO().execute(done::countDown);
        if (!done.await(10, TimeUnit.SECONDS)) throw new AssertionError("disk executor stuck");
    }

    /** Runs the main looper until the condition holds or ten seconds pass. */
    public static void idleUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }
}
