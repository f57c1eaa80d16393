package vip.gaus.drupal.pocket.model;

/**
 * A MediaItem filed under a category (a note).
 */
public interface AudioItem extends MediaItem {
    long getCategoryId();

    String getCategoryName();
}
