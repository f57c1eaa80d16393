/*
 * Drives the favourite, delete and archive actions on four stored articles, with a real activity
 * holding the button the actions are given. The favourite toggle returns the changed article at
 * once. The test drains the disk work through AppStart.drainDisk before reading rows back through
 * stored(). Delete shows a snackbar whose undo action, clicked for article 2, keeps that article.
 * The delete of article 3 and the archive of article 4 are left to run past their undo window.
 */
package vip.gaus.drupal.pocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import vip.gaus.drupal.pocket.db.entity.Article;
import vip.gaus.drupal.pocket.free.R;

/** Favourite, archive and delete on an article, the last two after the undo window. */
@RunWith(RobolectricTestRunner.class)
public class ItemActionControllerTest {

    /**
     * Reads by author name on a worker thread; the seventh constructor argument, "a1" to "a4", is
     * the value it matches.
     */
    private static Article stored(AppController app, String author) throws Exception {
        return AppStart.bg(() -> app.getDatabase().articleDao().findByAuthorName(author));
    }

    @Test
    public void favouriteArchiveAndDeleteWithUndo() throws Exception {
        AppController app = AppStart.start();
        long fid = AppStart.feed(app, "http://127.0.0.1/news.xml");
        AppStart.bg(() -> {
            // Ids 1 to 4, authored a1 to a4, all in the one feed.
            for (long id = 1; id <= 4; id++) {
                app.getDatabase().articleDao().insert(new Article(id, fid, 0, 0, 0, "link", "a" + id,
                        "feed", "news", "title " + id, "path", "link", "2018-01-01", "body"));
            }
            return null;
        });
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(R.style.AppTheme_Light);
        FrameLayout root = new FrameLayout(activity);
        ImageButton button = new ImageButton(activity);
        // The button sits in the activity's content, so the snackbar action opened from it can be
        // found by id in this activity.
        button.setId(R.id.btn_fave);
        root.addView(button);
        activity.setContentView(root);
        ItemActionController actions = app.getContentHelper();

        Article faved = actions.toggleArticleFavorite(stored(app, "a1"), true, button);
        assertEquals(1, faved.getCount());
        AppStart.drainDisk(app);
        // The stored row is read only after drainDisk, so the favourite write has run by then.
        assertEquals(1, stored(app, "a1").getCount());

        // Undone: the delete of article 2 never happens.
        actions.deleteArticleWithUndo(stored(app, "a2"), 0, button);
        // Idling the main looper lets the snackbar show before its action view is looked up.
        ShadowLooper.idleMainLooper();
        View undo = activity.findViewById(android.support.design.R.id.snackbar_action);
        assertNotNull(undo);
        undo.performClick();
        actions.deleteArticleWithUndo(stored(app, "a3"), 1, button);
        actions.archiveWithUndo(stored(app, "a4"), 2, button);
        ShadowLooper.idleMainLooper();
        // 3600 ms outlasts the undo window, so the delete of article 3 and the archive of article
        // 4 go ahead before the disk work is drained.
        Thread.sleep(3600);
        AppStart.drainDisk(app);

        // A deleted row stays, marked, so that a refresh does not bring the article back.
        assertEquals("body", stored(app, "a2").getTitle());
        // getTitle reads the value given as the last constructor argument, "body"; the delete
        // replaces it with "DELETED".
        assertEquals("DELETED", stored(app, "a3").getTitle());
        // Status 1 marks the archived article.
        assertEquals(1, stored(app, "a4").getStatus());
    }
}
