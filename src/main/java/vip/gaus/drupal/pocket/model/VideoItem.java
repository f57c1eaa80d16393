package vip.gaus.drupal.pocket.model;

/**
 * A video that the player can open: its id and the source it was opened from.
 */
public interface VideoItem extends PodcastItem {

    long getId();

    String getSource();
}
