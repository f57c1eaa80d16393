/*
 * Reads stored JSON answers from a search and from a toplist into Feeds, the way Retrofit would
 * read them. In each case Gson has the matching deserializer registered. The read helper builds a
 * Retrofit only because responseBodyConverter needs one, wraps a resource's bytes in a JSON
 * ResponseBody and converts it to the asked type. The tests then check which results become Feeds
 * and which answer fields land in which Feed field.
 */
package vip.gaus.drupal.pocket.remote;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.InputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import vip.gaus.drupal.pocket.AppStart;
import vip.gaus.drupal.pocket.db.entity.Feed;

/**
 * iTunes answers read through the deserializers registered on Gson as ITunesClient registers
 * them, and through the in-tree converter factory Retrofit is given.
 */
@RunWith(RobolectricTestRunner.class)
public class ITunesDeserializerTest {

    @Before
    public void startApp() throws Exception {
        AppStart.start(); // entities read the theme from AppPrefs
    }

    private static <T> T read(Gson gson, Type type, String file) throws Exception {
        // Retrofit.Builder requires a base address before build. No request is ever sent to it.
        Retrofit retrofit = new Retrofit.Builder().baseUrl("http://127.0.0.1/").build();
        // The factory returns a Converter of ResponseBody to an unknown type. The cast to T is
        // unchecked and holds because type is always the class passed for T.
        @SuppressWarnings("unchecked")
        Converter<ResponseBody, T> converter = (Converter<ResponseBody, T>)
                GsonConverterFactory.create(gson).responseBodyConverter(type, new Annotation[0], retrofit);
        // Resources are looked up under /remote/, the same folder LocalServer serves. A missing
        // file leaves in null, so the test fails here.
        try (InputStream in = ITunesDeserializerTest.class.getResourceAsStream("/remote/" + file)) {
            return converter.convert(ResponseBody.create(MediaType.parse("application/json"), in.readAllBytes()));
        }
    }

    @Test
    public void searchAnswerGivesFeedsWithAFeedUrl() throws Exception {
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(SearchResponse.class, new SearchResponseDeserializer())
                .create();
        // The search answer is read through SearchResponseDeserializer, the adapter registered for
        // SearchResponse just above.
        SearchResponse response = read(gson, SearchResponse.class, "search.json");

        // the result without a feedUrl is skipped
        assertEquals(2, response.getFeeds().size());
        Feed first = response.getFeeds().get(0);
        assertEquals("Drupal Talk", first.getName());
        // The feed address is read back through getFeedImage and the artwork through getIconUrl.
        assertEquals("https://example.org/talk/feed", first.getFeedImage());
        assertEquals("https://example.org/talk/600.jpg", first.getIconUrl());
        assertEquals("Talking Drupal", response.getFeeds().get(1).getName());
    }

    @Test
    public void toplistAnswerGivesFeedsWithLookupAddress() throws Exception {
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(ToplistResponse.class, new ToplistDeserializer())
                .create();
        // With ToplistDeserializer registered, two entries come back in answer order.
        ToplistResponse response = read(gson, ToplistResponse.class, "toplist.json");

        assertEquals(2, response.getFeeds().size());
        Feed top = response.getFeeds().get(0);
        assertEquals("Top Show", top.getName());
        // the first image at least 100 high
        assertEquals("https://example.org/170.png", top.getIconUrl());
        // The section holds the entry's id, 1234, and feedImage holds a lookup address built from
        // that same id.
        assertEquals("1234", top.getSection());
        assertEquals("https://itunes.apple.com/lookup?id=1234", top.getFeedImage());
        assertEquals("Second Show", response.getFeeds().get(1).getName());
    }
}
