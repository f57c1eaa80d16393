package vip.gaus.drupal.pocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.speech.tts.TextToSpeech;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;

import vip.gaus.drupal.pocket.db.entity.Note;

/** J7: a reader that closes (shutdown, release) leaves the speaker usable for the next one. */
@RunWith(RobolectricTestRunner.class)
public class TtsSpeakerRestartTest {

    @Test
    public void nextReaderSpeaksAfterTheFirstReleasedTheSpeaker() throws Exception {
        AppController app = AppStart.start();
        TtsSpeaker first = app.getTtsSpeaker();
        ShadowTextToSpeech firstEngine = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        firstEngine.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        first.shutdown();
        first.release();

        TtsSpeaker next = app.getTtsSpeaker();
        ShadowTextToSpeech engine = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        assertNotSame(firstEngine, engine);
        assertNotNull(engine.getOnInitListener());
        engine.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        Note note = new Note(1, 2, 0, "2018", "Tips", "Clear the cache", "<p>drush cr</p>", null);
        next.speakNote(note, false);
        AppStart.idleUntil(() -> engine.getLastSpokenText() != null);
        assertEquals(next.buildNoteText(note), engine.getLastSpokenText());
    }
}
