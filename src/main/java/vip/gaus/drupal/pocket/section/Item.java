/*
 * Mutable list entry with an id, title, count and icon; all fields are public, and getters exist
 * only for id and count.
 */
package vip.gaus.drupal.pocket.section;

import android.graphics.drawable.Drawable;

public class Item {
    public int id;
    public String title;
    public int count;
    public Drawable icon;

    public Item(int id, String title, int count, Drawable icon) {
        this.id = id;
        this.title = title;
        this.count = count;
        this.icon = icon;
    }

    public int getId() {
        return id;
    }

    public int getCount() {
        return count;
    }
}
