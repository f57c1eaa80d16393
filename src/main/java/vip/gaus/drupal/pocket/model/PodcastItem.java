/*
 * Plain getters for an episode record: id, time, a count and string fields for title, links, file,
 * mime type and more. Duration and size also come back as strings, not numbers.
 */
package vip.gaus.drupal.pocket.model;

public interface PodcastItem {
    long getPodcastId();

    long getPodcastTime();

    String getPodcastTitle();

    String getPodcastUrl();

    String getPodcastImage();

    String getPodcastDescription();

    String getPodcastAuthor();

    int getPodcastCount();

    String getPodcastStatus();

    String getPodcastFile();

    String getPodcastMime();

    String getPodcastDuration();

    String getPodcastLink();

    String getPodcastSize();
}
