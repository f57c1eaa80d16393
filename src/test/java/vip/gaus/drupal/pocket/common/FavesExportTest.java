/*
 * Seeds one feed and two articles straight into the tables with SQL, only one of them a favourite.
 * It then runs the exporter's task and reads the CSV the task leaves in external storage. Two
 * lines are expected: a first line, and the row holding the favourite's link. The non-favourite
 * link must appear nowhere in the file.
 */
package vip.gaus.drupal.pocket.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import vip.gaus.drupal.pocket.AppController;
import vip.gaus.drupal.pocket.AppStart;

/** The favourites export, as the Favorites tab starts it, writes the favourites (only) as CSV. */
@RunWith(RobolectricTestRunner.class)
public class FavesExportTest {

    /**
     * Runs the raw SQL on the writable database through AppStart.bg, off the main thread, binding
     * args to the ? placeholders in order.
     */
    private static void sql(AppController app, String statement, Object... args) throws Exception {
        AppStart.bg(() -> {
            app.getDatabase().getOpenHelper().getWritableDatabase().execSQL(statement, args);
            return null;
        });
    }

    @Test
    public void exportWritesTheFavouritesOnly() throws Exception {
        AppController app = AppStart.start();
        sql(app, "INSERT INTO feeds (id, name, url, type, subscribed, bookmark, excluded, count) VALUES (1, 'News', ?, 0, 1, 0, 0, 2)",
                "http://127.0.0.1/news.rss");
        // fave is the first placeholder, set to 1 for the kept row and 0 for the other; the date
        // is a millisecond value stored as a string.
        String article = "INSERT INTO articles (fid, cid, fave, archive, link, guid, title, date, body) VALUES (1, 0, ?, 0, ?, ?, ?, '1544436000000', 'text')";
        sql(app, article, 1, "http://127.0.0.1/kept", "kept", "Kept story");
        sql(app, article, 0, "http://127.0.0.1/other", "other", "Other story");

        // execute() starts the task and get() waits for its Boolean result, which must be true.
        assertTrue(app.getExporter().createTask().execute().get());

        File csv = new File(Environment.getExternalStorageDirectory(), "drupalpocket-faves.csv");
        List<String> lines = Files.readAllLines(csv.toPath());
        assertEquals(2, lines.size());
        assertTrue(lines.get(1).contains("http://127.0.0.1/kept"));
        assertFalse(String.join("\n", lines).contains("http://127.0.0.1/other"));
    }
}
