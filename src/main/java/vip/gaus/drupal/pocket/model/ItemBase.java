/*
 * Subtype of Slide that declares no methods of its own.
 */
package vip.gaus.drupal.pocket.model;

public interface ItemBase extends Slide {
}
