/*
 * Robolectric tests of the article reader, ArticleListFragment. openReader seeds one followed feed
 * and three articles on the disk executor and waits for them. It then launches the main activity,
 * taps the first card and lays out the reader's list so its view holders exist. The tests check
 * the first slide's page, the heart, share, archive and undo buttons, editing from the item menu,
 * and text to speech. Stored state is read back through AppStart.bg or LocalWeb.db.
 */
package vip.gaus.drupal.pocket.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static vip.gaus.drupal.pocket.ui.Launch.settle;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowWebView;


import vip.gaus.drupal.pocket.AppController;
import vip.gaus.drupal.pocket.AppStart;
import vip.gaus.drupal.pocket.LocalWeb;
import vip.gaus.drupal.pocket.db.entity.Article;
import vip.gaus.drupal.pocket.db.entity.Feed;
import vip.gaus.drupal.pocket.free.R;

/** The article reader pages through the stored articles, acts on and reads aloud the shown one. */
@RunWith(RobolectricTestRunner.class)
public class ArticleReaderTest {

    /** Three articles ("Title N" in the title column, "Text N" as text); the reader opened by a tap on the first card. */
    private static ArticleListFragment openReader(AppController app) throws Exception {
        // The inserts run on the disk executor like the app's own writes. drainDisk then waits for
        // them, so the launched screen finds the rows.
        app.getExecutor().getDiskIO().execute(() -> {
            app.getDatabase().feedDao().insert(new Feed(1, "en", "Feed 1", "about", null,
                    "http://feed1.test", "http://feed1.test/rss", "2018-01-01", 0, 1, 0, 0, 0));
            for (long id = 1; id <= 3; id++) {
                // Articles 1 to 3 carry g1 to g3 in the column findByAuthorName searches, which is
                // how archived and the edit test find them again. The last date digit is the id,
                // so article 3 is the latest.
                app.getDatabase().articleDao().insert(new Article(id, 1, 0, 0, 0, "link", "g" + id,
                        "feed", "news", "Title " + id, "path", "link", "2018-01-0" + id, "<p>Text " + id + "</p>"));
            }
        });
        AppStart.drainDisk(app);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityMain activity = Launch.launcher(app);
        RecyclerView cards = ((ArticleCardsFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getClass() == ArticleCardsFragment.class).findFirst().get()).recyclerView;
        // Robolectric lays nothing out on its own. Measuring the list and laying it out with room
        // for all three cards makes findViewHolderForAdapterPosition return a holder instead of
        // null.
        cards.measure(0, 0);
        cards.layout(0, 0, 1080, 4000);
        // The click goes to stack_text, the view on the card that opens the reader.
        cards.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.stack_text).performClick();
        settle();
        ArticleListFragment reader = null;
        // The reader is found by type among the attached fragments. If none was opened, the
        // assertion below fails rather than a later call.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ArticleListFragment) reader = (ArticleListFragment) fragment;
        }
        assertNotNull(reader);
        // A second layout at screen size creates the slide holders that the tests read.
        reader.recyclerView.measure(0, 0);
        reader.recyclerView.layout(0, 0, 1080, 1920);
        settle();
        return reader;
    }

    private static int archived(AppController app, long id) throws Exception {
        // Runs off the main thread through AppStart.bg. A status of 1 is what the archive test
        // expects after archiving.
        return AppStart.bg(() -> app.getDatabase().articleDao().findByAuthorName("g" + id).getStatus());
    }

    @Test
    public void readerShowsTheLatestArticleFirst() throws Exception {
        RecyclerView slides = openReader(AppStart.start()).recyclerView;
        assertEquals(3, slides.getAdapter().getItemCount());
        ArticleSlideAdapter.ArticleViewHolder first =
                (ArticleSlideAdapter.ArticleViewHolder) slides.findViewHolderForAdapterPosition(0);
        // The slide's body is a WebView, so its text is read from the last loadDataWithBaseURL
        // call the shadow recorded.
        ShadowWebView.LoadDataWithBaseURL page = shadowOf(first.binding.body).getLastLoadDataWithBaseURL();
        assertTrue(page.data, page.data.contains("Text 3"));
    }

    /** After a heart takes the shown article out of the list, Share shares the one shown then; Archive, Undo, Archive archives. */
    @Test
    public void actionsActOnTheShownArticleAndUndoRestoresIt() throws Exception {
        AppController app = AppStart.start();
        // Registers an activity that accepts text/plain ACTION_SEND. This lets the package manager
        // resolve the share intent and start the chooser the test reads.
        ComponentName sharer = new ComponentName("share.test", "share.test.Share");
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND, "text/plain");
        send.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(sharer);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(sharer, send);
        ArticleListFragment reader = openReader(app);

        // The heart takes the shown article out of the reader's list, so the count drops from 3 to
        // 2. Article 2 is shown next, and Share must use its title.
        reader.binding.btnFave.performClick();
        AppStart.drainDisk(app);
        settle();
        assertEquals(2, reader.recyclerView.getAdapter().getItemCount());
        reader.binding.btnShare.performClick();
        // The share button starts a chooser. The text sits on the intent wrapped in EXTRA_INTENT
        // and starts with the shown title.
        Intent chooser = shadowOf(reader.getActivity()).getNextStartedActivity();
        String shared = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(shared, shared.startsWith("Title 2"));

        reader.binding.btnArchive.performClick();
        // Idling the main looper shows the snackbar, so its action view exists for the click that
        // undoes the archive.
        ShadowLooper.idleMainLooper();
        reader.getActivity().findViewById(android.support.design.R.id.snackbar_action).performClick();
        reader.binding.btnArchive.performClick();
        // Archive, then Undo, then Archive must end archived. The status is read only after a 3600
        // ms wait and a drained disk queue.
        Thread.sleep(3600);
        AppStart.drainDisk(app);
        assertEquals(1, archived(app, 2));
    }

    /**
     * Edit from the reader's item menu opens the editor with the article's title, feed
     * and text; a changed title and text are stored and shown on the card.
     */
    @Test
    public void editFromTheReadersItemMenuStoresTheNewTitleAndText() throws Exception {
        AppController app = AppStart.start();
        ArticleListFragment reader = openReader(app);
        ActivityMain activity = (ActivityMain) reader.getActivity();
        // The item menu button comes first, and btn_edit is then found in the reader's view. The
        // editor opens as the dialog tagged TAG_DIALOG_EDIT_ARTICLE.
        reader.getView().findViewById(R.id.btn_item_menu).performClick();
        reader.getView().findViewById(R.id.btn_edit).performClick();
        settle();

        View sheet = activity.getSupportFragmentManager().findFragmentByTag("TAG_DIALOG_EDIT_ARTICLE").getView();
        TextView title = sheet.findViewById(R.id.edt_title);
        TextView body = sheet.findViewById(R.id.edt_body);
        // The editor is filled from article 3, the slide shown first, together with its feed's
        // name.
        assertEquals("Title 3", title.getText().toString());
        assertEquals("Feed 1", ((TextView) sheet.findViewById(R.id.edt_feed)).getText().toString());
        assertTrue(body.isShown());
        assertTrue(body.getText().toString().contains("Text 3"));
        title.setText("New title");
        body.setText("New text");
        sheet.findViewById(R.id.btn_save).performClick();
        settle();
        Article stored = LocalWeb.db(() -> app.getDatabase().articleDao().findByAuthorName("g3"));
        // The new title is read back through getImageUrl and the new text through getTitle, the
        // getters the stored row maps them to.
        assertEquals("New title", stored.getImageUrl());
        assertEquals("New text", stored.getTitle());
        RecyclerView cards = ((ArticleCardsFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getClass() == ArticleCardsFragment.class).findFirst().get()).recyclerView;
        // The card at position 0 shows the new title, so the cards list follows the stored change.
        assertEquals("New title", ((ArticleAdapter.ArticleViewHolder) cards.findViewHolderForAdapterPosition(0)).binding.title.getText().toString());
    }

    /** The reader's play speaks the shown article's title, then its text. */
    @Test
    public void playSpeaksTheTitleThenTheText() throws Exception {
        AppController app = AppStart.start();
        ArticleListFragment reader = openReader(app);
        ShadowTextToSpeech engine = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // The shadow engine does not call its init listener by itself. Calling onInit with SUCCESS
        // makes the engine ready before play is pressed.
        engine.getOnInitListener().onInit(TextToSpeech.SUCCESS);

        reader.playPauseButton.performClick();
        // Speaking is not immediate, so the test idles the looper until the shadow has recorded
        // any text.
        AppStart.idleUntil(() -> engine.getLastSpokenText() != null);
        String spoken = engine.getLastSpokenText();
        // A single spoken text is expected to hold both, with the title before the body.
        assertTrue(spoken, spoken.contains("Title 3") && spoken.indexOf("Title 3") < spoken.indexOf("Text 3"));
    }
}
