/*
 * Receives the MediaPlayerService once it is bound.
 */
package vip.gaus.drupal.pocket.listener;

import vip.gaus.drupal.pocket.widget.MediaPlayerService;

public interface ServiceListener {
    void onServiceBound(MediaPlayerService service);
}
