/*
 * Holds one article row, rebuilds display fields from its stored columns, and supplies a DiffUtil
 * callback and Parcelable support so lists and screens can compare and pass instances. Each public
 * constructor ends by calling applyTheme, which sets initials from feedUrl, image and thumbnail
 * from alias, and formattedDate from date, then runs the superclass step. Only the fourteen stored
 * columns go into a parcel and into equals, so the parcel constructor recomputes the derived
 * fields and those fields never decide equality. Several interface getters read other fields:
 * getTitle returns summary, getContent returns title, getDescription returns feedUrl and getAuthor
 * returns formattedDate.
 */
package vip.gaus.drupal.pocket.db.entity;

import android.text.TextUtils;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v7.util.DiffUtil;

import vip.gaus.util.NameParser;
import vip.gaus.web.DateFormatter;
import vip.gaus.web.HtmlUtils;
import vip.gaus.drupal.pocket.model.ArticleItem;
import vip.gaus.drupal.pocket.model.FeedItem;
import vip.gaus.drupal.pocket.util.CommonUtils;

public class Article extends ThemedEntity implements Parcelable, ArticleItem {
    /**
     * Serves as the published time and as the DiffUtil identity key.
     */
    public long articleId;
    /**
     * Returned by both getId and getFeedId, and checked by applyTheme against 1 when choosing the
     * thumbnail.
     */
    public long nodeId;
    public long changed;
    public int commentCount;
    public int status;
    public String title;
    public String authorName;
    public String feedUrl;
    public String categoryName;
    public String alias;
    public String path;
    public String link;
    public String date;
    public String summary;

    /**
     * Derived by applyTheme from date in the "MMM dd, yyyy" pattern, and set to null when date is
     * blank; getAuthor returns it.
     */
    public String formattedDate;
    /**
     * Filled by loadFeed and replaced on every call.
     */
    private FeedItem feed;
    private boolean dirty = false;
    /**
     * Rows count as the same item when their articleId values match, whatever else differs.
     * Contents are compared with equals, which ignores derived fields, so a change only to
     * thumbnail, image or formattedDate does not make DiffUtil rebind the row.
     */
    public static final DiffUtil.ItemCallback<Article> DIFF_CALLBACK = new DiffUtil.ItemCallback<Article>() {
        @Override
        public boolean areItemsTheSame(Article oldArticle, Article newArticle) {
            return oldArticle.getPublishedTime() == newArticle.getPublishedTime();
        }

        @Override
        public boolean areContentsTheSame(Article oldArticle, Article newArticle) {
            return oldArticle.equals(newArticle);
        }
    };
    /**
     * thumbnail and image are set by applyTheme from alias and are not parcelled or compared.
     */
    public String thumbnail;
    public String image;
    public String sourceLink;

    public static boolean sticky;

    /**
     * Setters do not re-theme, so fields assigned after this constructor need another applyTheme
     * call before derived fields reflect them.
     */
    public Article() {
        applyTheme();
    }

    /**
     * fName is stored as authorName and feed as feedUrl; the remaining arguments map to the fields
     * of the same name.
     */
    public Article(long articleId, long nodeId, long changed, int commentCnt, int status, String title, String fName,
                   String feed, String category, String alias, String path, String link, String date, String summary) {
        this.articleId = articleId;
        this.nodeId = nodeId;
        this.changed = changed;
        this.commentCount = commentCnt;
        this.status = status;
        this.title = title;
        this.authorName = fName;
        this.feedUrl = feed;
        this.categoryName = category;
        this.alias = alias;
        this.path = path;
        this.link = link;
        this.date = date;
        this.summary = summary;
        applyTheme();
    }

    private Article(Parcel in) {
        readFromParcel(in);
        // The derived fields are not in the parcel, so they are made again from the fields read.
        applyTheme();
    }

    public static Article create() {
        return new Article();
    }

    @Override
    public long getPublishedTime() {
        // The article id doubles as the published time, which is why DIFF_CALLBACK keys on it.
        return articleId;
    }

    @Override
    public long getId() {
        return nodeId;
    }

    public Article setNodeId(long id) {
        nodeId = id;
        return this;
    }

    public long getChanged() {
        return changed;
    }

    public Article setChanged(long changed) {
        this.changed = changed;
        return this;
    }

    @Override
    public String getTitle() {
        // Backed by summary, so toString also shows the summary.
        return summary;
    }

    public String getSummary() {
        return summary;
    }

    /**
     * Despite its name, this stores the argument into summary.
     */
    public Article setTextColorHex(String summary) {
        this.summary = summary;
        return this;
    }

    @Override
    public int getCount() {
        return commentCount;
    }

    public Article setCommentCount(int commentCount) {
        this.commentCount = commentCount;
        return this;
    }

    @Override
    public int getStatus() {
        return status;
    }

    @Override
    public Article getArticle(int status) {
        // Takes the new status, stores it and returns this for chaining.
        this.status = status;
        return this;
    }

    public String getAuthorName() {
        return authorName;
    }

    public Article setAuthorName(String authorName) {
        this.authorName = authorName;
        return this;
    }

    @Override
    public String getDescription() {
        // Returns the feed name held in feedUrl.
        return feedUrl;
    }

    public Article setFeedUrl(String feedUrl) {
        this.feedUrl = feedUrl;
        return this;
    }

    @Override
    public String getUrl() {
        // Only null is replaced; an empty category name is returned as it is.
        return categoryName == null ? "uncategorized" : categoryName;
    }

    public Article setCategoryName(String categoryName) {
        this.categoryName = categoryName;
        return this;
    }

