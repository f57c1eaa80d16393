/*
 * Feed holds one feed's thirteen stored columns and derives display values from them. Each public
 * constructor sets its columns and then calls applyTheme, which uses NameParser to turn feedUrl
 * into slug, canonicalUrl and searchUrl, sets initials once and turns on dark mode. The FeedItem
 * getters read those derived values, or recompute displayUrl, siteUrl and host on demand and write
 * the results back into the object. Only the thirteen columns take part in equals and in the
 * parcel, so derived values are not carried across either one.
 */
package vip.gaus.drupal.pocket.db.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v7.util.DiffUtil;
import android.text.TextUtils;

import java.net.URL;

import vip.gaus.model.ContentType;
import vip.gaus.util.NameParser;
import vip.gaus.web.HtmlUtils;
import vip.gaus.drupal.pocket.model.FeedItem;
import vip.gaus.drupal.pocket.util.CommonUtils;

public class Feed extends ThemedEntity implements Parcelable, FeedItem {

    public static final DiffUtil.ItemCallback<Feed> diffCallback = new DiffUtil.ItemCallback<Feed>() {
        @Override
        public boolean areItemsTheSame(Feed oldItem, Feed newItem) {
            return oldItem.getFeedId() == newItem.getFeedId();
        }

        @Override
        public boolean areContentsTheSame(Feed oldItem, Feed newItem) {
            return oldItem.equals(newItem);
        }
    };

    /**
     * These five are derived: applyTheme or the getters fill them. They are neither parceled nor
     * compared in equals.
     */
    public String displayUrl;
    public String slug;
    public String canonicalUrl;
    public String searchUrl;
    public String host;

    public long feedId;

    public String language;

    public String feedUrl;

    public String description;

    public String iconUrl;

    public String siteUrl;

    public String feedLink;

    public String logoUrl;

    /**
     * Feed kind code. getTypeName maps 0, 1 and 2 to the news, video and podcast content types,
     * and getFeedCount returns the raw code.
     */
    public int typeCode;

    /**
     * Set by the full constructor, by the parcel or by getFeed. getFeedStatus returns it.
     */
    public int itemCount;

    public int position;

    public int displayOrder;

    public int updateInterval;

    public String section;

    public String typeName;

    public static Feed create() {
        return new Feed();
    }

    /**
     * A factory that sets feedUrl before applyTheme runs, so slug, canonicalUrl and searchUrl are
     * derived at once.
     */
    public static Feed setTextColorHex(String feedUrl) {
        return new Feed(feedUrl);
    }

    @Override
    public long getFeedId() {
        return feedId;
    }

    public Feed setFeedId(long feedId) {
        this.feedId = feedId;
        return this;
    }

    public String getLanguage() {
        // Falls back to "en" when CommonUtils.isBlank reports the stored language blank.
        return CommonUtils.isBlank(language) ? "en" : language;
    }

    public Feed setLanguage(String language) {
        this.language = language;
        return this;
    }

    @Override
    public String getName() {
        return feedUrl;
    }

    public Feed setFeedUrl(String feedUrl) {
        this.feedUrl = feedUrl;
        return this;
    }

    public String getDescription() {
        return description;
    }

    public Feed setDescription(String description) {
        this.description = description;
        return this;
    }

    public URL getSiteUrl() {
        return CommonUtils.parseUrl(siteUrl);
    }

    public Feed setSiteUrl(String siteUrl) {
        this.siteUrl = siteUrl;
        return this;
    }

    public String getFeedLink() {
        return feedLink;
    }

    public Feed setFeedLink(String feedLink) {
        this.feedLink = feedLink;
        return this;
    }

    public String getSection() {
        return section;
    }

    public Feed setSection(String section) {
        this.section = section;
        return this;
    }

    /**
     * Recomputes displayUrl on every call while feedUrl is non-blank. With a blank feedUrl it
     * returns the last cached displayUrl, which is null if none was ever computed.
     */
    @Override
    public String getFeedUrl() {
        if (!CommonUtils.isBlank(feedUrl))
            displayUrl = HtmlUtils.slugify(feedUrl);

        return displayUrl;
    }

    @Override
    public String getFeedImage() {
        if (!CommonUtils.isBlank(siteUrl) && !siteUrl.contains("http"))
            siteUrl = "http://" + siteUrl;

        return siteUrl;
    }

    @Override
    public int getFeedCount() {
        return typeCode;
    }

    public Feed setTypeCode(int typeCode) {
        this.typeCode = typeCode;
        return this;
    }

    @Override
    public String getFeedDescription() {
        host = getFeedImage();

        if (!CommonUtils.isBlank(feedLink)) {
            URL url = CommonUtils.parseUrl(feedLink);
            if (url != null)
                host = url.getHost();
        } else if (getSiteUrl() != null) {
            host = getSiteUrl().getHost();
        }

        return host;
    }

    /**
     * Any code other than 0, 1 or 2 leaves typeName unchanged, so it returns the last mapped name,
     * or null if none was ever mapped.
     */
    public String getTypeName() {
        switch (typeCode) {
            case 0:
                typeName = ContentType.NEWS.toString();
                break;

            case 1:
                typeName = ContentType.VIDEO.toString();
                break;

            case 2:
                typeName = ContentType.PODCAST.toString();
                break;
        }

        return typeName;
    }

