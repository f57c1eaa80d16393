/*
 * Single callback reporting whether something is now playing.
 */
package vip.gaus.drupal.pocket.listener;

public interface ToggleListener {
    void onPlayingChanged(boolean playing);
}
