package vip.gaus.drupal.pocket.remote;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import vip.gaus.drupal.pocket.AppStart;
import vip.gaus.drupal.pocket.db.entity.Feed;
import vip.gaus.drupal.pocket.db.entity.Podcast;

/**
 * A podcast feed with enclosures and itunes tags. A Podcast keeps the enclosure url in
 * enclosureUrl, its type in link and its length in duration.
 */
@RunWith(RobolectricTestRunner.class)
public class PodcastFeedParserTest {

    @Before
    public void startApp() throws Exception {
        AppStart.start(); // entities read the theme from AppPrefs
    }

    @Test
    public void episodesComeWithEnclosureAndItunesTags() throws Exception {
        try (LocalServer server = new LocalServer()) {
            PodcastFeedParser parser = new PodcastFeedParser(Feed.create().setSiteUrl(server.url("/talk/podcast.rss")));
            Feed feed = parser.updateFeed();
            List<Podcast> episodes = parser.parsePodcasts();

            assertEquals("Drupal Talk", feed.getName());
            assertEquals("https://example.org/talk/cover.jpg", feed.getIconUrl());
            assertEquals(2, feed.getFeedCount());

            assertEquals(4, episodes.size());
            Podcast first = episodes.get(0);
            assertEquals("https://example.org/talk/2.mp3", first.enclosureUrl);
            assertEquals("audio/mpeg", first.link);
            assertEquals(2048000, first.duration);
            assertEquals("Ann", first.author);
            assertEquals("talk-2", first.guid);
            assertEquals("1536580800000", first.pubDate);
            assertEquals("https://example.org/talk/1.m4a", episodes.get(1).enclosureUrl);
            assertEquals("audio/x-m4a", episodes.get(1).link);
            assertEquals(1024, episodes.get(1).duration);
            // a length that is no number ("unknown") keeps the episode, with length 0
            assertEquals("https://example.org/talk/0.mp3", episodes.get(2).enclosureUrl);
            assertEquals(0, episodes.get(2).duration);
            // nor does a length past the int range, and the episodes after it still come in
            assertEquals("https://example.org/talk/3.mp4", episodes.get(3).enclosureUrl);
            assertEquals(0, episodes.get(3).duration);
        }
    }
}
