/*
 * Serves canned YouTube Data API answers from a local server and points the video builder at it
 * through the YouTube root URL preference. searchMedia sends the search request, and processMedia
 * then asks for the found ids' details. The resulting Media objects combine the snippet from
 * SEARCH with the duration and statistics from VIDEOS. The server records each request URI, so the
 * test can check both the order and the parameters of the two calls.
 */
package vip.gaus.drupal.pocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import vip.gaus.drupal.pocket.db.entity.Media;
import vip.gaus.drupal.pocket.free.R;

/** The YouTube search and the video details, from the API root the settings give. */
@RunWith(RobolectricTestRunner.class)
public class VideoLinkBuilderTest {
    private static final String SEARCH = "{\"items\":[{\"id\":{\"kind\":\"youtube#video\","
            + "\"videoId\":\"abc123def\"},\"snippet\":{\"title\":\"Drupal 8 intro\","
            + "\"description\":\"An intro\",\"channelTitle\":\"Drupal Association\","
            + "\"publishedAt\":\"2018-01-02T03:04:05.000Z\"}}]}";
    /**
     * The duration is in ISO 8601 form: one hour, two minutes and three seconds. The counts come
     * as strings.
     */
    private static final String VIDEOS = "{\"items\":[{\"id\":\"abc123def\","
            + "\"contentDetails\":{\"duration\":\"PT1H2M3S\"},"
            + "\"statistics\":{\"viewCount\":\"42\",\"likeCount\":\"5\"}}]}";

    @Test
    public void searchThenDetailsGiveTheVideos() throws Exception {
        List<String> asked = new ArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            asked.add(exchange.getRequestURI().toString());
            // Paths ending in /search get SEARCH and all others get VIDEOS, so the details call
            // may go to any other endpoint.
            byte[] body = (exchange.getRequestURI().getPath().endsWith("/search") ? SEARCH : VIDEOS)
                    .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            AppController app = AppStart.start();
            // The root ends with a slash; the first recorded request shows the builder adding
            // youtube/v3/search after it.
            AppPrefs.getPrefs().edit().putString(app.getString(R.string.pref_youtube_root_url),
                    "http://127.0.0.1:" + server.getAddress().getPort() + "/").commit();
            VideoLinkBuilder videos = app.getVideoLinkBuilder();
            // Both calls run through AppStart.bg, off the test's main thread.
            List<Media> found = AppStart.bg(() ->
                    videos.processMedia(videos.searchMedia(Collections.singletonList("Drupal"))));
            assertEquals(1, found.size());
            Media media = found.get(0);
            assertEquals("abc123def", media.videoId);
            assertEquals("Drupal 8 intro", media.title);
            assertEquals("Drupal Association", media.channelName);
            // PT1H2M3S becomes "1:2:3": hours, minutes and seconds joined by colons, with no zero
            // padding.
            assertEquals("1:2:3", media.durationText);
            assertEquals("42", media.viewCount);
            assertTrue(asked.get(0).startsWith("/youtube/v3/search?"));
            assertTrue(asked.get(0).contains("q=Drupal"));
            // The second request carries the video id taken from the search result.
            assertTrue(asked.get(1).contains("id=abc123def"));
        } finally {
            // Stopped in finally, so a failed assertion still frees the server's port.
            server.stop(0);
        }
    }
}
