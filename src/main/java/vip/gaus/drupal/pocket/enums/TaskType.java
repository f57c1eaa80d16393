package vip.gaus.drupal.pocket.enums;

/**
 * Keeps types of actions to select feed lists according to their purposes.
 */
public enum TaskType {
    /**
     * Declaration order sets ordinal(), so reordering changes those values.
     */
    ARTICLE_BY_FEED, MEDIA_BY_FEED, PODCAST_BY_FEED, COUNT, UNFOLLOW
}
