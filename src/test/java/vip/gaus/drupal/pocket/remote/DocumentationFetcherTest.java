/*
 * Runs DocumentationFetcher against pages that LocalServer serves from the test resources. The
 * book's description is set to the server's base address, so the page address the fetcher builds
 * lands on 127.0.0.1. One test reads a Documentation entry through fetchDocumentation and the
 * other a Command entry through fetchCommand. Both check the summary and the cleaned body kept in
 * link. Each test starts the app first and stops the server when its try block ends.
 */
package vip.gaus.drupal.pocket.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import vip.gaus.drupal.pocket.AppStart;
import vip.gaus.drupal.pocket.db.entity.Book;
import vip.gaus.drupal.pocket.db.entity.Command;
import vip.gaus.drupal.pocket.db.entity.Documentation;

/**
 * A documentation page (type 65: base + /blob/master/en/ + path) read by DocumentationFetcher.
 * Its h1 goes to summary, the rest of article.markdown-body, cleaned, to link.
 */
@RunWith(RobolectricTestRunner.class)
public class DocumentationFetcherTest {

    @Before
    public void startApp() throws Exception {
        AppStart.start(); // entities read the theme from AppPrefs
    }

    @Test
    public void pageGivesTitleAndCleanBody() throws Exception {
        // The server takes a free port, so its address is only known once it runs.
        // Try-with-resources stops it even when an assertion fails.
        try (LocalServer server = new LocalServer()) {
            Book book = new Book();
            book.description = server.url(""); // the repository's base address
            // The last argument, intro.md, is the page path. LocalServer answers any path by its
            // last segment, so the prefix the fetcher puts before it does not change which file
            // comes back.
            Documentation page = new Documentation(1, 65, null, "Basics", null, null, "intro.md");

            Documentation result = new DocumentationFetcher(book, 65).fetchDocumentation(page);

            assertNotNull(result);
            assertEquals("Getting started", result.summary);
            // The body keeps the page's code element with its class. It must hold neither the h1
            // text, which went to summary, nor the "Site menu" text from outside the article.
            assertTrue(result.link.contains("<code class=\"language-bash\">drupal</code>"));
            assertFalse(result.link.contains("Getting started"));
            assertFalse(result.link.contains("Site menu"));
        }
    }

    @Test
    public void commandPageIsReadUnderItsName() throws Exception {
        try (LocalServer server = new LocalServer()) {
            Book book = new Book();
            book.description = server.url("");
            Command command = new Command(1, 67, null, "Commands", null, null, "intro.md", null);

            // The command number, 67, goes to the fetcher as well as to the entry. The same
            // intro.md page yields the same summary as in the test above.
            Command result = new DocumentationFetcher(book, 67).fetchCommand(command);

            assertEquals("Getting started", result.summary);
            assertTrue(result.link.contains("launcher"));
        }
    }
}
