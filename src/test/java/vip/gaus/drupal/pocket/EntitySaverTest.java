package vip.gaus.drupal.pocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import vip.gaus.drupal.pocket.db.entity.Book;
import vip.gaus.drupal.pocket.db.entity.Category;
import vip.gaus.drupal.pocket.db.entity.Feed;
import vip.gaus.drupal.pocket.db.entity.Note;

/** J19 and J21, data side: a note under a new category, a hand-added feed and its duplicate. */
@RunWith(RobolectricTestRunner.class)
public class EntitySaverTest {

    @Test
    public void noteIsSavedUnderANewCategoryThenUpdated() throws Exception {
        AppController app = AppStart.start();
        assertNull(app.getDatabase().categoryDao().findByName("Recipes"));
        Note note = new Note(0, 0, 0, "2018", "Bread", "flour and water", "link", null);
        note.setCategoryName(" Recipes ");
        assertEquals(201, app.getDownloader().saveNote(new Book(), note));
        Category category = app.getDatabase().categoryDao().findByName("Recipes");
        assertNotNull(category);
        assertEquals(category.getCategoryId(), note.getSortOrder());

        Note stored = app.getDatabase().noteDao().findByTitle("Bread");
        assertNotNull(stored);
        stored.setSummary("flour, water and salt");
        assertEquals(202, app.getDownloader().saveNote(new Book(), stored));
        assertEquals("flour, water and salt",
                app.getDatabase().noteDao().findById(stored.getId()).getSummary());
    }

    @Test
    public void handAddedFeedIsFoundAgainByItsUrl() throws Exception {
        AppController app = AppStart.start();
        String url = "http://127.0.0.1/feed.xml";
        assertNull(app.getDatabase().feedDao().findByUrl(url));
        Feed feed = new Feed();
        feed.setFeedUrl("My feed");
        feed.setSiteUrl(url);
        feed.setTypeCode(1);
        app.getRepository().saveFeed(feed);
        Feed duplicate = app.getDatabase().feedDao().findByUrl(url);
        assertNotNull(duplicate);
        assertEquals("My feed", duplicate.getName());
    }
}
