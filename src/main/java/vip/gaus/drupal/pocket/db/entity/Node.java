/*
 * Node is the shared row type for Documentation and Note: seven stored columns plus a cached
 * formatted date. Both constructors call applyTheme, which dispatches to a subclass override when
 * one exists. The MediaItem getters and the plain getters read the same columns under different
 * names. readFromParcel mirrors writeToParcel so that subclass parcel constructors can reuse it.
 */
package vip.gaus.drupal.pocket.db.entity;

import android.os.Parcel;
import android.os.Parcelable;

import vip.gaus.web.DateFormatter;
import vip.gaus.drupal.pocket.model.MediaItem;
import vip.gaus.drupal.pocket.util.CommonUtils;

public class Node extends ThemedEntity implements Parcelable, MediaItem {

    public long entityId;
    public long timestamp;
    public String rawDate;
    public String title;
    public String summary;
    public String link;
    public String author;

    /**
     * A cache written by getMediaDescription. It is not parceled.
     */
    public String formattedDate;

    public Node(long entityId, long timestamp, String rawDate, String title, String summary, String link, String author) {
        super();
        this.entityId = entityId;
        this.timestamp = timestamp;
        this.rawDate = rawDate;
        this.title = title;
        this.summary = summary;
        this.link = link;
        this.author = author;
        // Runs after all seven fields are assigned, so an override can read them. A subclass's own
        // fields are still unset at this point.
        applyTheme();
    }

    public Node() {
        super();
        applyTheme();
    }

    public long getEntityId() {
        return entityId;
    }

    @Override
    public long getMediaId() {
        return timestamp;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public String getMediaTitle() {
        return summary;
    }

    @Override
    public String getMediaUrl() {
        return link;
    }

    @Override
    public String getMediaImage() {
        return author;
    }

    public String getDate() {
        return rawDate;
    }

    @Override
    public String getMediaDescription() {
        // A blank rawDate is returned unchanged. Otherwise DateFormatter renders it as abbreviated
        // month, two-digit day and four-digit year.
        formattedDate = CommonUtils.isBlank(rawDate) ?
                        rawDate : DateFormatter.formatDate(rawDate, "MMM dd, yyyy");

        return formattedDate;
    }

    /** The row id (id column). */
    public long getId() {
        return entityId;
    }

    /** The book the row belongs to (bid column). */
    public long getBookId() {
        return timestamp;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getRawDate() {
        return rawDate;
    }

    /** The category column. */
    public String getCategoryName() {
        return title;
    }

    /** The title column (a page's h1). */
    public String getSummary() {
        return summary;
    }

    /** The body column (HTML). */
    public String getLink() {
        return link;
    }

    /** The body shown in the reader: the body column. */
    public String getContent() {
        return link;
    }

    /** Shown under the category: the title column. */
    public String getSubtitle() {
        return summary;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must stay in step with readFromParcel. Note overrides both methods to insert
        // sortOrder.
        dest.writeLong(this.entityId);
        dest.writeLong(this.timestamp);
        dest.writeString(this.rawDate);
        dest.writeString(this.title);
        dest.writeString(this.summary);
        dest.writeString(this.link);
        dest.writeString(this.author);
    }

    /**
     * Documentation's parcel constructor calls this directly. formattedDate is not restored; it is
     * recomputed on the next getMediaDescription call.
     */
    protected void readFromParcel(Parcel in) {
        this.entityId = in.readLong();
        this.timestamp = in.readLong();
        this.rawDate = in.readString();
        this.title = in.readString();
        this.summary = in.readString();
        this.link = in.readString();
        this.author = in.readString();
    }
}
