package vip.gaus.listener;

import vip.gaus.drupal.pocket.section.Item;

/**
 * Interface used to inform the elements about
 * an item of a list.
 */

public interface ItemListener {
    /**
     * @param item     The list item
     * @param position The position of the item
     */
    void onItemLoaded(Item item, int position);
}
