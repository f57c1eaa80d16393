/*
 * Points the podcast repository at a local HTTP server through the iTunes base URL preference and
 * checks the feed lists it hands its listener. The server answers /search with SEARCH, /lookup
 * with LOOKUP and every other path with TOPLIST. It records each request's path and query in
 * paths, in arrival order. The top-list test shows a two-step flow: the list is fetched first,
 * then the entry's im:id is looked up before feeds are handed over.
 */
package vip.gaus.drupal.pocket;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import vip.gaus.drupal.pocket.db.entity.Feed;
import vip.gaus.drupal.pocket.free.R;

/** Podcast search and top list through ITunesClient against a local server. */
@RunWith(RobolectricTestRunner.class)
public class PodcastRepositoryTest {
    /**
     * Two results; the second has no artworkUrl600.
     */
    private static final String SEARCH = "{\"resultCount\":2,\"results\":["
            + "{\"collectionName\":\"Drupal Talk\",\"feedUrl\":\"http://127.0.0.1/dt.xml\","
            + "\"artworkUrl600\":\"http://127.0.0.1/dt.png\"},"
            + "{\"collectionName\":\"Second\",\"feedUrl\":\"http://127.0.0.1/na.xml\"}]}";
    private static final String LOOKUP = "{\"resultCount\":1,\"results\":["
            + "{\"collectionName\":\"Top Show\",\"feedUrl\":\"http://127.0.0.1/top.xml\","
            + "\"artworkUrl600\":\"http://127.0.0.1/top.png\"}]}";
    /**
     * One entry whose im:id, 555, is what the lookup request must carry.
     */
    private static final String TOPLIST = "{\"feed\":{\"entry\":[{\"title\":{\"label\":\"Top Show\"},"
            + "\"im:image\":[{\"label\":\"http://127.0.0.1/top.png\",\"attributes\":{\"height\":\"170\"}}],"
            + "\"id\":{\"label\":\"http://127.0.0.1/top\",\"attributes\":{\"im:id\":\"555\"}}}]}}";

    private HttpServer server;
    private final List<String> paths = new ArrayList<>();

    @Before
    public void serve() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every request gets status 200; only the start of the path picks the body.
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // Path and query together, so the assertions can check the query parameters.
            paths.add(exchange.getRequestURI().toString());
            String body = path.startsWith("/search") ? SEARCH
                    : path.startsWith("/lookup") ? LOOKUP : TOPLIST;
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    /**
     * The preference is written with commit, so it is stored before the repository is got and
     * used. Each list the listener receives is appended to delivered.
     */
    private PodcastRepository repository(List<List<Feed>> delivered) throws Exception {
        AppController app = AppStart.start();
        AppPrefs.getPrefs().edit().putString(app.getString(R.string.pref_itunes_base_url),
                "http://127.0.0.1:" + server.getAddress().getPort()).commit();
        PodcastRepository repository = app.getPodcastRepository();
        repository.setListener(delivered::add);
        return repository;
    }

    @Test
    public void searchHandsTheFeedsToTheListener() throws Exception {
        List<List<Feed>> delivered = new ArrayList<>();
        repository(delivered).searchPodcasts("drupal");
        // The listener is called later than the search call returns, so the test idles until one
        // delivery has arrived.
        AppStart.idleUntil(() -> !delivered.isEmpty());
        assertEquals(1, delivered.size());
        assertEquals(2, delivered.get(0).size());
        assertEquals("Drupal Talk", delivered.get(0).get(0).getName());
        // The second result has no artwork, and its feed image comes back as its feedUrl.
        assertEquals("http://127.0.0.1/na.xml", delivered.get(0).get(1).getFeedImage());
        assertEquals("/search?media=podcast&term=drupal", paths.get(0));
    }

    @Test
    public void topListIsLookedUpByIdThenHanded() throws Exception {
        List<List<Feed>> delivered = new ArrayList<>();
        repository(delivered).requestTopLists(false);
        AppStart.idleUntil(() -> !delivered.isEmpty());
        assertEquals("Top Show", delivered.get(0).get(0).getName());
        // paths.get(0) is the top-list request; the lookup follows it with the id 555 taken from
        // the entry.
        assertEquals("/lookup?entity=podcast&id=555", paths.get(1));
    }
}
