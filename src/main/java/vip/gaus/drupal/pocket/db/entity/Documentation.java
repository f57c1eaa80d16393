/*
 * Documentation is a Node row that turns on the highlighted theme and compares by value over
 * Node's seven stored fields. Its DiffUtil callback treats two rows as the same item when entityId
 * matches, and as unchanged only when equals holds. The chained setters change fields in place,
 * and CREATOR rebuilds instances through Node's readFromParcel.
 */
package vip.gaus.drupal.pocket.db.entity;

import android.text.TextUtils;
import android.os.Parcel;
import android.support.v7.util.DiffUtil;

import vip.gaus.drupal.pocket.model.FavoritableItem;
import vip.gaus.drupal.pocket.model.SubscribableItem;

public class Documentation extends Node implements FavoritableItem, SubscribableItem {

    /**
     * Identity is entityId alone, so an edited title or summary under the same id shows up as a
     * content change, not as a new item.
     */
    public static final DiffUtil.ItemCallback<Documentation> diffCallback = new DiffUtil.ItemCallback<Documentation>() {
        @Override
        public boolean areItemsTheSame(Documentation oldItem, Documentation newItem) {
            return oldItem.getEntityId() == newItem.getEntityId();
        }

        @Override
        public boolean areContentsTheSame(Documentation oldItem, Documentation newItem) {
            return oldItem.equals(newItem);
        }
    };

    public Documentation(long key, long timestamp, String created, String title, String summary, String link, String author) {
        super(key, timestamp, created, title, summary, link, author);
    }

    /**
     * Node's constructors call applyTheme, so this override also runs during construction,
     * including in the parcel constructor before any field has been read.
     */
    @Override
    public void applyTheme() {
        setHighlighted(true);
        super.applyTheme();
    }

    public Documentation() {
        super();
    }

    @Override
    public boolean equals(Object o) {
        if ((o == null))
            return false;
        if (o == this)
            return true;

        if (o instanceof Documentation) {
            Documentation other = (Documentation) o;

            // timestamp and rawDate take part, so rows that differ only in date are unequal.
            // TextUtils.equals counts two nulls as equal.
            return (other.entityId == entityId)
                    && (other.timestamp == timestamp)
                    && TextUtils.equals(other.rawDate, rawDate)
                    && TextUtils.equals(other.title, title)
                    && TextUtils.equals(other.summary, summary)
                    && TextUtils.equals(other.link, link)
                    && TextUtils.equals(other.author, author);
        }
        return false;
    }

    /**
     * Assigns rawDate, the value the inherited getDate returns, and returns this for chaining.
     */
    public Documentation setTextColorHex(String rawDate) {
        this.rawDate = rawDate;
        return this;
    }

    /** The page's path under the documentation repository, kept in the data column. */
    public String getPath() {
        return author;
    }

    public Documentation setSummary(String summary) {
        this.summary = summary;
        return this;
    }

    public Documentation setLink(String link) {
        this.link = link;
        return this;
    }

    public static final Creator<Documentation> CREATOR = new Creator<Documentation>() {
        @Override
        public Documentation createFromParcel(Parcel source) {
            return new Documentation(source);
        }

        @Override
        public Documentation[] newArray(int size) {
            return new Documentation[size];
        }
    };

    /**
     * There is no explicit super call, so Node() and applyTheme run first. readFromParcel then
     * fills the seven fields in Node's write order.
     */
    private Documentation(Parcel in) {
        readFromParcel(in);
    }
}
