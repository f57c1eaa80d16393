/*
 * Holds one episode's fields, all fixed at construction, and rebuilds them from a Parcel through
 * CREATOR and the Parcel constructor. The Parcel constructor reads the values in the same order
 * that writeToParcel writes them. That order follows the constructor's parameters, not the field
 * declarations. Gson is not configured here, so it relies on the field names themselves.
 */
package vip.gaus.drupal.pocket.media;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A playable podcast episode as the player service, the player screen and the widget know it.
 * Handed on in Intents (Parcelable) and kept in the saved playlist (Gson).
 */
public class Audio implements Parcelable {
    private final long id;
    private final int duration;
    private final int position;
    private final String title;
    private final String artist;
    private final String url;
    private final String feed;
    private final String caption;
    private final String image;
    private final String source;
    private final long date;
    private final String link;
    private final int level;

    /**
     * The parameters run url, source, caption, image, feed, which differs from the field order.
     * Both the Parcel constructor and writeToParcel depend on this sequence.
     */
    public Audio(long id, int duration, int position, String title, String artist, String url, String source,
                 String caption, String image, String feed, long date, String link, int level) {
        this.id = id;
        this.duration = duration;
        this.position = position;
        this.title = title;
        this.artist = artist;
        this.url = url;
        this.feed = feed;
        this.caption = caption;
        this.image = image;
        this.source = source;
        this.date = date;
        this.link = link;
        this.level = level;
    }

    protected Audio(Parcel in) {
        // Each read must match writeToParcel exactly. The strings come back as title, artist, url,
        // source, caption, image, feed, then link. Swapping any two reads on either side silently
        // puts values in the wrong fields, because every one of those is a String.
        this(in.readLong(), in.readInt(), in.readInt(), in.readString(), in.readString(), in.readString(),
                in.readString(), in.readString(), in.readString(), in.readString(), in.readLong(),
                in.readString(), in.readInt());
    }

    public long getId() {
        return id;
    }

    public int getDuration() {
        return duration;
    }

    public int getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public String getArtist() {
        return artist;
    }

    /** The stream or local file to play. */
    public String getUrl() {
        return url;
    }

    /** The show (feed name) the episode belongs to. */
    public String getFeed() {
        return feed;
    }

    /**
     * Gives the same value as getFeed, so the album name and the show name are never different.
     */
    public String getAlbum() {
        return feed;
    }

    public String getCaption() {
        return caption;
    }

    public String getImage() {
        return image;
    }

    /** Where the episode comes from: the feed's site host. */
    public String getSource() {
        return source;
    }

    public long getDate() {
        return date;
    }

    public String getLink() {
        return link;
    }

    public int getLevel() {
        return level;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the Parcel carries only longs, ints and strings, with no file
        // descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must stay in step with the Parcel constructor. A new field has to be added to
        // the same place in both.
        dest.writeLong(id);
        dest.writeInt(duration);
        dest.writeInt(position);
        dest.writeString(title);
        dest.writeString(artist);
        dest.writeString(url);
        dest.writeString(source);
        dest.writeString(caption);
        dest.writeString(image);
        dest.writeString(feed);
        dest.writeLong(date);
        dest.writeString(link);
        dest.writeInt(level);
    }

    /**
     * Parcel and Intent extras use this to rebuild an Audio through the protected constructor.
     * newArray returns an array whose slots are all null.
     */
    public static final Creator<Audio> CREATOR = new Creator<Audio>() {
        @Override
        public Audio createFromParcel(Parcel in) {
            return new Audio(in);
        }

        @Override
        public Audio[] newArray(int size) {
            return new Audio[size];
        }
    };
}
