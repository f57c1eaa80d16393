package vip.gaus.drupal.pocket.model;

/**
 * A MediaItem of a book (documentation page or command).
 */
public interface FavoritableItem extends MediaItem {
    long getBookId();

    String getSubtitle();
}
