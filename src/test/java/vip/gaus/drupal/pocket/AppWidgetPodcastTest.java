/*
 * Drives the podcast widget through broadcasts. The first test checks the shown title, the service
 * start intent, next and previous stepping, and opening the podcast screen for the current episode
 * from rows inserted straight into the database. The second test binds a real MediaPlayerService,
 * lets the widget start it, and checks that it plays the queued episode's URL. The two tests share
 * the episode builder and the broadcast helpers.
 */
package vip.gaus.drupal.pocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.List;

import vip.gaus.drupal.pocket.free.R;
import vip.gaus.drupal.pocket.media.Audio;
import vip.gaus.drupal.pocket.ui.ActivityMain;
import vip.gaus.drupal.pocket.widget.MediaPlayerService;

/** The podcast widget shows the queued episode, plays the queue, steps through it, opens the app. */
@RunWith(RobolectricTestRunner.class)
public class AppWidgetPodcastTest {

    /**
     * Searches from the newest broadcast back and returns the latest intent with the action, or
     * null when none was sent.
     */
    static Intent last(AppController app, String action) {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (action.equals(sent.get(i).getAction())) return sent.get(i);
        }
        return null;
    }

    private static Audio episode(long id) {
        return new Audio(id, 60000, 0, "Episode " + id, "Host", "http://127.0.0.1/e" + id + ".mp3", "Cast",
                "Talk " + id, null, "Cast", 0, "http://127.0.0.1/e" + id, 0);
    }

    private static void send(AppController app, String action, int widget) {
        app.sendBroadcast(new Intent(app, AppWidgetPodcast.class).setAction(action)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widget));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private static String title(AppController app) {
        // Reads the podcast provider's static widgetViews, not the article provider's remoteViews.
        return AppWidgetArticleTest.text(app, AppWidgetPodcast.class, "widgetViews", R.id.wp__title);
    }

    @Test
    public void showsPlaysStepsAndOpensTheEpisode() throws Exception {
        AppController app = AppStart.start();
        ArrayList<Audio> queue = new ArrayList<>();
        queue.add(episode(41));
        queue.add(episode(42));
        app.getPlaybackState().setAudioQueue(queue);
        app.getPlaybackState().setCurrentIndex(0);
        // The static index is not reset by AppStart, so it is set before the widget is created.
        AppWidgetPodcast.currentIndex = -1;

        int widget = shadowOf(AppWidgetManager.getInstance(app)).createWidget(AppWidgetPodcast.class, R.layout.widget_podcast);
        assertEquals("Episode 41", title(app));

        send(app, "vip.gaus.drupal.pocket.action.WIDGET_PODCAST_PLAY", widget);
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull(started);
        assertEquals(MediaPlayerService.class.getName(), started.getComponent().getClassName());
        // The start intent carries the initiator value 1006 and the whole queue of two episodes,
        // not only the current one.
        assertEquals(1006, started.getIntExtra("MEDIAPLAYER_INITIATOR", 0));
        List<Audio> handed = started.getParcelableArrayListExtra("MEDIAPLAYER_LIST");
        assertEquals(2, handed.size());

        send(app, "vip.gaus.drupal.pocket.action.WIDGET_PODCAST_NEXT", widget);
        // Next moves the index from 0 to 1 and previous brings it back to 0, and the title follows
        // each time.
        assertEquals(1, app.getPlaybackState().getCurrentIndex());
        assertEquals("Episode 42", title(app));
        send(app, "vip.gaus.drupal.pocket.action.WIDGET_PODCAST_PREV", widget);
        assertEquals(0, app.getPlaybackState().getCurrentIndex());
        assertEquals("Episode 41", title(app));

        send(app, "vip.gaus.drupal.pocket.action.WIDGET_PODCAST_TO_ACTIVITY", widget);
        // Because previous returned to index 0, the opened activity names episode 41 and its feed
        // "Cast".
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(ActivityMain.class.getName(), opened.getComponent().getClassName());
        assertEquals("vip.gaus.drupal.pocket.action.ACTIVITY_GOHOME", opened.getAction());
        assertEquals("Cast", opened.getStringExtra("EXTRA_WIDGET_FEED"));
        assertEquals(41, opened.getIntExtra("EXTRA_WIDGET_PODCAST_ID", 0));
        assertTrue(opened.getBooleanExtra("EXTRA_WIDGET_IS_PODCAST", false));

        // the app opens the podcast screen on that episode of that feed
        AppStart.bg(() -> {
            // The rows are written with raw SQL inside bg because the database refuses the main
            // thread. The feed row's name 'Cast' matches the intent's feed extra, and the podcast
            // row points at feed 5.
            android.arch.persistence.db.SupportSQLiteDatabase db = app.getDatabase().getOpenHelper().getWritableDatabase();
            db.execSQL("INSERT INTO feeds (id, name, url, type, subscribed, bookmark, excluded, count) VALUES (5, 'Cast', ?, 2, 1, 0, 0, 1)",
                    new Object[]{"http://127.0.0.1/cast.rss"});
            db.execSQL("INSERT INTO podcasts (id, fid, filesize, downloaded, duration, position, fave, archive, guid, title, url) "
                    + "VALUES (41, 5, 1, 0, 60, 0, 0, 0, ?, 'Episode 41', ?)", new Object[]{"http://127.0.0.1/e41.mp3", "http://127.0.0.1/e41.mp3"});
            return null;
        });
        // setup runs the activity's whole start lifecycle with the widget's intent. drainDisk then
        // waits for queued disk work, and the looper is run until the fragment appears; its tag
        // ends in episode 41 and feed 5.
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class, opened).setup().get();
        AppStart.drainDisk(app);
        AppStart.idleUntil(() -> main.getSupportFragmentManager().findFragmentByTag("podcastFeed73_41_5") != null);
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("podcastFeed73_41_5"));
    }

    /** The widget's play starts the player on the queued episode, and it keeps playing. */
    @Test
    public void playPlaysTheQueuedEpisode() throws Exception {
        AppController app = AppStart.start();
        ArrayList<Audio> queue = new ArrayList<>();
        queue.add(episode(41));
        app.getPlaybackState().setAudioQueue(queue);
        app.getPlaybackState().setCurrentIndex(0);
        // The registered media info has a 60000 ms duration and a 0 preparation delay, so the
        // shadow player can prepare this URL at once.
        DataSource source = DataSource.toDataSource("http://127.0.0.1/e41.mp3");
        ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(60000, 0));
        // Services built by earlier tests are never destroyed: no player runs in this app yet.
        MediaPlayerService.running = false;
        // The widget binds to this player, which is created once the widget has started it.
        ServiceController<MediaPlayerService> player = Robolectric.buildService(MediaPlayerService.class);
        // The binder is registered before the widget exists, so the widget's bind reaches this
        // controller's service.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MediaPlayerService.class),
                player.get().onBind(null));
        int widget = shadowOf(AppWidgetManager.getInstance(app)).createWidget(AppWidgetPodcast.class, R.layout.widget_podcast);

        app.sendBroadcast(new Intent(app, AppWidgetPodcast.class)
                .setAction("vip.gaus.drupal.pocket.action.WIDGET_PODCAST_PLAY")
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widget));
        // Running the looper lets the receiver handle play and start the service. That start
        // intent is then given to the controller, which creates the service and runs
        // onStartCommand with start id 1.
        ShadowLooper.idleMainLooper();
        player.withIntent(shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        // The looper runs again so the player's prepare and start callbacks complete before
        // isPlaying is checked.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(player.get().isPlaying());
        // The data source must be the URL of the queued episode.
        assertEquals(source, shadowOf(player.get().getMediaPlayer()).getDataSource());
    }
}
