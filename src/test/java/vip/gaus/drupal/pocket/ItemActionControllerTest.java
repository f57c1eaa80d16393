package vip.gaus.drupal.pocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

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

/** J5: favourite, archive and delete on an article, the last two after the undo window. */
@RunWith(RobolectricTestRunner.class)
public class ItemActionControllerTest {

    private static Article article(long id, String author) {
        return new Article(id, 1, 0, 0, 0, "content " + id, author, "feed", "news", "alias",
                "path", "http://example.test/" + id, "2018-01-01", "title " + id);
    }

    private static Article stored(AppController app, String author) {
        return app.getDatabase().articleDao().findByAuthorName(author);
    }

    @Test
    public void favouriteArchiveAndDeleteWithUndo() throws Exception {
        AppController app = AppStart.start();
        for (long id = 1; id <= 4; id++) app.getDatabase().articleDao().insert(article(id, "a" + id));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(R.style.AppTheme_Light);
        FrameLayout root = new FrameLayout(activity);
        ImageButton button = new ImageButton(activity);
        button.setId(R.id.btn_fave);
        root.addView(button);
        activity.setContentView(root);
        ItemActionController actions = app.getContentHelper();

        Article faved = actions.toggleArticleFavorite(stored(app, "a1"), true, button);
        assertEquals(1, faved.getCount());
        AppStart.drainDisk(app);
        assertEquals(1, stored(app, "a1").getCount());

        // Undone: the delete of article 2 never happens.
        actions.deleteArticleWithUndo(stored(app, "a2"), 0, button);
        ShadowLooper.idleMainLooper();
        View undo = activity.findViewById(android.support.design.R.id.snackbar_action);
        assertNotNull(undo);
        undo.performClick();
        actions.deleteArticleWithUndo(stored(app, "a3"), 1, button);
        actions.archiveWithUndo(stored(app, "a4"), 2, button);
        ShadowLooper.idleMainLooper();
        Thread.sleep(3600);
        AppStart.drainDisk(app);

        assertNotNull(stored(app, "a2"));
        assertNull(stored(app, "a3"));
        assertEquals(1, stored(app, "a4").getStatus());
    }
}
