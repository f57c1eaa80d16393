/*
 * Maps feed ids to FeedItem objects in an ArrayMap, where putFeed keeps the first item stored for
 * an id and ignores later ones until clear empties the map.
 */
package vip.gaus.drupal.pocket.common;

import vip.gaus.drupal.pocket.model.FeedItem;

public class FeedCache {
    private android.support.v4.util.ArrayMap<Long, FeedItem> feeds;

    public FeedCache() {
        feeds = new android.support.v4.util.ArrayMap<>();
    }

    public void putFeed(long feedId, FeedItem feedItem) {
        if (!feeds.containsKey(feedId))
            feeds.put(feedId, feedItem);
    }

    public FeedItem getFeed(long feedId) {
        return feeds.get(feedId);
    }

    public void clear() {
        feeds.clear();
    }
}
