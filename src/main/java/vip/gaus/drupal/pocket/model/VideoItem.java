package vip.gaus.drupal.pocket.model;

/**
 * A video that the player can open: its id and the channel it comes from.
 */
public interface VideoItem extends PodcastItem {

    default long getId() {
        return getPodcastId();
    }

    default String getSource() {
        return getPodcastAuthor();
    }
}