    @Override
    public String getImageUrl() {
        // The extracted text is written back into alias, so later reads, equals and writeToParcel
        // see the extracted value instead of the original.
        if (!CommonUtils.isBlank(alias)) {
            alias = HtmlUtils.extractText(alias);
        }
        return alias;
    }

    public Article setAlias(String alias) {
        this.alias = alias;
        return this;
    }

    public String getPath() {
        // Relative paths are discarded.
        if (path != null && path.startsWith("/")) {
            path = null;
        }
        return path;
    }

    public Article setPath(String path) {
        this.path = path;
        return this;
    }

    @Override
    public String getAuthor() {
        return formattedDate;
    }

    @Override
    public String getDate() {
        return date;
    }

    public Article setDate(String date) {
        this.date = date;
        return this;
    }

    @Override
    public String getContent() {
        return title;
    }

    public Article setTitle(String title) {
        this.title = title;
        return this;
    }

    public FeedItem loadFeed() {
        // Builds a fresh feed from feedUrl and nodeId on every call instead of reusing the cached
        // field.
        feed = Feed.setTextColorHex(feedUrl)
                .setFeedId(nodeId);
        return feed;
    }

    /** The id of the feed the article came from (column fid). */
    public long getFeedId() {
        return nodeId;
    }

    /** The feed's name (column feed), which MainActivity looks the feed up by. */
    public String getFeed() {
        return feedUrl;
    }

    public String getFeedTitle() {
        return feedUrl;
    }

    @Override
    public String toString() {
        // Returns summary through getTitle, so it can be null.
        return getTitle();
    }

    @Override
    public void applyTheme() {
        // Initials are set only while still null, so changing feedUrl later does not change them.
        if (!CommonUtils.isBlank(feedUrl) && initials == null) {
            updateInitials(feedUrl);
        }

        if (!CommonUtils.isBlank(alias)) {
            // image defaults to the raw alias; the block below replaces it only when both parsed
            // segments are present.
            setImage(alias);
            String absoluteUrl = NameParser.extractSegment(alias, false);
            String placeholderUrl = NameParser.extractSegment(alias, true);
            // Example: with nodeId 1 and both segments non-blank, thumbnail becomes the
            // absoluteUrl segment and image the placeholderUrl segment; with nodeId 2, image stays
            // the raw alias and thumbnail is left as it was.
            if (getId() == 1 && !CommonUtils.isBlank(absoluteUrl)
                    && !CommonUtils.isBlank(placeholderUrl)) {
                setThumbnail(absoluteUrl);
                setImage(placeholderUrl);
            }
        }

        formattedDate = CommonUtils.isBlank(date) ? null :
                DateFormatter.formatDate(date, "MMM dd, yyyy");
        // Runs last, after initials and the derived fields are set.
        super.applyTheme();
    }

    @Override
    public boolean equals(Object object) {
        // Compares the same fourteen fields that are parcelled; TextUtils.equals treats two nulls
        // as equal.
        if (object == null) {
            return false;
        }
        if (object == this) {
            return true;
        }
        if (!(object instanceof  Article)) {
            return false;
        }
        Article anotherArticle = (Article) object;
        // Derived fields are not compared.
        return anotherArticle.articleId == articleId
                && anotherArticle.nodeId == nodeId
                && anotherArticle.changed == changed
                && anotherArticle.commentCount == commentCount
                && anotherArticle.status == status
                && TextUtils.equals(anotherArticle.date, date)
                && TextUtils.equals(anotherArticle.title, title)
                && TextUtils.equals(anotherArticle.authorName, authorName)
                && TextUtils.equals(anotherArticle.feedUrl, feedUrl)
                && TextUtils.equals(anotherArticle.categoryName, categoryName)
                && TextUtils.equals(anotherArticle.alias, alias)
                && TextUtils.equals(anotherArticle.path, path)
                && TextUtils.equals(anotherArticle.link, link)
                && TextUtils.equals(anotherArticle.summary, summary);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match readFromParcel field for field, because a parcel carries no
        // field names; a column added here must also be read there in the same place.
        dest.writeLong(articleId);
        dest.writeLong(nodeId);
        dest.writeLong(changed);
        dest.writeInt(commentCount);
        dest.writeInt(status);
        dest.writeString(title);
        dest.writeString(authorName);
        dest.writeString(feedUrl);
        dest.writeString(categoryName);
        dest.writeString(alias);
        dest.writeString(path);
        dest.writeString(link);
        dest.writeString(date);
        dest.writeString(summary);
    }

    private void readFromParcel(Parcel in) {
        articleId = in.readLong();
        nodeId = in.readLong();
        changed = in.readLong();
        commentCount = in.readInt();
        status = in.readInt();
        title = in.readString();
        authorName = in.readString();
        feedUrl = in.readString();
        categoryName = in.readString();
        alias = in.readString();
        path = in.readString();
        link = in.readString();
        date = in.readString();
        summary = in.readString();
    }

    public static final Parcelable.Creator<Article> CREATOR = new Parcelable.Creator<Article>() {
        @Override
        public Article createFromParcel(Parcel in) {
            // The private parcel constructor reads the fields and then re-themes.
            return new Article(in);
        }

        @Override
        public Article[] newArray(int size) {
            return new Article[size];
        }
    };

    public String getThumbnail() {
        return thumbnail;
    }

    public Article setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
        return this;
    }

    @Override
    public String getLink() {
        // Decodes the stored image through HtmlUtils.fromHtml; returns null when image is blank.
        return CommonUtils.isBlank(image) ? null : HtmlUtils.fromHtml(image);
    }

    public Article setImage(String image) {
        this.image = image;
        return null;
    }

    public String loadSourceLink() {
        // Reloads the feed each time and caches its feed author in sourceLink.
        sourceLink = loadFeed().getFeedAuthor();
        return sourceLink;
    }
}
