/*
 * Gson deserializer for a top-list reply shaped as feed.entry[]. parseToplist walks the entries
 * and turns each into a Feed with parseToplistEntry. The name comes from title.label, the icon
 * from the first image at least 100 pixels high, and the id from id.attributes im:id. A missing
 * feed or entry level gives null instead of a response. Exceptions from inside an entry are not
 * caught here.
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
import vip.gaus.drupal.pocket.util.Logger;

public class ToplistDeserializer implements JsonDeserializer {


    @Override
    public Object deserialize (JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        return parseToplist(json, typeOfT, context);
    }

    public ToplistResponse parseToplist(final JsonElement json, Type typeOfT, JsonDeserializationContext context)
                                                            throws JsonParseException {

        ToplistResponse response = new ToplistResponse();
        final JsonObject jsonObject = json.getAsJsonObject();

        if (jsonObject.isJsonNull()) {
            return null;
        }

        JsonObject feed = null;

        if (jsonObject.has("feed")) {
            feed = jsonObject.get("feed").getAsJsonObject();
        }


        if (feed == null) {
            return null;
        }

        JsonArray entries = null;

        if (feed.has("entry")) {
            entries = feed.get("entry").getAsJsonArray();
        }

        if (entries == null) {
            return null;
        }

        List<Feed> feeds = new ArrayList<Feed>();

        for (int i = 0; i < entries.size(); i++) {

            Feed f = parseToplistEntry(entries.get(i).getAsJsonObject());

            if (f != null) {
                feeds.add(f);
            }
        }

        response.setEntries(entries);
        response.setFeeds(feeds);
        return response;

    }


    /**
     * Never returns null, so every entry that parses adds a Feed to the list.
     */
    private Feed parseToplistEntry (JsonObject entry) throws JsonParseException {

        String name = null;
        String iconUrl = null;
        String siteUrl = null;
        String id = null;

        if (entry.has("title")) {
            name = entry.getAsJsonObject("title").get("label").getAsString();
        }

        JsonArray images = entry.getAsJsonArray("im:image");

        int x = 0;

        // First image that is at least 100 pixels high
        while (iconUrl == null && x < images.size()) {

            JsonObject scanImage = images.get(x).getAsJsonObject();

            // With image heights 55, 60 and 170, the third label is picked; if none reaches 100,
            // iconUrl stays null.
            if (scanImage.getAsJsonObject("attributes").get("height").getAsInt() >= 100) {
                iconUrl = scanImage.get("label").getAsString();
            }
            x = x + 1;
        }

        if (entry.has("id")) {
            id = entry.getAsJsonObject("id").getAsJsonObject("attributes").get("im:id").getAsString();
        }

        // The lookup URL always carries the id; when the entry has no id, string concatenation
        // writes the word null.
        siteUrl = "https://itunes.apple.com/lookup?id=" + id;

        Logger.logInfo("FEED feedToplist", entry.toString());

        // The id is also kept through setSection, the title goes to setFeedUrl and the lookup URL
        // to setSiteUrl.
        return Feed.create()
                .setIconUrl(iconUrl)
                .setSiteUrl(siteUrl)
                .setFeedUrl(name)
                .setSection(id)
                .setTypeCode(2);


    }





}
