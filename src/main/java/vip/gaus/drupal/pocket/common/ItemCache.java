package vip.gaus.drupal.pocket.common;

import vip.gaus.drupal.pocket.model.IdHolder;

/**
 * Keeps items by id; an item already stored under an id is not replaced.
 */
public class ItemCache {
    private android.support.v4.util.ArrayMap<Long, IdHolder> items;

    public ItemCache() {
        items = new android.support.v4.util.ArrayMap<>();
    }

    /**
     * The first item stored under an id stays; later puts under that id are ignored.
     */
    public void put(long id, IdHolder item) {
        if (!items.containsKey(id)) {
            items.put(id, item);
        }
    }

    public IdHolder get(long id) {
        return items.get(id);
    }
}
