/*
 * Drives MediaPlayerService the way the player screen and the podcast widget start it: by start
 * intents with media extras. Episodes are served by LocalWeb and registered with
 * ShadowMediaPlayer, so the shadow player can prepare them. Status is read back from the app's
 * recorded broadcasts and from the service's notification. The media session callback, reached
 * through reflection, stands in for the notification and headset controls. The tests check
 * playback, pausing and resuming from the kept position, and skipping to the next episode in the
 * widget's queue.
 */
package vip.gaus.drupal.pocket.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.session.MediaSession;
import android.preference.PreferenceManager;
import android.support.v4.media.session.MediaSessionCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.List;

import vip.gaus.drupal.pocket.AppController;
import vip.gaus.drupal.pocket.AppStart;
import vip.gaus.drupal.pocket.LocalWeb;
import vip.gaus.drupal.pocket.free.R;
import vip.gaus.drupal.pocket.media.Audio;

/** The player service as the player screen and the podcast widget start it. */
@RunWith(RobolectricTestRunner.class)
public class MediaPlayerServiceTest {

    /**
     * Serves a short body at /e<id>.mp3 and registers a 60-second duration for that URL, so the
     * shadow player can prepare and report the episode.
     */
    private static Audio episode(LocalWeb web, long id) {
        String url = web.put("/e" + id + ".mp3", "ID3");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
        // The 60000 ms duration given to Audio matches the duration registered with the shadow
        // player.
        return new Audio(id, 60000, 0, "Episode " + id, "Host", url, "Cast", "Talk " + id, null, "Cast", 0,
                "http://127.0.0.1/e" + id, 0);
    }

