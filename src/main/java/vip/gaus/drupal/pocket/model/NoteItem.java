package vip.gaus.drupal.pocket.model;

/**
 * A note as the editor receives it: a themed slide.
 */
public interface NoteItem extends Slide {
}
