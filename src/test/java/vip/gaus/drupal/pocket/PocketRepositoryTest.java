/*
 * Inserts a few articles and notes with known ids, then runs the repository searches on a worker
 * thread and compares the ids they return. Each search word appears once in a title and once in a
 * body, so a match on only one column would leave an id out. The results are sorted before
 * comparing, so the test does not depend on their order.
 */
package vip.gaus.drupal.pocket;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import vip.gaus.drupal.pocket.db.entity.Article;
import vip.gaus.drupal.pocket.db.entity.Note;

/** The article and note searches find by title and by body. */
@RunWith(RobolectricTestRunner.class)
public class PocketRepositoryTest {

    @Test
    public void articleSearchFindsTitleAndBody() throws Exception {
        AppController app = AppStart.start();
        long fid = AppStart.feed(app, "http://127.0.0.1/news.xml");
        int[] found = AppStart.bg(() -> {
            // The alias is the title column and the summary the body column.
            app.getDatabase().articleDao().insert(new Article(11, fid, 0, 0, 0, "link", "x",
                    "feed", "news", "First", "path", "link", "2018-01-01", "a body about Drush"));
            app.getDatabase().articleDao().insert(new Article(12, fid, 0, 0, 0, "link", "y",
                    "feed", "news", "Drush in the title", "path", "link", "2018-01-01", "body"));
            app.getDatabase().articleDao().insert(new Article(13, fid, 0, 0, 0, "link", "z",
                    "feed", "news", "Other", "path", "link", "2018-01-01", "nothing"));
            // A word found nowhere gives an empty array, not null.
            assertEquals(0, app.getRepository().searchArticleIds("absent").length);
            // The term has surrounding spaces and is lower case, yet it must match "Drush" in the
            // body of 11 and at the start of the title of 12.
            return app.getRepository().searchArticleIds("  drush ");
        });
        Arrays.sort(found);
        assertArrayEquals(new int[]{11, 12}, found);
    }

    @Test
    public void noteSearchFindsTitleAndBody() throws Exception {
        AppController app = AppStart.start();
        AppStart.seeded(app); // books 2 and 3, which notes belong to
        int[] found = AppStart.bg(() -> {
            // Book 2; category, title (summary) and body (link).
            app.getDatabase().noteDao().insert(new Note(21, 2, 0, "2018", "home", "Shopping",
                    "milk and Bread", null));
            app.getDatabase().noteDao().insert(new Note(22, 2, 0, "2018", "home", "bread recipe",
                    "flour", null));
            app.getDatabase().noteDao().insert(new Note(23, 2, 0, "2018", "home", "Other",
                    "nothing", null));
            // "bread" must match "Bread" in note 21's body and "bread" in note 22's title; note 23
            // has neither.
            return app.getPocketRepository().searchNoteIds("bread");
        });
        Arrays.sort(found);
        assertArrayEquals(new int[]{21, 22}, found);
    }
}
