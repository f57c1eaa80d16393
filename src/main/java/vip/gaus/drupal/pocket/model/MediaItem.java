/*
 * Slide that exposes a media id, title, url, image and description.
 */
package vip.gaus.drupal.pocket.model;

public interface MediaItem extends Slide {
    long getMediaId();

    String getMediaTitle();

    String getMediaUrl();

    String getMediaImage();

    String getMediaDescription();
}
