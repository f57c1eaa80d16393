/*
 * Reads articles, documentation, commands and notes aloud through Android's TextToSpeech, as a
 * singleton. initTts creates the engine, and its init callback installs the progress listener,
 * picks the language and rate, marks the speaker ready and notifies the TtsListener. Each public
 * speak call schedules the work on the app scheduler with a delay of 600; the delayed task builds
 * the text, forces US English and passes it to speakNow, which speaks only when the engine is
 * ready and idle. Utterance callbacks keep the speaking flag up to date and forward completion and
 * errors to the listener.
 */
package vip.gaus.drupal.pocket;

import static vip.gaus.drupal.pocket.util.CommonUtils.isBlank;

import android.annotation.TargetApi;
import android.app.Application;
import android.os.Build;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import java.util.HashMap;
import java.util.Locale;

import vip.gaus.drupal.pocket.db.entity.Article;
import vip.gaus.drupal.pocket.db.entity.Command;
import vip.gaus.drupal.pocket.db.entity.Documentation;
import vip.gaus.drupal.pocket.db.entity.Note;
import vip.gaus.drupal.pocket.util.Logger;
import vip.gaus.web.HtmlUtils;
import vip.gaus.web.NumberFormatter;

public class TtsSpeaker {
    private static volatile TtsSpeaker instance;
    /**
     * Null until initTts succeeds and null again after shutdown; every speak path checks it.
     */
    private TextToSpeech tts = null;
    /**
     * Set to true only by a successful init callback and cleared by shutdown; speakNow refuses to
     * speak while it is false.
     */
    private boolean ready = false;
    /**
     * Read only inside the init callback, so changing it on an engine that already exists does not
     * alter the current rate.
     */
    private boolean slowRate = false;
    private Locale locale;
    private boolean speaking;
    private TtsListener listener;
    private AppController appController;
    /**
     * Runs once per engine after initTts. The null check covers a shutdown that clears the engine
     * before the callback arrives.
     */
    private TextToSpeech.OnInitListener initListener = status -> {
        if (status == TextToSpeech.SUCCESS) {
            if (tts == null) return;
            tts.setOnUtteranceProgressListener(this.progressListener);
            Locale translocale = getLocale();
            // The locale is applied only if the engine reports language, country or variant
            // support; otherwise the engine keeps its default language.
            if (tts.isLanguageAvailable(translocale) == TextToSpeech.LANG_AVAILABLE ||
                    tts.isLanguageAvailable(translocale) == TextToSpeech.LANG_COUNTRY_AVAILABLE ||
                    tts.isLanguageAvailable(translocale) == TextToSpeech.LANG_COUNTRY_VAR_AVAILABLE) {
                tts.setLanguage(translocale);
            }
            // When slowRate is false the rate is set to 0.8; when it is true the engine's own rate
            // is left unchanged.
            if (!slowRate) tts.setSpeechRate(0.8F);
            ready = true;
            if (listener != null) listener.onReady();
        } else if (status == TextToSpeech.ERROR) {
            // An init failure leaves ready false, so later speak requests are dropped, and the
            // listener is told.
            if (listener != null) listener.onError();
        }
    };
    /**
     * Utterance ids are the path strings passed to speakNow. On an error, speaking is reset and
     * the listener is told.
     */
    private final UtteranceProgressListener progressListener = new UtteranceProgressListener() {
        @Override
        public void onStart(String path) {
            speaking = true;
        }

        @Override
        public void onDone(String path) {
            speaking = false;
            // The path passed back is the utterance id given to speakNow, which lets the listener
            // tell which item finished.
            if (listener != null) listener.onDone(path);
        }

        @Override
        public void onError(String path) {
            speaking = false;
            if (listener != null) listener.onError();
        }
    };

    private TtsSpeaker(Application appController) {
        if (this.appController == null) this.appController = (AppController) appController;
    }

    /**
     * The first caller's Application becomes the context for the engine; later arguments are
     * ignored.
     */
    public static TtsSpeaker getInstance(Application options) {
        if (instance == null) {
            synchronized (TtsSpeaker.class) {
                if (instance == null) instance = new TtsSpeaker(options);
            }
        }
        return instance;
    }

    /**
     * Calling this again while an engine exists only updates slowRate. Returns this so that a call
     * can be chained.
     */
    public TtsSpeaker initTts(boolean isSlowRate) {
        if (tts == null) {
            try {
                // If construction throws, the error is logged and tts stays null, so every speak
                // request returns early.
                tts = new TextToSpeech(appController, initListener);
            } catch (Exception ex) {
                Logger.onError(ex);
            }
        }
        this.slowRate = isSlowRate;
        return this;
    }

