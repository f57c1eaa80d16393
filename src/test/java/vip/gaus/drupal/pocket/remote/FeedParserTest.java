/*
 * Checks FeedParser on an RSS feed, an Atom feed and an RSS feed with no items, each served by
 * LocalServer. The fetch helper points a Feed's site address at the server and builds a parser on
 * it. Each test then calls updateFeed before parseArticles on that same parser. It checks the
 * feed's name, link and description, and each article's fields in the order the feed lists them.
 */
package vip.gaus.drupal.pocket.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import vip.gaus.drupal.pocket.AppStart;
import vip.gaus.drupal.pocket.db.entity.Article;
import vip.gaus.drupal.pocket.db.entity.Feed;

/**
 * A feed read as FeedFetchTask reads it (updateFeed, then parseArticles on the same parser).
 * An Article keeps its title in alias, its link in title and its date (epoch ms) in date.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedParserTest {

    @Before
    public void startApp() throws Exception {
        AppStart.start(); // entities read the theme from AppPrefs
    }

    /**
     * setSiteUrl must run before the parser is built, so the parser reads the local address. The
     * last segment of path picks the resource file, and its extension picks the content type:
     * news.rss is sent as application/rss+xml and news.atom as application/atom+xml.
     */
    private static FeedParser fetch(LocalServer server, String path, Feed feed) {
        feed.setSiteUrl(server.url(path));
        return new FeedParser(feed);
    }

    @Test
    public void rssFeedGivesChannelAndItems() throws Exception {
        try (LocalServer server = new LocalServer()) {
            FeedParser parser = fetch(server, "/feeds/news.rss", Feed.create());
            Feed feed = parser.updateFeed();
            List<Article> articles = parser.parseArticles();

            assertEquals("Planet Drupal", feed.getName());
            assertEquals("https://example.org/planet", feed.getFeedLink());
            assertEquals("News from the community", feed.getDescription());
            // Two items give two articles, in document order. Index 0 is the first item in the
            // feed.
            assertEquals(2, articles.size());
            assertEquals("Drupal 8.6 released", articles.get(0).alias);
            // The item's link is read back from the title field and its title from alias, the
            // mapping the class comment states.
            assertEquals("https://example.org/news/86", articles.get(0).title);
            assertEquals("1536157800000", articles.get(0).date); // 2018-09-05 14:30 UTC
            assertEquals("Camp report", articles.get(1).alias);
            assertEquals("1536048000000", articles.get(1).date);
        }
    }

    @Test
    public void atomFeedGivesTitleLinksAndDates() throws Exception {
        try (LocalServer server = new LocalServer()) {
            FeedParser parser = fetch(server, "/feeds/news.atom", Feed.create());
            Feed feed = parser.updateFeed();
            List<Article> articles = parser.parseArticles();

            assertEquals("Console notes", feed.getName());
            assertEquals("https://example.org/console", feed.getFeedLink());
            assertEquals("Release notes", feed.getDescription());
            // Both Atom entries become articles, the second one even though it has no date.
            assertEquals(2, articles.size());
            assertEquals("Console 1.8", articles.get(0).alias);
            assertEquals("https://example.org/console/1.8", articles.get(0).title);
            assertEquals("1536220800000", articles.get(0).date); // 10:00 at +02:00
            // an entry without a date keeps no date
            assertEquals("https://example.org/console/note", articles.get(1).title);
            assertNull(articles.get(1).date);
        }
    }

    @Test
    public void feedWithoutItemsGivesNoArticlesAndKeepsTheFeed() throws Exception {
        try (LocalServer server = new LocalServer()) {
            // A fresh Feed goes in, and the same object is what the test expects the parser to
            // leave as it was.
            Feed stored = Feed.create();
            FeedParser parser = fetch(server, "/feeds/empty.rss", stored);
            Feed feed = parser.updateFeed();

            // No items gives an empty list, not null. The feed from updateFeed still has a null
            // name and a feed count of 0.
            assertTrue(parser.parseArticles().isEmpty());
            assertNull(feed.getName());
            assertEquals(0, feed.getFeedCount());
        }
    }
}