    @Override
    public int getFeedStatus() {
        return this.itemCount;
    }

    /**
     * Stores itemCount, which getFeedStatus later reads. The return value is always null.
     */
    @Override
    public Feed getFeed(int itemCount) {
        this.itemCount = itemCount;
        return null;
    }

    /**
     * applyTheme sets searchUrl to canonicalUrl when that is non-blank, else to feedUrl. It stays
     * null until applyTheme has seen a non-blank feedUrl.
     */
    @Override
    public String getFeedAuthor() {
        return searchUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public Feed setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
        return this;
    }

    @Override
    public int getFeedPosition() {
        return position;
    }

    @Override
    public int getFeedSort() {
        return updateInterval;
    }

    public Feed setUpdateInterval(int updateInterval) {
        this.updateInterval = updateInterval;
        return this;
    }

    public Feed setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
        return this;
    }

    @Override
    public int getFeedFlags() {
        return displayOrder;
    }

    public Feed setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
        return this;
    }

    /**
     * feedUrl is still null here, so applyTheme only sets dark mode and calls the parent theming.
     */
    public Feed() {
        super();
        applyTheme();
    }

    public Feed(String feedUrl) {
        super();
        this.feedUrl = feedUrl;
        applyTheme();
    }

    public Feed(long feedId, String language, String feedUrl, String description, String iconUrl, String siteUrl,
                String feedLink, String logoUrl, int typeCode, int itemCount, int position,
                int displayOrder, int updateInterval) {
        super();
        this.feedId = feedId;
        this.language = language;
        this.feedUrl = feedUrl;
        this.description = description;
        this.iconUrl = iconUrl;
        this.siteUrl = siteUrl;
        this.feedLink = feedLink;
        this.logoUrl = logoUrl;
        this.typeCode = typeCode;
        this.itemCount = itemCount;
        this.position = position;
        this.displayOrder = displayOrder;
        this.updateInterval = updateInterval;
        applyTheme();
    }

    @Override
    public void applyTheme() {
        // The derived values are built only when feedUrl is non-blank. A blank feedUrl leaves any
        // earlier slug, canonicalUrl and searchUrl in place.
        if (!CommonUtils.isBlank(feedUrl)) {
            slug = NameParser.stripName(feedUrl);
            canonicalUrl = NameParser.parseName(feedUrl);

            searchUrl = (CommonUtils.isBlank(canonicalUrl) ? feedUrl : canonicalUrl);

            // initials are derived from feedUrl only while unset, so a later call with a different
            // feedUrl keeps the first initials.
            if (initials == null)
                updateInitials(feedUrl);
        }
        // Dark mode is set on every call, whether or not feedUrl is blank, and before the parent
        // theming runs.
        setDarkMode(true);
        super.applyTheme();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This order must match readFromParcel field for field: one long, seven strings, then five
     * ints.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.feedId);
        dest.writeString(this.language);
        dest.writeString(this.feedUrl);
        dest.writeString(this.description);
        dest.writeString(this.iconUrl);
        dest.writeString(this.siteUrl);
        dest.writeString(this.feedLink);
        dest.writeString(this.logoUrl);
        dest.writeInt(this.typeCode);
        dest.writeInt(this.itemCount);
        dest.writeInt(this.position);
        dest.writeInt(this.displayOrder);
        dest.writeInt(this.updateInterval);
    }

    private void readFromParcel(Parcel in) {
        this.feedId = in.readLong();
        this.language = in.readString();
        this.feedUrl = in.readString();
        this.description = in.readString();
        this.iconUrl = in.readString();
        this.siteUrl = in.readString();
        this.feedLink = in.readString();
        this.logoUrl = in.readString();
        this.typeCode = in.readInt();
        this.itemCount = in.readInt();
        this.position = in.readInt();
        this.displayOrder = in.readInt();
        this.updateInterval = in.readInt();
    }

    public static final Creator<Feed> CREATOR = new Creator<Feed>() {
        @Override
        public Feed createFromParcel(Parcel source) {
            return new Feed(source);
        }

        @Override
        public Feed[] newArray(int size) {
            return new Feed[size];
        }
    };

    /**
     * Only the thirteen columns are restored. This constructor does not call applyTheme, so the
     * derived fields start out null.
     */
    private Feed(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public boolean equals(Object o) {
        if ((o == null))
            return false;
        if (o == this)
            return true;

        if (o instanceof FeedItem) {
            Feed other = (Feed) o;

            // Compares all thirteen stored columns and none of the derived display fields.
            return (other.feedId == feedId)
                    && TextUtils.equals(other.language, language)
                    && TextUtils.equals(other.feedUrl, feedUrl)
                    && TextUtils.equals(other.description, description)
                    && TextUtils.equals(other.iconUrl, iconUrl)
                    && TextUtils.equals(other.siteUrl, siteUrl)
                    && TextUtils.equals(other.feedLink, feedLink)
                    && TextUtils.equals(other.logoUrl, logoUrl)
                    && (other.typeCode == typeCode)
                    && (other.itemCount == itemCount)
                    && (other.position == position)
                    && (other.displayOrder == displayOrder)
                    && (other.updateInterval == updateInterval);
        }

        return false;
    }
}
