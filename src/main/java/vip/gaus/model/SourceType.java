/*
 * Eight kinds of source plus an UNKNOWN value.
 */
package vip.gaus.model;

public enum SourceType {
    ARTICLE, CONSOLE, CONSOLE_COMMAND, DRUSH, PODCAST, PODCAST_FEED, YOUTUBE, NOTE, UNKNOWN
}
