/*
 * Slide that exposes only a name.
 */
package vip.gaus.drupal.pocket.model;

public interface NamedItem extends Slide {
    String getName();
}
