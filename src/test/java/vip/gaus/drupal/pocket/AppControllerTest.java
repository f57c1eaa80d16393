/*
 * Checks, under Robolectric, that the application object built by AppStart.start wires up its
 * parts, installs a crash handler that writes a file the app can share, and turns the stored
 * player status into a stop broadcast. Each test begins with AppStart.start, which clears the
 * static singletons and runs onCreate again, so no test sees objects or state built by another.
 */
package vip.gaus.drupal.pocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import vip.gaus.drupal.pocket.common.PlaybackState;
import vip.gaus.drupal.pocket.free.R;

@RunWith(RobolectricTestRunner.class)
public class AppControllerTest {

    /** The start builds every part, and each name callers use gives that part. */
    @Test
    public void startBuildsThePartsCallersAskFor() throws Exception {
        // start returns the application Robolectric made for this test after rerunning its
        // onCreate, so getInstance must point at that same object and not at one left from an
        // earlier test.
        AppController app = AppStart.start();
        assertSame(app, AppController.getInstance());
        assertNotNull(app.getDatabase());
        assertNotNull(app.getDownloader());
        assertNotNull(app.getNotifier());
        assertNotNull(app.getExporter());
        assertNotNull(app.getExecutor());
        // From here, each assertSame pair means two getter names give one shared object; a change
        // that gives one of those names its own instance fails here.
        assertSame(app.getExecutor(), app.getExecutors());
        assertSame(app.getExecutor(), app.getScheduledExecutor());
        assertNotNull(app.getAnalytics());
        assertSame(app.getAnalytics(), app.getRepository());
        assertSame(app.getAnalytics(), app.getSearch());
        assertNotNull(app.getSyncManager());
        assertSame(app.getSyncManager(), app.getPodcastRepository());
        assertNotNull(app.getPlaybackState());
        assertSame(app.getPlaybackState(), app.getPreferenceStore());
        assertNotNull(app.getAppPrefs());
        assertSame(app.getAppPrefs(), app.getContentHelper());
        assertSame(app.getAppPrefs(), app.getFavorites());
        assertNotNull(app.getSettings());
        assertSame(app.getSettings(), app.getPrefs());
        assertSame(app.getSettings(), app.getDownloadStore());
        assertNotNull(app.getCache());
        assertSame(app.getCache(), app.getImageLoader());
        assertSame(app.getCache(), app.getAppFiles());
        assertNotNull(app.getSessionManager());
        assertSame(app.getSessionManager(), app.getVideoLinkBuilder());
        // These two getters are only checked for giving one object.
        assertSame(app.getMediaController(), app.getTtsSpeaker());
        // The start also makes the app's folders.
        assertTrue(new File(app.getFilesDir(), "podcasts").isDirectory());
    }

    /** Crash logging is installed and writes the crash file the About sheet offers. */
    @Test
    public void uncaughtExceptionIsWrittenToTheCrashFile() throws Exception {
        AppController app = AppStart.start();
        // The handler that onCreate installed is kept aside and the default is cleared while the
        // test calls a separate CrashLog directly; the finally block puts the kept handler back so
        // later code sees the same default.
        Thread.UncaughtExceptionHandler installed = Thread.getDefaultUncaughtExceptionHandler();
        assertTrue(installed instanceof CrashLog);
        Thread.setDefaultUncaughtExceptionHandler(null);
        try {
            new CrashLog().uncaughtException(Thread.currentThread(),
                    new IllegalStateException("boom in test"));
            // The crash file and the log file must be one file, since the report below attaches
            // the log file.
            File crash = CrashLog.getCrashFile();
            assertTrue(crash.exists());
            assertEquals(crash, CrashLog.getLogFile());
            String text = new String(Files.readAllBytes(crash.toPath()), StandardCharsets.UTF_8);
            assertTrue(text.contains("boom in test"));
            // The report attaches it through the manifest's FileProvider (authority and paths agree).
            Uri uri = FileProvider.getUriForFile(app, app.getString(R.string.provider_authority),
                    CrashLog.getLogFile());
            // FileProvider.getUriForFile throws IllegalArgumentException for a file outside its
            // configured paths, so reaching a content URI shows the crash file lies inside them.
            assertEquals("content", uri.getScheme());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(installed);
        }
    }

    /** The in-app player's status, stored under the name its activity writes, is what decides the stop. */
    @Test
    public void stopPodcastWidgetReadsThePlayerStatus() throws Exception {
        AppController app = AppStart.start();
        // Paused is stored first, then playing, with a stop request after each. The two calls
        // together must send exactly one broadcast with the stop action. The broadcast list holds
        // every intent the app sent, so any other broadcast would also break the count.
        app.getPreferenceStore().setPlaybackStatus(PlaybackState.PAUSED.toString());
        app.stopPodcastWidget();
        app.getPreferenceStore().setPlaybackStatus(PlaybackState.PLAYING.toString());
        app.stopPodcastWidget();
        List<Intent> sent = Shadows.shadowOf(app).getBroadcastIntents();
        assertEquals(1, sent.size());
        assertEquals("vip.gaus.drupal.pocket.STOP_AUDIO", sent.get(0).getAction());
    }
}