    /** The status of the last playback broadcast whose action is the given one. */
    private static Intent lastStatus(AppController app, String action) {
        // Walks the recorded broadcasts from newest to oldest, so the latest status for the action
        // wins; it returns null when none matches.
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (action.equals(sent.get(i).getAction())) return sent.get(i);
        }
        return null;
    }

    /**
     * The media session's callback: the notification's and the headset's controls reach the
     * service through it (the transport controls' binder does not run here).
     */
    public static MediaSession.Callback session(MediaPlayerService service) {
        // Reads private fields by name: the service's mediaSession, then the framework session's
        // mCallback holder, then that holder's mCallback, which is the Callback; renaming any of
        // these fields breaks the lookup.
        MediaSessionCompat compat = ReflectionHelpers.getField(service, "mediaSession");
        Object handler = ReflectionHelpers.getField(compat.getMediaSession(), "mCallback");
        return ReflectionHelpers.getField(handler, "mCallback");
    }

    /** A screen that binds and leaves before anything plays lets the service go without a crash. */
    @Test
    public void bindingLeftBeforeAnyPlayEndsCleanly() throws Exception {
        // Creates, binds, unbinds and destroys the service without any start command, so nothing
        // has been prepared when it is torn down.
        AppStart.start();
        Robolectric.buildService(MediaPlayerService.class).create().bind().unbind().destroy();
    }

    /**
     * Starts one episode from the screen, then checks playback, the notification's controls,
     * pausing, resuming from the kept position and pausing on audio becoming noisy.
     */
    @Test
    public void playsTheScreensEpisodeWithControlsAndKeepsItsPosition() throws Exception {
        AppController app = AppStart.start();
        // The notification preference is turned on and committed synchronously before the service
        // starts, so the service reads it as set.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean(app.getString(R.string.pref_podcast_notification), true).commit();
        // Closing LocalWeb at the end of the block stops the episode server after the assertions.
        try (LocalWeb web = new LocalWeb()) {
            Audio audio = episode(web, 7);
            Intent start = new Intent(app, MediaPlayerService.class)
                    .putExtra("MEDIAPLAYER_INITIATOR", 1005).putExtra("MEDIAPLAYER_MEDIA", audio);
            ServiceController<MediaPlayerService> controller =
                    Robolectric.buildService(MediaPlayerService.class, start).create().startCommand(0, 1);
            MediaPlayerService service = controller.get();
            // Idling the main looper lets the queued prepare and start of the player run before
            // the assertions.
            ShadowLooper.idleMainLooper();

            assertTrue(service.isPlaying());
            assertEquals(DataSource.toDataSource(audio.getUrl()), shadowOf(service.getMediaPlayer()).getDataSource());
            String action = "vip.gaus.drupal.pocket.ON_MEDIA_PLAYBACK_BROADCAST_ACTION";
            Intent playing = lastStatus(app, action);
            assertEquals("PLAYING", playing.getStringExtra("MEDIAPLAYER_PLAYBACK_STATUS"));
            // The PLAYING broadcast carries the episode itself, so a receiver can tell which one
            // started.
            assertEquals(7, ((Audio) playing.getParcelableExtra("MEDIAPLAYER_MEDIA")).getId());
            NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            Notification shown = shadowOf(notifications).getNotification(101);
            assertNotNull(shown);
            // The posted notification must name a channel that exists, or it would not be shown on
            // Android 8 and later.
            assertNotNull(notifications.getNotificationChannel(shown.getChannelId()));
            // The first three notification actions, in order, must target the service with these
            // actions.
            String[] controls = {"ACTION_PREVIOUS", "ACTION_PAUSE", "ACTION_NEXT"};
            for (int i = 0; i < controls.length; i++) {
                Intent control = shadowOf(shown.actions[i].actionIntent).getSavedIntent();
                assertEquals("vip.gaus.drupal.pocket." + controls[i], control.getAction());
                assertEquals(MediaPlayerService.class.getName(), control.getComponent().getClassName());
            }
            // a control delivered to the service leaves the episode in place
            controller.withIntent(shadowOf(shown.actions[1].actionIntent).getSavedIntent()).startCommand(0, 2);
            assertFalse(shadowOf(service).isStoppedBySelf());

            // Advancing the clock 5 seconds lets playback move forward, so the position kept on
            // pause is at least 5000 ms.
            ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
            session(service).onPause();
            ShadowLooper.idleMainLooper();
            assertFalse(service.isPlaying());
            assertEquals("PAUSED", lastStatus(app, action).getStringExtra("MEDIAPLAYER_PLAYBACK_STATUS"));
            // The playback state keeps the paused position under the episode's id, 7.
            int kept = app.getPlaybackState().getPosition(7);
            assertTrue(kept >= 5000);

            session(service).onPlay();
            ShadowLooper.idleMainLooper();
            assertTrue(service.isPlaying());
            assertEquals("RESUMED", lastStatus(app, action).getStringExtra("MEDIAPLAYER_PLAYBACK_STATUS"));
            // After resuming, playback starts no earlier than the kept position.
            assertTrue(service.getCurrentPosition() >= kept);

            // An ACTION_AUDIO_BECOMING_NOISY broadcast, as on unplugging a headset, must pause
            // playback.
            app.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
            ShadowLooper.idleMainLooper();
            assertFalse(service.isPlaying());
        }
    }

    /**
     * Starts a two-episode queue from the widget at index 0, then skips to the next episode
     * through the session.
     */
    @Test
    public void nextPlaysTheWidgetsFollowingEpisode() throws Exception {
        AppController app = AppStart.start();
        try (LocalWeb web = new LocalWeb()) {
            ArrayList<Audio> queue = new ArrayList<>();
            queue.add(episode(web, 1));
            queue.add(episode(web, 2));
            // The queue goes in as a parcelable list with a start index; the refresh flag is set
            // with it.
            Intent start = new Intent(app, MediaPlayerService.class).putExtra("MEDIAPLAYER_INITIATOR", 1006)
                    .putExtra("MEDIAPLAYER_INDEX", 0).putExtra("MEDIAPLAYER_REFRESH_LIST", true)
                    .putParcelableArrayListExtra("MEDIAPLAYER_LIST", queue);
            ServiceController<MediaPlayerService> controller =
                    Robolectric.buildService(MediaPlayerService.class, start).create().startCommand(0, 1);
            ShadowLooper.idleMainLooper();
            String action = "vip.gaus.drupal.pocket.action.WIDGET_PODCAST_PLAYBACK";
            // Status reaches the widget on its own action, and the first status names episode 1.
            assertEquals(1, ((Audio) lastStatus(app, action).getParcelableExtra("MEDIAPLAYER_MEDIA")).getId());

            // onSkipToNext moves to episode 2, and the widget broadcast reports it as playing.
            session(controller.get()).onSkipToNext();
            ShadowLooper.idleMainLooper();
            Intent next = lastStatus(app, action);
            assertEquals("PLAYING", next.getStringExtra("MEDIAPLAYER_PLAYBACK_STATUS"));
            assertEquals(2, ((Audio) next.getParcelableExtra("MEDIAPLAYER_MEDIA")).getId());
            assertTrue(controller.get().isPlaying());
            // the widget shows the episode playing: its index moved with the player
            assertEquals(1, app.getPlaybackState().getCurrentIndex());
        }
    }
}
