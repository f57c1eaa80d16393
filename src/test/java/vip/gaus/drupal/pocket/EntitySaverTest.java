/*
 * Runs two saves against the app's database on a worker thread through AppStart.bg. The first is a
 * note whose category does not exist yet, followed by an edit of that stored note. The second is a
 * feed saved by the repository and then looked up by its URL. The saver's status codes tell the
 * note cases apart: 201 for the note with id 0 and 202 for the stored one. Each lookup made before
 * a save confirms that the row was absent.
 */
package vip.gaus.drupal.pocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import vip.gaus.drupal.pocket.db.AppDatabase;
import vip.gaus.drupal.pocket.db.entity.Book;
import vip.gaus.drupal.pocket.db.entity.Category;
import vip.gaus.drupal.pocket.db.entity.Feed;
import vip.gaus.drupal.pocket.db.entity.Note;

/** A note under a new category, a hand-added feed and its duplicate. */
@RunWith(RobolectricTestRunner.class)
public class EntitySaverTest {

    @Test
    public void noteIsSavedUnderANewCategoryThenUpdated() throws Exception {
        AppController app = AppStart.start();
        AppStart.seeded(app); // books 2 and 3, which notes belong to
        AppDatabase db = app.getDatabase();
        AppStart.bg(() -> {
            // Checked first, so the category found below can only have come from saveNote.
            assertNull(db.categoryDao().findByName("Recipes"));
            // Book 2; category, title and body.
            Note note = new Note(0, 2, 0, "2018", " Recipes ", "Bread", "flour and water", null);
            // The category is given as " Recipes " with spaces, yet the lookup below by "Recipes"
            // finds it.
            assertEquals(201, app.getDownloader().saveNote(new Book(), note));
            Category category = db.categoryDao().findByName("Recipes");
            assertNotNull(category);
            // saveNote also writes the category's id into the note object passed in, which
            // getSortOrder reads back.
            assertEquals(category.getCategoryId(), note.getSortOrder());

            Note stored = db.noteDao().findByTitle("Bread");
            assertEquals(category.getCategoryId(), stored.getSortOrder());
            // setLink changes the body given as the seventh constructor argument. The 202 below
            // marks an update of the existing row rather than a new one.
            stored.setLink("flour, water and salt");
            assertEquals(202, app.getDownloader().saveNote(new Book(), stored));
            assertEquals("flour, water and salt", db.noteDao().findById(stored.getId()).getLink());
            return null;
        });
    }

    @Test
    public void handAddedFeedIsFoundAgainByItsUrl() throws Exception {
        AppController app = AppStart.start();
        String url = "http://127.0.0.1/feed.xml";
        AppStart.bg(() -> {
            assertNull(app.getDatabase().feedDao().findByUrl(url));
            Feed feed = new Feed();
            // setFeedUrl takes the name and setSiteUrl the address, as the assertions read them
            // back through getName and findByUrl.
            feed.setFeedUrl("My feed");
            feed.setSiteUrl(url);
            feed.setTypeCode(1);
            app.getRepository().saveFeed(feed);
            Feed duplicate = app.getDatabase().feedDao().findByUrl(url);
            assertNotNull(duplicate);
            assertEquals("My feed", duplicate.getName());
            return null;
        });
    }
}
