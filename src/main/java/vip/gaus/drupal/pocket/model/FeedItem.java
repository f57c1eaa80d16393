/*
 * Read-only feed view used as a slide: name, id, url, image, counts, status, ordering values,
 * flags and a Feed looked up by position.
 */
package vip.gaus.drupal.pocket.model;

import vip.gaus.drupal.pocket.db.entity.Feed;

public interface FeedItem extends Slide {
    String getName();

    long getFeedId();

    Feed getFeed(int position);

    String getFeedUrl();

    String getFeedImage();

    int getFeedCount();

    String getFeedDescription();

    int getFeedStatus();

    String getFeedAuthor();

    int getFeedPosition();

    int getFeedSort();

    int getFeedFlags();
}
