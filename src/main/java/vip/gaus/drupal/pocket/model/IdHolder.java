/*
 * Anything that can report a long identifier.
 */
package vip.gaus.drupal.pocket.model;

public interface IdHolder {
    long getId();
}
