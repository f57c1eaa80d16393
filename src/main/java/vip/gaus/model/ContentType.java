/*
 * Three content kinds: news, video and podcast.
 */
package vip.gaus.model;

public enum ContentType {
    NEWS, VIDEO, PODCAST
}
