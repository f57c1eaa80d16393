package vip.gaus.drupal.pocket;

import com.squareup.picasso.Picasso;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.concurrent.CountDownLatch;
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
        AppController app = (AppController) RuntimeEnvironment.getApplication();
        app.onCreate();
        return app;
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
