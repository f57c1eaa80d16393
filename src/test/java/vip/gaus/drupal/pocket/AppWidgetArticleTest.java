/*
 * Drives the article widget only through broadcasts sent to its provider. Creating the widget
 * renders the title of the queued article. Play starts AppSpeechService, and the shadowed
 * text-to-speech engine speaks; a second play pauses; next moves the PlaybackState index on and
 * speaks the next article; disabling the widget unbinds the service. The text helper here and last
 * in AppWidgetPodcastTest are shared by both widget tests.
 */
package vip.gaus.drupal.pocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;

import vip.gaus.drupal.pocket.db.entity.Article;
import vip.gaus.drupal.pocket.free.R;
import vip.gaus.drupal.pocket.widget.AppSpeechService;

/** The article widget shows the queue, reads the article aloud through the speech service, pauses, moves on. */
@RunWith(RobolectricTestRunner.class)
public class AppWidgetArticleTest {

    /**
     * Reads a static RemoteViews field of the provider by name, applies it to a throwaway
     * FrameLayout and returns the text of one view. Renaming that field breaks this helper only
     * when the test runs, not at compile time.
     */
    static String text(AppController app, Class<?> provider, String field, int id) {
        RemoteViews views = ReflectionHelpers.getStaticField(provider, field);
        View shown = views.apply(app, new FrameLayout(app));
        return ((TextView) shown.findViewById(id)).getText().toString();
    }

    private static Article article(long id, String title) {
        // The body text repeats the title in lower case, so a spoken text that contains the title
        // as given (for example "First story") comes from the title and not the body.
        return new Article(id, 1, 0, 0, 0, "http://127.0.0.1/" + id, "g" + id, "Planet Drupal", "News",
                title, null, null, "1544436000000", "Text of the " + title.toLowerCase());
    }

    private static void send(AppController app, String action, int widget) {
        // Sends an explicit broadcast carrying the widget id, then runs the main looper for up to
        // a second so the provider's onReceive and the work it posts complete before the test
        // checks anything.
        app.sendBroadcast(new Intent(app, AppWidgetArticle.class).setAction(action)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widget));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void showsTheQueueSpeaksTheArticleAndMovesOn() throws Exception {
        AppController app = AppStart.start();
        // Speech mode is switched on before the widget exists, so the play action goes to the
        // speech service.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean(app.getString(R.string.pref_widget_is_tts), true).commit();
        ArrayList<Article> queue = new ArrayList<>();
        queue.add(article(1, "First story"));
        queue.add(article(2, "Second story"));
        app.getPlaybackState().setArticleQueue(queue);
        app.getPlaybackState().setArticleIndex(0);
        // AppStart resets only static fields whose type is the class itself or AppController, plus
        // the two widget fields it names, so this static int keeps its value from earlier tests
        // unless it is set here.
        AppWidgetArticle.currentIndex = -1;

        // Creating the widget runs its update, which fills the static remoteViews that the helper
        // reads.
        int widget = shadowOf(AppWidgetManager.getInstance(app)).createWidget(AppWidgetArticle.class, R.layout.widget_article);
        assertEquals("First story", text(app, AppWidgetArticle.class, "remoteViews", R.id.wa__title));

        // The service is created first and its binder is registered for its component, so a
        // bindService call from the widget connects to this same instance.
        ServiceController<AppSpeechService> speech = Robolectric.buildService(AppSpeechService.class).create();
        AppSpeechService service = speech.get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, AppSpeechService.class), service.onBind(null));
        // The init listener of the engine made last is called with SUCCESS by hand before any play
        // action is sent.
        ShadowTextToSpeech engine = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        engine.getOnInitListener().onInit(TextToSpeech.SUCCESS);

        send(app, "vip.gaus.drupal.pocket.action.WIDGET_ARTICLE_PLAY", widget);
        // getNextStartedService removes the intent it returns, so each started service is checked
        // once.
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull(started);
        assertEquals(AppSpeechService.class.getName(), started.getComponent().getClassName());
        // Speech may come after the broadcast has been handled, so the looper is run until the
        // engine has spoken, for at most ten seconds.
        AppStart.idleUntil(() -> engine.getLastSpokenText() != null);
        assertTrue(engine.getLastSpokenText().contains("First story"));
        Intent status = AppWidgetPodcastTest.last(app, "vip.gaus.drupal.pocket.action.WIDGET_ARTICLE_PLAYBACK");
        assertEquals("PLAYING", status.getStringExtra("SPEECH_PLAYBACK_STATUS"));

        // A second tap on play pauses.
        send(app, "vip.gaus.drupal.pocket.action.WIDGET_ARTICLE_PLAY", widget);
        status = AppWidgetPodcastTest.last(app, "vip.gaus.drupal.pocket.action.WIDGET_ARTICLE_PLAYBACK");
        assertEquals("PAUSED", status.getStringExtra("SPEECH_PLAYBACK_STATUS"));

        send(app, "vip.gaus.drupal.pocket.action.WIDGET_ARTICLE_NEXT", widget);
        // Next moves the shared index from 0 to 1, and the widget redraws with the second title.
        assertEquals(1, app.getPlaybackState().getArticleIndex());
        assertEquals("Second story", text(app, AppWidgetArticle.class, "remoteViews", R.id.wa__title));
        AppStart.idleUntil(() -> engine.getLastSpokenText().contains("Second story"));
        assertTrue(engine.getLastSpokenText().contains("Second story"));

        // Removing the last widget unbinds the speech service that an earlier broadcast bound and
        // stops it; the service then ends cleanly.
        send(app, AppWidgetManager.ACTION_APPWIDGET_DISABLED, widget);
        // Exactly one service connection is unbound when the last widget is removed.
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
        speech.destroy();
    }
}
