/*
 * Plain book row with no derived fields: equals compares all ten stored fields, the parcel writes
 * and reads them in one fixed order, and the DiffUtil callback keys on bookId. typeForCode is a
 * static lookup from a code character to a number and touches no instance state.
 */
package vip.gaus.drupal.pocket.db.entity;

import android.text.TextUtils;
import android.os.Parcel;
import android.os.Parcelable;

import vip.gaus.drupal.pocket.model.IdHolder;

public class Book implements Parcelable, IdHolder {
    public long bookId;
    public long timestamp;
    public int volume;
    public String title;
    public String author;
    public String publisher;
    public String language;
    public String edition;
    public String coverUrl;
    public String description;

    /**
     * Items match on bookId through getId; contents use the full equals.
     */
    public static final android.support.v7.util.DiffUtil.ItemCallback<Book> ITEM_CALLBACK = new android.support.v7.util.DiffUtil.ItemCallback<Book>() {
                @Override
                public boolean areItemsTheSame(Book oldItem, Book newItem) {
                    return oldItem.getId() == newItem.getId();
                }

                @Override
                public boolean areContentsTheSame(Book oldItem, Book newItem) {
                    return oldItem.equals(newItem);
                }
            };

    /**
     * Leaves numbers at 0 and strings null.
     */
    public Book() {}

    /**
     * The parameter order differs from the field order (edition, title, description, language,
     * author, coverUrl, publisher), so callers must pass arguments in this order, not the field
     * order.
     */
    public Book(long bookId, long timestamp, int volume, String edition, String title, String description,
                String language, String author, String coverUrl, String publisher) {
        this.bookId = bookId;
        this.timestamp = timestamp;
        this.volume = volume;
        this.title = title;
        this.author = author;
        this.publisher = publisher;
        this.language = language;
        this.edition = edition;
        this.coverUrl = coverUrl;
        this.description = description;
    }

    @Override
    public long getId() {
        return bookId;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object object) {
        if (object == null) {
            return false;
        }
        if (object == this) {
            return true;
        }
        if (!(object instanceof Book)) {
            return false;
        }
        Book anotherBook = (Book) object;
        return anotherBook.bookId == bookId
                && anotherBook.timestamp == timestamp
                && anotherBook.volume == volume
                && TextUtils.equals(anotherBook.title, title)
                && TextUtils.equals(anotherBook.author, author)
                && TextUtils.equals(anotherBook.publisher, publisher)
                && TextUtils.equals(anotherBook.language, language)
                && TextUtils.equals(anotherBook.edition, edition)
                && TextUtils.equals(anotherBook.coverUrl, coverUrl)
                && TextUtils.equals(anotherBook.description, description);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match readFromParcel exactly.
        dest.writeLong(bookId);
        dest.writeLong(timestamp);
        dest.writeInt(volume);
        dest.writeString(title);
        dest.writeString(author);
        dest.writeString(publisher);
        dest.writeString(language);
        dest.writeString(edition);
        dest.writeString(coverUrl);
        dest.writeString(description);
    }

    private void readFromParcel(Parcel in) {
        bookId = in.readLong();
        timestamp = in.readLong();
        volume = in.readInt();
        title = in.readString();
        author = in.readString();
        publisher = in.readString();
        language = in.readString();
        edition = in.readString();
        coverUrl = in.readString();
        description = in.readString();
    }

    public static final Creator<Book> CREATOR = new Creator<Book>() {
        @Override
        public Book createFromParcel(Parcel in) {
            return new Book(in);
        }

        @Override
        public Book[] newArray(int size) {
            return new Book[size];
        }
    };

    private Book(Parcel in) {
        readFromParcel(in);
    }

    // Maps a type code character to its book type.
    public static long typeForCode(int code) {
        // A char argument widens to int. Example: 'A' or 'C' gives 2, 'D' gives 3, '@' gives 1 and
        // 'x' falls to 0.
        switch (code) {
            case 'R':
            case '@':
                return 1;
            case 'A':
            case 'C':
                return 2;
            case 'B':
            case 'D':
                return 3;
            default:
                return 0;
        }
    }
}
