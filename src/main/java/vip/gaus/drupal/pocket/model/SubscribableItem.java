package vip.gaus.drupal.pocket.model;

/**
 * A MediaItem of a book (documentation page or command).
 */
public interface SubscribableItem extends MediaItem {
    long getBookId();

    String getSubtitle();
}
