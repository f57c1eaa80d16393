/*
 * Gson deserializer for a search reply holding resultCount and a results array. deserialize hands
 * off to parseSearchResponse, which checks both keys and turns each result into a Feed with
 * parseFeed. Only results that have a feed URL are kept. The raw array and the feed list are both
 * stored on the returned SearchResponse.
 */
package vip.gaus.drupal.pocket.remote;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import vip.gaus.drupal.pocket.db.entity.Feed;
import vip.gaus.drupal.pocket.util.CommonUtils;

public class SearchResponseDeserializer implements JsonDeserializer {


    @Override
    public Object deserialize (JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        return parseSearchResponse(json, typeOfT, context);
    }

    /**
     * Returns null, not an empty response, when resultCount or "results" is missing. Callers must
     * check for null. A resultCount of 0 gives a response with no feeds.
     */
    public SearchResponse parseSearchResponse(final JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {

        SearchResponse response = new SearchResponse();
        final JsonObject jsonObject = json.getAsJsonObject();

        if (jsonObject.isJsonNull()) {
            return null;
        }
        Integer resultCount = null;

        if (jsonObject.has("resultCount")) {
            resultCount = jsonObject.get("resultCount").getAsInt();
        }

        if (resultCount == null) {
            return null;
        }

        // resultCount is stored as sent and never compared with the array length, so the feed list
        // size can differ from it.
        response.setResultCount(resultCount);
        List<Feed> feeds = new ArrayList<>();

        JsonArray results = null;
        if (jsonObject.has("results")) {
            results = jsonObject.get("results").getAsJsonArray();
        }

        if (results == null) {
            return null;
        }

        // A result that is not a JSON object makes getAsJsonObject throw, which ends the whole
        // parse instead of skipping that result.
        for (int i = 0; i < results.size(); i++) {

            JsonObject r = results.get(i).getAsJsonObject();

            if (r == null) {
                continue;
            }

            Feed feed = parseFeed (r);
            if (feed != null) {
                feeds.add(feed);
            }

        }

        response.setResults(results);
        response.setFeeds(feeds);
        return response;

    }

    /**
     * Maps collectionName to setFeedUrl, artworkUrl600 to setIconUrl and feedUrl to setSiteUrl,
     * with type code 2. Returns null when feedUrl is absent or blank; for example,
     * {"collectionName":"Show"} gives null and the caller drops it.
     */
    public static Feed parseFeed(JsonObject r) {

        String name = null;
        String iconUrl = null;
        String feedUrl = null;

        if (r.has("collectionName")) {
            name = r.get("collectionName").getAsString();
        }

        if (r.has("artworkUrl600")) {
            iconUrl = r.get("artworkUrl600").getAsString();
        }

        if (r.has("feedUrl")) {
            feedUrl = r.get("feedUrl").getAsString();
        }

        if (CommonUtils.isBlank(feedUrl)) {
            return null;
        }

        return Feed.create()
                .setIconUrl(iconUrl)
                .setSiteUrl(feedUrl)
                .setFeedUrl(name)
                .setTypeCode(2);
    }



}
