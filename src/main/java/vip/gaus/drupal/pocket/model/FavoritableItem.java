package vip.gaus.drupal.pocket.model;

/**
 * Adds no members beyond those of MediaItem.
 */
public interface FavoritableItem extends MediaItem {
}
