package vip.gaus.drupal.pocket.common;

/**
 * Types of the article lists used in the application.
 */
public enum ListType {
    /**
     * Declaration order sets ordinal(), so reordering changes those values.
     */
    ARTICLES, FAVES, ARCHIVES, DOWNLOADS, ARTICLE_DELETIONS
}
