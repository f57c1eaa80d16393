/*
 * Holds the raw top-list entry array and the Feed list that ToplistDeserializer builds; only
 * getFeeds is public.
 */
package vip.gaus.drupal.pocket.remote;

import com.google.gson.JsonArray;

import java.util.List;

import vip.gaus.drupal.pocket.db.entity.Feed;

public class ToplistResponse {

    JsonArray entries;
    List<Feed> feeds;

    void setEntries (JsonArray entries) {
        this.entries = entries;
    }

    public List<Feed> getFeeds() {
        return feeds;
    }

    void setFeeds (List<Feed> feeds) {
        this.feeds = feeds;
    }


}
