package vip.gaus.drupal.pocket;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import vip.gaus.drupal.pocket.db.entity.Article;
import vip.gaus.drupal.pocket.db.entity.Note;

/** J6 and J20: the article and note searches find by title and by body. */
@RunWith(RobolectricTestRunner.class)
public class PocketRepositoryTest {

    @Test
    public void articleSearchFindsTitleAndBody() throws Exception {
        AppController app = AppStart.start();
        app.getDatabase().articleDao().insert(new Article(11, 1, 0, 0, 0, "a body about Drush",
                "x", "feed", "news", "alias", "path", "link", "2018-01-01", "First"));
        app.getDatabase().articleDao().insert(new Article(12, 1, 0, 0, 0, "plain body", "y",
                "feed", "news", "alias", "path", "link", "2018-01-01", "Drush in the title"));
        app.getDatabase().articleDao().insert(new Article(13, 1, 0, 0, 0, "nothing", "z",
                "feed", "news", "alias", "path", "link", "2018-01-01", "Other"));
        int[] found = app.getRepository().searchArticleIds("  drush ");
        Arrays.sort(found);
        assertArrayEquals(new int[]{11, 12}, found);
        assertEquals(0, app.getRepository().searchArticleIds("absent").length);
    }

    @Test
    public void noteSearchFindsTitleAndBody() throws Exception {
        AppController app = AppStart.start();
        app.getDatabase().noteDao().insert(new Note(21, 1, 0, "2018", "Shopping", "milk and Bread",
                "link", null));
        app.getDatabase().noteDao().insert(new Note(22, 1, 0, "2018", "bread recipe", "flour",
                "link", null));
        app.getDatabase().noteDao().insert(new Note(23, 1, 0, "2018", "Other", "nothing",
                "link", null));
        int[] found = app.getPocketRepository().searchNoteIds("bread");
        Arrays.sort(found);
        assertArrayEquals(new int[]{21, 22}, found);
    }
}
