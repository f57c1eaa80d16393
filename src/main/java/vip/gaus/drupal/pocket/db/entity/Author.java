/*
 * Holds one author row and derives firstName, lastName, sortName and initials from name in
 * applyTheme, with DiffUtil and Parcelable support for lists and screens. The no-argument
 * constructor themes right away, while the parcel constructor only reads fields, so after
 * unparcelling the derived name parts stay null until applyTheme is called. The parcel carries
 * eight stored fields; score is read only when data remains.
 */
package vip.gaus.drupal.pocket.db.entity;

import android.text.TextUtils;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v7.util.DiffUtil;

import vip.gaus.util.NameParser;
import vip.gaus.drupal.pocket.model.ItemBase;
import vip.gaus.drupal.pocket.util.CommonUtils;

public class Author extends ThemedEntity implements Parcelable, ItemBase {
    public long authorId;
    public String name;
    public String displayName;
    public String avatarUrl;
    public int postCount;
    public int rank;
    public int level;

    /**
     * Written last to the parcel and read back only if bytes remain, so a parcel without it leaves
     * score at 0.
     */
    public int score;
    public String firstName;
    public String lastName;
    public String sortName;

    /**
     * Identity is authorId; contents use equals, which skips the derived name parts.
     */
    public static final DiffUtil.ItemCallback<Author> ITEM_CALLBACK = new DiffUtil.ItemCallback<Author>() {
        @Override
        public boolean areItemsTheSame(Author oldAuthor, Author newAuthor) {
            return oldAuthor.getAuthorId() == newAuthor.getAuthorId();
        }

        @Override
        public boolean areContentsTheSame(Author oldAuthor, Author newAuthor) {
            return oldAuthor.equals(newAuthor);
        }
    };

    public long getAuthorId() {
        return authorId;
    }

    @Override
    public String getName() {
        return name;
    }

    public Author() {
        // Runs before any field is set, so later assignments need another applyTheme call.
        applyTheme();
    }

    @Override
    public void applyTheme() {
        if (!CommonUtils.isBlank(name)) {
            firstName = NameParser.stripName(name);
            lastName = NameParser.parseName(name);
            // Falls back to the full name when lastName is blank, so sorting always has a key when
            // name is non-blank.
            sortName = CommonUtils.isBlank(lastName) ? name : lastName;
            // Initials are set once; a later name change keeps the old initials.
            if (initials == null) {
                updateInitials(name);
            }
        }
        super.applyTheme();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay in step with readFromParcel, which reads the same eight values in this order.
        dest.writeLong(authorId);
        dest.writeString(name);
        dest.writeString(displayName);
        dest.writeString(avatarUrl);
        dest.writeInt(postCount);
        dest.writeInt(rank);
        dest.writeInt(level);
        dest.writeInt(score);
    }

    private void readFromParcel(Parcel in) {
        this.authorId = in.readLong();
        this.name = in.readString();
        this.displayName = in.readString();
        this.avatarUrl = in.readString();
        this.postCount = in.readInt();
        this.rank = in.readInt();
        this.level = in.readInt();
        // The last field is optional in the parcel.
        if (in.dataAvail() > 0) {
            this.score = in.readInt();
        }
    }

    public static final Parcelable.Creator<Author> CREATOR = new Parcelable.Creator<Author>() {
        @Override
        public Author createFromParcel(Parcel source) {
            // The parcel constructor does not call applyTheme.
            return new Author(source);
        }

        @Override
        public Author[] newArray(int size) {
            return new Author[size];
        }
    };

    private Author(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public boolean equals(Object object) {
        if (object == null) {
            return false;
        }
        if (object == this) {
            return true;
        }
        if (!(object instanceof Author)) {
            return false;
        }
        Author anotherAuthor = (Author) object;
        // Derived name parts are not compared.
        return anotherAuthor.authorId == authorId
                && TextUtils.equals(anotherAuthor.name, name)
                && TextUtils.equals(anotherAuthor.displayName, displayName)
                && TextUtils.equals(anotherAuthor.avatarUrl, avatarUrl)
                && anotherAuthor.postCount == postCount
                && anotherAuthor.rank == rank
                && anotherAuthor.level == level
                && anotherAuthor.score == score;
    }
}
