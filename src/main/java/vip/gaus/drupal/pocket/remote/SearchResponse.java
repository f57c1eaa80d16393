/*
 * Holds a parsed search reply: the reported result count, the raw results array and the Feed list
 * built from it, filled by SearchResponseDeserializer through package-private setters.
 */
package vip.gaus.drupal.pocket.remote;

import com.google.gson.JsonArray;

import java.util.List;

import vip.gaus.drupal.pocket.db.entity.Feed;

public class SearchResponse {

    int resultCount;
    JsonArray results;
    List<Feed> feeds;

    public void setResultCount (int resultCount) {
        this.resultCount = resultCount;
    }

    void setResults (JsonArray results) {
        this.results = results;
    }

    public List<Feed> getFeeds() {
        return feeds;
    }

    void setFeeds (List<Feed> feeds) {
        this.feeds = feeds;
    }


}