    public void shutdown() {
        if (tts != null) {
            tts.stop();
            tts.shutdown();
            // Clearing tts lets a later initTts build a fresh engine, which is ready once its own
            // init callback has run.
            tts = null;
            ready = false;
        }
    }

    public void stop() {
        // Ends the current utterance and discards queued ones, but keeps the engine so it can
        // speak again without another init.
        if (tts != null) tts.stop();
    }

    public boolean isSpeaking() {
        // Both the local flag and the engine must report speaking; the flag alone can stay true
        // after an interruption.
        return speaking && tts != null && tts.isSpeaking();
    }

    @SuppressWarnings("deprecation")
    private void speakLegacy(String content, String path) {
        HashMap<String, String> params = new HashMap<>();
        // The utterance id is passed in the params map, so the progress callbacks receive the path
        // string.
        params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, path);
        if (tts != null) tts.speak(content, TextToSpeech.QUEUE_FLUSH, params);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void speakModern(String content, String path) {
        // The four-argument speak of API 21 takes the utterance id directly and needs no params
        // map.
        if (tts != null) tts.speak(content, TextToSpeech.QUEUE_FLUSH, null, path);
    }

    private void speakNow(String content, String path) {
        // A request that arrives before init finishes or while speech is playing is dropped, not
        // queued.
        if (ready && tts != null && !tts.isSpeaking()) {
            if (Build.VERSION.SDK_INT >= 21) {
                speakModern(content, path);
            } else speakLegacy(content, path);
            // Set here as well as in onStart, so isSpeaking can turn true before the engine's
            // first callback.
            speaking = true;
        }
    }

    public void speakArticle(final Article article, boolean articleTitleAsHeader) {
        if (tts == null) return;
        if (article == null) return;
        // The engine may be shut down before the delayed task runs; speakNow checks tts and ready
        // again at that point.
        appController.getExecutor().scheduler().schedule(() ->
                TtsSpeaker.this.speakArticleNow(article, articleTitleAsHeader), 600);
    }

    private void speakArticleNow(final Article article, boolean articleTitleAsHeader) {
        final String statement = buildArticleText(article, articleTitleAsHeader);
        // The published time serves as the utterance id that onDone returns for articles; the
        // other kinds use their row id.
        final String path = String.valueOf(article.getPublishedTime());
        // Each spoken item resets the language to US English, overriding any locale set earlier
        // through setLanguage.
        setLanguage(Locale.US);
        speakNow(statement, path);
        Logger.logInfo("AppTts", "doSpeak must speak!");
    }

    public void speakDocumentation(final Documentation documentation, boolean articleTitleAsHeader) {
        if (tts == null) return;
        if (documentation == null) return;
        appController.getExecutor().scheduler().schedule(() ->
                TtsSpeaker.this.speakDocumentationNow(documentation), 600);
    }

    private void speakDocumentationNow(final Documentation documentation) {
        final String statement = buildDocumentationText(documentation);
        final String path = String.valueOf(documentation.getId());
        setLanguage(Locale.US);
        speakNow(statement, path);
    }

    public void speakCommand(final Command command, boolean articleTitleAsHeader) {
        if (tts == null) return;
        if (command == null) return;
        appController.getExecutor().scheduler().schedule(() ->
                TtsSpeaker.this.speakCommandNow(command), 600);
    }

    private void speakCommandNow(final Command command) {
        final String statement = buildCommandText(command);
        final String path = String.valueOf(command.getId());
        setLanguage(Locale.US);
        speakNow(statement, path);
    }

    public void speakNote(final Note note, boolean articleTitleAsHeader) {
        if (tts == null) return;
        if (note == null) return;
        appController.getExecutor().scheduler().schedule(() ->
                TtsSpeaker.this.speakNoteNow(note), 600);
    }

    private void speakNoteNow(final Note note) {
        final String statement = buildNoteText(note);
        final String path = String.valueOf(note.getId());
        setLanguage(Locale.US);
        speakNow(statement, path);
    }

