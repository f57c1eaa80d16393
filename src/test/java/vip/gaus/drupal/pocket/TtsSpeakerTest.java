/*
 * Checks that TtsSpeaker speaks exactly the text its build methods give for an article, a note, a
 * documentation page and a command. It uses Robolectric's shadow of the TextToSpeech engine the
 * speaker created. The test calls the engine's init listener with SUCCESS itself. spoken() then
 * clears the last spoken text, runs a speak call and waits until the shadow records new text. The
 * second test shows that after shutdown and release, getting the speaker again makes a new engine
 * that can speak.
 */
package vip.gaus.drupal.pocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.speech.tts.TextToSpeech;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;

import vip.gaus.drupal.pocket.db.entity.Article;
import vip.gaus.drupal.pocket.db.entity.Command;
import vip.gaus.drupal.pocket.db.entity.Documentation;
import vip.gaus.drupal.pocket.db.entity.Note;

/** The speaker, got as the reader gets it, speaks the texts it builds for each kind of page. */
@RunWith(RobolectricTestRunner.class)
public class TtsSpeakerTest {

    /**
     * Clearing first means a text left from an earlier speak call cannot pass for this one's; the
     * wait ends on the first text recorded after it.
     */
    private static String spoken(TtsSpeaker speaker, Runnable speak) throws InterruptedException {
        ShadowTextToSpeech engine = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        engine.clearLastSpokenText();
        speak.run();
        AppStart.idleUntil(() -> engine.getLastSpokenText() != null);
        return engine.getLastSpokenText();
    }

    @Test
    public void speaksArticleNoteDocumentationAndCommand() throws Exception {
        AppController app = AppStart.start();
        TtsSpeaker speaker = app.getTtsSpeaker();
        ShadowTextToSpeech engine = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // Calls the listener the speaker registered with the engine, with SUCCESS, as the engine
        // would once ready.
        engine.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        ShadowLooper.idleMainLooper();

        Article article = new Article(1, 1, 0, 0, 0, "http://127.0.0.1/a", "g1", "Planet Drupal", "News",
                "Drupal 8.6 released", null, null, "1544436000000", "Drupal 8.6 released");
        String text = spoken(speaker, () -> speaker.speakArticle(article, false));
        // Compared with the built text, so the spoken text must be exactly what buildArticleText
        // gives for the same flag.
        assertEquals(speaker.buildArticleText(article, false), text);
        assertTrue(text.contains("Drupal 8.6 released"));
        // an article of no feed speaks no "null" in the feed's place
        Article own = new Article(2, 1, 0, 0, 0, "http://127.0.0.1/b", "g1", null, "News",
                "My notes", null, null, "1544436000000", "My notes");
        // The eighth constructor argument, the feed name, is null here.
        assertFalse(speaker.buildArticleText(own, false).contains("null"));

        Note note = new Note(1, 2, 0, "2018", "Tips", "Clear the cache", "<p>drush cr</p>", null);
        text = spoken(speaker, () -> speaker.speakNote(note, false));
        assertEquals(speaker.buildNoteText(note), text);
        // The note body is given as HTML, and the spoken text must keep its words "drush cr".
        assertTrue(text.contains("drush cr"));

        Documentation page = new Documentation(1, 2, "2018", "Basics", "Getting started", "<p>Run drupal</p>", "intro.md");
        text = spoken(speaker, () -> speaker.speakDocumentation(page, false));
        assertEquals(speaker.buildDocumentationText(page), text);
        assertTrue(text.contains("Run drupal"));

        Command command = new Command(1, 2, "2018", "Commands", "about", "<p>Shows the site</p>", "about.md", "about");
        text = spoken(speaker, () -> speaker.speakCommand(command, false));
        assertEquals(speaker.buildCommandText(command), text);
        assertTrue(text.contains("Shows the site"));
    }

    /** A reader that closes (shutdown, release) leaves the speaker usable for the next one. */
    @Test
    public void nextReaderSpeaksAfterTheFirstReleasedTheSpeaker() throws Exception {
        AppController app = AppStart.start();
        TtsSpeaker first = app.getTtsSpeaker();
        ShadowTextToSpeech firstEngine = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        firstEngine.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        // Both calls, as a closing reader makes them, happen before the speaker is asked for
        // again.
        first.shutdown();
        first.release();

        TtsSpeaker next = app.getTtsSpeaker();
        ShadowTextToSpeech engine = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // A different engine instance shows that a new TextToSpeech was created for the next
        // reader.
        assertNotSame(firstEngine, engine);
        assertNotNull(engine.getOnInitListener());
        // As for the first engine, the init listener is called with SUCCESS before speaking.
        engine.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        Note note = new Note(1, 2, 0, "2018", "Tips", "Clear the cache", "<p>drush cr</p>", null);
        assertEquals(next.buildNoteText(note), spoken(next, () -> next.speakNote(note, false)));
    }
}
