/*
 * Plain channel row with id, title and description, chained setters, equality over all three
 * fields, and Parcelable support that writes and reads them in one fixed order.
 */
package vip.gaus.drupal.pocket.db.entity;

import android.text.TextUtils;
import android.os.Parcel;
import android.os.Parcelable;

import vip.gaus.drupal.pocket.model.Marker;

public class Channel implements Parcelable, Marker {
    public long channelId;
    public String title;
    public String description;

    public Channel() {}

    public Channel(long channelId, String title, String description) {
        this.channelId = channelId;
        this.title = title;
        this.description = description;
    }

    public long getChannelId() {
        return channelId;
    }

    public Channel setTitle(String title) {
        this.title = title;
        return this;
    }

    public Channel setDescription(String description) {
        this.description = description;
        return this;
    }

    @Override
    public boolean equals(Object object) {
        if (object == null) {
            return false;
        }
        if (object == this) {
            return true;
        }
        if (!(object instanceof Channel)) {
            return false;
        }
        Channel anotherChannel = (Channel) object;
        // Compares every stored field; two null titles or descriptions count as equal through
        // TextUtils.equals.
        return anotherChannel.channelId == channelId
                && TextUtils.equals(anotherChannel.title, title)
                && TextUtils.equals(anotherChannel.description, description);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match readFromParcel: id, then title, then description.
        dest.writeLong(channelId);
        dest.writeString(title);
        dest.writeString(description);
    }

    private void readFromParcel(Parcel in) {
        this.channelId = in.readLong();
        this.title = in.readString();
        this.description = in.readString();
    }

    public static final Parcelable.Creator<Channel> CREATOR = new Parcelable.Creator<Channel>() {
        @Override
        public Channel createFromParcel(Parcel source) {
            // Builds through the private parcel constructor, which only reads fields.
            return new Channel(source);
        }

        @Override
        public Channel[] newArray(int size) {
            return new Channel[size];
        }
    };

    private Channel(Parcel in) {
        readFromParcel(in);
    }
}