    /**
     * Builds "synopsis\n author\n title". Category "News" and synopsis "Home" give "News at Home\n
     * \n" followed by author, newline, space and title. If only one of category and synopsis is
     * present it is used alone; if both are blank nothing is printed in their place.
     */
    public String buildArticleText(Article article, boolean articleTitleAsHeader) {
        // Returns null for a null article.
        if (article == null) return null;
        String content = article.getTitle();
        String title = isBlank(content) ? " " : HtmlUtils.extractPlainText(content);
        // The spoken author comes from imageUrl through NumberFormatter; when that is blank, the
        // path is used instead.
        String author = isBlank(article.getImageUrl()) ? "" : NumberFormatter.format(article.getImageUrl());
        // The article's title (title column) is spoken before its text; without one the path is used.
        if (isBlank(author)) {
            author = article.getPath();
        }
        String category = article.getThumbnail();
        String synopsis = article.getDescription();
        // Normalisation runs only on non-blank values, so a null author from a null path is
        // printed as the word null.
        if (!isBlank(author)) author = HtmlUtils.normalizeAscii(author);
        if (!isBlank(category)) category = HtmlUtils.normalizeAscii(category);
        if (!isBlank(synopsis)) synopsis = HtmlUtils.normalizeAscii(synopsis);
        String displayVariable;
        if (!isBlank(category) && !isBlank(synopsis)) {
            displayVariable = String.format("%s at %s\n", category, synopsis);
        } else if (!isBlank(category)) {
            displayVariable = category;
        } else displayVariable = isBlank(synopsis) ? "" : synopsis;

        // With a blank category and synopsis, author "Ann" and title "Hi", the result is " \nAnn\n
        // Hi": empty prefix, space, newline, author, newline, space, title.
        return String.format("%s \n%s\n %s", displayVariable, author, title);
    }

    public String buildDocumentationText(Documentation documentation) {
        if (documentation == null) return null;
        String content = documentation.getLink();
        // A blank link becomes a single space, so the title slot is never empty in the formatted
        // text.
        String title = isBlank(content) ? " " : HtmlUtils.extractPlainText(content);
        if (isBlank(documentation.getSummary())) {
            content = "";
        } else content = NumberFormatter.format(documentation.getSummary());
        if (!isBlank(content)) content = HtmlUtils.normalizeAscii(content);
        // With a blank summary and a blank link the result is " \n  ": empty content, space,
        // newline, space, then the one-space title.
        return String.format("%s \n %s", content, title);
    }

    public String buildCommandText(Command command) {
        if (command == null) return null;
        String content = command.getIcon();
        String title = isBlank(content) ? " " : HtmlUtils.extractPlainText(content);
        if (isBlank(command.getTooltip())) {
            content = "";
        } else content = NumberFormatter.format(command.getTooltip());
        if (!isBlank(content)) content = HtmlUtils.normalizeAscii(content);
        return String.format("%s \n %s", content, title);
    }

    public String buildNoteText(Note note) {
        if (note == null) return null;
        String content = note.getLink();
        String title = isBlank(content) ? " " : HtmlUtils.extractPlainText(content);
        if (isBlank(note.getSummary())) {
            content = "";
        } else content = NumberFormatter.format(note.getSummary());
        // Notes convert their summary with HtmlUtils.fromHtml, whereas documentation and commands
        // use normalizeAscii.
        if (!isBlank(content)) content = HtmlUtils.fromHtml(content);
        return String.format("%s \n %s", content, title);
    }

    public void release() {
        // Only the listener is dropped; the engine keeps running until shutdown is called.
        if (listener != null) listener = null;
    }

    public void setLanguage(Locale language) {
        // A null locale falls back to US English. The value is kept so that a later init callback
        // also uses it.
        this.locale = language == null ? Locale.US : language;
        if (tts != null) tts.setLanguage(locale);
    }

    private Locale getLocale() {
        return locale == null ? Locale.US : locale;
    }

    // The names the reading screens use.
    public boolean isPlaying() { return isSpeaking(); }
    public boolean isShowing() { return isSpeaking(); }
    /**
     * Reports only that the engine finished init successfully, not whether it is speaking.
     */
    public boolean isReady() { return ready; }
    public void pause() { stop(); }
    public void load(Article article, boolean titleAsHeader) { speakArticle(article, titleAsHeader); }
    public void play(Command command, boolean titleAsHeader) { speakCommand(command, titleAsHeader); }
    public void play(Documentation documentation, boolean titleAsHeader) { speakDocumentation(documentation, titleAsHeader); }
    public void play(Note note, boolean titleAsHeader) { speakNote(note, titleAsHeader); }

    public void setListener(TtsListener pl) {
        // One listener at a time; setting a new one replaces the old, and release clears it.
        listener = pl;
    }

    /**
     * onReady follows a successful init, onDone carries the utterance id, and onError covers both
     * init failures and utterance failures.
     */
    public interface TtsListener {
        void onReady();

        void onDone(String path);

        void onError();
    }

}
