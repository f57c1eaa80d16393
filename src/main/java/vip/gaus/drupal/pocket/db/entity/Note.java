/*
 * Note is a Node row with one extra long, sortOrder, which getCategoryId also returns. It changes
 * three inherited behaviours. equals also compares sortOrder. getDate formats rawDate with the
 * time of day, or returns null when it is blank. The parcel layout places sortOrder between
 * timestamp and rawDate. The chained setters change fields in place, and the DiffUtil callback
 * identifies notes by entityId.
 */
package vip.gaus.drupal.pocket.db.entity;

import android.os.Parcel;
import android.support.v7.util.DiffUtil;
import android.text.TextUtils;

import vip.gaus.web.DateFormatter;
import vip.gaus.drupal.pocket.model.AudioItem;
import vip.gaus.drupal.pocket.model.NoteItem;
import vip.gaus.drupal.pocket.util.CommonUtils;

public class Note extends Node implements AudioItem, NoteItem {

    /**
     * Identity is entityId. A changed sortOrder or text under the same id is reported through
     * equals as a content change.
     */
    public static final DiffUtil.ItemCallback<Note> diffCallback = new DiffUtil.ItemCallback<Note>() {
        @Override
        public boolean areItemsTheSame(Note oldItem, Note newItem) {
            return oldItem.getEntityId() == newItem.getEntityId();
        }

        @Override
        public boolean areContentsTheSame(Note oldItem, Note newItem) {
            return oldItem.equals(newItem);
        }
    };

    public long sortOrder;

    public Note(long key, long timestamp, long sortOrder, String created, String title, String summary, String link,
                String author) {
        super(key, timestamp, created, title, summary, link, author);
        // This is assigned after Node's constructor returns, so applyTheme, called from there,
        // still sees sortOrder as 0.
        this.sortOrder = sortOrder;
    }

    public Note() {
        super();
    }

    @Override
    public boolean equals(Object o) {
        if ((o == null))
            return false;
        if (o == this)
            return true;

        if (o instanceof AudioItem) {
            Note other = (Note) o;

            // sortOrder takes part alongside the seven Node fields, so changing it alone makes two
            // notes unequal.
            return (other.entityId == entityId)
                    && (other.timestamp == timestamp)
                    && (other.sortOrder == sortOrder)
                    && TextUtils.equals(other.rawDate, rawDate)
                    && TextUtils.equals(other.title, title)
                    && TextUtils.equals(other.summary, summary)
                    && TextUtils.equals(other.link, link)
                    && TextUtils.equals(other.author, author);
        }
        return false;
    }

    /**
     * timestamp also feeds the inherited getMediaId and getBookId.
     */
    public Note setTimestamp(long timestamp) {
        this.timestamp = timestamp;
        return this;
    }

    public long getSortOrder() {
        return sortOrder;
    }

    /** The note's category id (cid column, which EntitySaver sets from the category). */
    @Override
    public long getCategoryId() {
        return sortOrder;
    }

    public Note setSortOrder(long sortOrder) {
        this.sortOrder = sortOrder;
        return this;
    }

    /**
     * Assigns title, which the inherited getCategoryName returns.
     */
    public Note setTextColorHex(String title) {
        this.title = title;
        return this;
    }

    public Note setSummary(String summary) {
        this.summary = summary;
        return this;
    }

    public Note setRawDate(String rawDate) {
        this.rawDate = rawDate;
        return this;
    }

    public Note setLink(String link) {
        this.link = link;
        return this;
    }

    /**
     * Unlike Node, a blank rawDate yields null, and a present one is formatted with hours, minutes
     * and seconds. This override replaces the raw value for every caller of getDate on a Note.
     */
    @Override
    public String getDate() {
        String createdDate = !CommonUtils.isBlank(rawDate) ? DateFormatter.formatDate(rawDate, "MMM dd, yyyy HH:mm:ss") : null;

        return CommonUtils.isBlank(rawDate) ? null : createdDate;
    }

    public static final Creator<Note> CREATOR = new Creator<Note>() {
        @Override
        public Note createFromParcel(Parcel source) {
            return new Note(source);
        }

        @Override
        public Note[] newArray(int size) {
            return new Note[size];
        }
    };

    /**
     * The implicit super call runs Node() first. This class's readFromParcel override then reads
     * the eight-field layout.
     */
    private Note(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes entityId, timestamp and sortOrder, then the five strings. This layout differs
        // from Node's, so a Note parcel is read back only through Note's own readFromParcel.
        dest.writeLong(this.entityId);
        dest.writeLong(this.timestamp);
        dest.writeLong(this.sortOrder);
        dest.writeString(this.rawDate);
        dest.writeString(this.title);
        dest.writeString(this.summary);
        dest.writeString(this.link);
        dest.writeString(this.author);
    }

    @Override
    protected void readFromParcel(Parcel in) {
        this.entityId = in.readLong();
        this.timestamp = in.readLong();
        this.sortOrder = in.readLong();
        this.rawDate = in.readString();
        this.title = in.readString();
        this.summary = in.readString();
        this.link = in.readString();
        this.author = in.readString();
    }
}
