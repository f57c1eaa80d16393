/*
 * Media holds one video row and exposes it through the PodcastItem and VideoItem getters. The full
 * constructor stores eighteen columns and then runs parseDerivedFields. That builds a watch URL
 * from videoId, a colon-separated duration from the ISO duration, and five counters from the
 * statistics JSON. The getters read those derived values, and getShareLink and getPodcastLink
 * compute and cache theirs on demand. equals and the parcel cover only the eighteen columns, so
 * derived values come only from the full constructor, the setters or the lazy getters.
 */
package vip.gaus.drupal.pocket.db.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.support.v7.util.DiffUtil;

import org.json.JSONException;
import org.json.JSONObject;

import vip.gaus.web.NumberFormatter;
import vip.gaus.drupal.pocket.VideoLinkBuilder;
import vip.gaus.drupal.pocket.model.PodcastItem;
import vip.gaus.drupal.pocket.model.VideoItem;
import vip.gaus.drupal.pocket.util.CommonUtils;
import vip.gaus.drupal.pocket.util.Logger;

public class Media implements Parcelable, PodcastItem, VideoItem {

    /**
     * Rows are the same item when mediaId matches. Content equality defers to equals, which
     * ignores every derived value.
     */
    public static final DiffUtil.ItemCallback<Media> diffCallback = new DiffUtil.ItemCallback<Media>() {
        @Override
        public boolean areItemsTheSame(Media oldItem, Media newItem) {
            return oldItem.getPodcastId() == newItem.getPodcastId();
        }

        @Override
        public boolean areContentsTheSame(Media oldItem, Media newItem) {
            return oldItem.equals(newItem);
        }
    };

    public long mediaId;

    public long sortKey;

    /**
     * Filled from the full constructor's long position parameter. The int position field is a
     * separate value, returned by getPodcastCount.
     */
    public long feedPosition;

    public long durationMillis;

    public String videoId;

    public String description;

    public String title;

    public String thumbnailUrl;

    /**
     * Raw statistics JSON. parseDerivedFields reads the commentCount, dislikeCount, favoriteCount,
     * likeCount and viewCount keys from it.
     */
    public String statisticsJson;

    public String publishedAt;

    public String duration;

    public String channelName;

    public String tags;

    public String category;

    public String isoDuration;

    public int position;

    public int version;

    public int schemaVersion;

    /**
     * From here down the fields are derived: parseDerivedFields, the setters or the lazy getters
     * fill them. None is parceled or compared in equals.
     */
    public String durationText;

    public String watchUrl;

    public String shareLink;

    public String formattedViews;

    public String viewCount;

    public String likeCount;

    public String dislikeCount;

    public String commentCount;

    public String favoriteCount;

    public static Media create() {
        return new Media();
    }

    public Media() {
        super();
    }

    /**
     * The position parameter goes to feedPosition and position2 goes to position.
     * parseDerivedFields runs last so that it sees every column.
     */
    public Media(long mediaId, long sortKey, long position, long durationMillis, String videoId, String description,
                 String title, String thumbnailUrl, String statisticsJson, String publishedAt, String duration,
                 String channelName, String tags, String category, String durationISO, int position2,
                 int version, int schemaVersion) {
        super();
        this.mediaId = mediaId;
        this.sortKey = sortKey;
        this.feedPosition = position;
        this.durationMillis = durationMillis;
        this.videoId = videoId;
        this.description = description;
        this.title = title;
        this.thumbnailUrl = thumbnailUrl;
        this.statisticsJson = statisticsJson;
        this.publishedAt = publishedAt;
        this.duration = duration;
        this.channelName = channelName;
        this.tags = tags;
        this.category = category;
        this.isoDuration = durationISO;
        this.position = position2;
        this.version = version;
        this.schemaVersion = schemaVersion;

        parseDerivedFields();
    }

    private void parseDerivedFields() {
        // watchUrl is built only when none is set and videoId is present. It has no setter, so
        // this is its only source.
        if ((this.watchUrl == null) && !CommonUtils.isBlank(videoId))
            this.watchUrl = "http://www.youtube.com/watch?v=" + videoId;

        // turns an ISO 8601 duration such as PT1H2M3S into 1:2:3
        if (!CommonUtils.isBlank(this.isoDuration))
            this.durationText = this.isoDuration.replace("PT", "").replace("H", ":").replace("M", ":").replace("S", "");

        // With no statistics the counters stay null, and the dislike, like and view getters then
        // report "0".
        if (CommonUtils.isBlank(statisticsJson))
            return;

        try {

            // A malformed string throws here, before any counter is set, and the error is only
            // logged.
            JSONObject jsonStatistics = new JSONObject(statisticsJson);
            String jsonStatisticsElement = jsonStatistics.has("commentCount") ? jsonStatistics.getString("commentCount") : null;

            // Every counter follows the same rule: a missing or blank key becomes "0", otherwise
            // the value is kept as text. A JSON number such as 1200 comes back from getString as
            // "1200".
            setCommentCount(CommonUtils.isBlank(jsonStatisticsElement) ? "0" : jsonStatisticsElement);

            jsonStatisticsElement = jsonStatistics.has("dislikeCount") ? jsonStatistics.getString("dislikeCount") : null;

            setDislikeCount(CommonUtils.isBlank(jsonStatisticsElement) ? "0" : jsonStatisticsElement);

            jsonStatisticsElement = jsonStatistics.has("favoriteCount") ? jsonStatistics.getString("favoriteCount") : null;

            setFavoriteCount(CommonUtils.isBlank(jsonStatisticsElement) ? "0" : jsonStatisticsElement);

            jsonStatisticsElement = jsonStatistics.has("likeCount") ? jsonStatistics.getString("likeCount") : null;

            setLikeCount(CommonUtils.isBlank(jsonStatisticsElement) ? "0" : jsonStatisticsElement);

            jsonStatisticsElement = jsonStatistics.has("viewCount") ? jsonStatistics.getString("viewCount") : null;

            setViewCount(CommonUtils.isBlank(jsonStatisticsElement) ? "0" : jsonStatisticsElement);

        } catch (JSONException je) {

            Logger.logError(je);
        }
    }

    @Override
    public long getPodcastId() {
        return mediaId;
    }

    @Override
    public long getPodcastTime() {
        return sortKey;
    }

    public Media setSortKey(long sortKey) {
        this.sortKey = sortKey;
        return this;
    }

    public Media setFeedPosition(long feedPosition) {

        this.feedPosition = feedPosition;
        return this;
    }

    public long getDurationMillis() {
        return durationMillis;
    }

    public Media setDurationMillis(long durationMillis) {
        this.durationMillis = durationMillis;
        return this;
    }

    /**
     * The PodcastItem getters read video columns. The title slot returns videoId, the URL slot
     * title, the description slot publishedAt, the count slot position and the status slot
     * durationText.
     */
    @Override
    public String getPodcastTitle() {
        return videoId;
    }

    public Media setVideoId(String videoId) {
        this.videoId = videoId;
        return this;
    }

    public Media setDescription(String description) {
        this.description = description;
        return this;
    }

    @Override
    public String getPodcastUrl() {
        return title;
    }

    public Media setTitle(String title) {
        this.title = title;
        return this;
    }

    @Override
    public String getPodcastImage() {
        return thumbnailUrl;
    }

    public Media setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
        return this;
    }

    public String getStatisticsJson() {
        return statisticsJson;
    }

    public Media setStatisticsJson(String statisticsJson) {
        this.statisticsJson = statisticsJson;
        return this;
    }

    @Override
    public String getPodcastDescription() {
        return publishedAt;
    }

    public Media setIsoDuration(String duration) {
        this.isoDuration = duration;
        return this;
    }

    public String getDuration() {
        return duration;
    }

    public Media setDuration(String duration) {
        this.duration = duration;
        return this;
    }

    public Media setCommentCount(String commentCount) {
        this.commentCount = commentCount;
        return this;
    }

    @Override
    public String getPodcastAuthor() {
        return channelName;
    }

    public Media setChannelName(String channelName) {
        this.channelName = channelName;
        return this;
    }

    public Media setTags(String tags) {
        this.tags = tags;
        return this;
    }

    public Media setDislikeCount(String dislikeCount) {
        this.dislikeCount = dislikeCount;
        return this;
    }

    @Override
    public int getPodcastCount() {
        return position;
    }

    public Media setFavoriteCount(String favoriteCount) {
        this.favoriteCount = favoriteCount;
        return this;
    }

    @Override
    public String getPodcastStatus() {
        return durationText;
    }

    public Media setLikeCount(String likeCount) {
        this.likeCount = likeCount;
        return this;
    }

    /**
     * The file, mime and duration slots return the dislike, like and view counts, each "0" when
     * blank.
     */
    @Override
    public String getPodcastFile() {
        return CommonUtils.isBlank(dislikeCount) ? "0" : dislikeCount;
    }

    /**
     * Assigns viewCount, which getPodcastDuration and getPodcastLink read.
     */
    public Media setViewCount(String likeCount) {
        this.viewCount = likeCount;
        return this;
    }

    @Override
    public String getPodcastMime() {
        return CommonUtils.isBlank(likeCount) ? "0" : likeCount;
    }

    public Media setCategory(String category) {
        this.category = category;
        return this;
    }

    @Override
    public String getPodcastDuration() {
        return CommonUtils.isBlank(viewCount) ? "0" : viewCount;
    }

    public Media setShareLink(String shareLink) {
        this.shareLink = shareLink;
        return this;
    }

    /**
     * Built on the first request from videoId through VideoLinkBuilder and cached in shareLink. It
     * stays blank when there is no videoId.
     */
    public String getShareLink() {
        if (CommonUtils.isBlank(shareLink) && !CommonUtils.isBlank(videoId))
            shareLink = VideoLinkBuilder.buildShareLink(videoId);
        return shareLink;
    }

    /**
     * Formats viewCount through NumberFormatter on every call and keeps the result in
     * formattedViews. Only a null count is replaced by "0"; a blank one is passed through as it
     * is.
     */
    @Override
    public String getPodcastLink() {
        formattedViews = NumberFormatter.formatNumber(viewCount == null ? "0" : viewCount);
        return formattedViews;
    }

    @Override
    public String getPodcastSize() {
        // Only parseDerivedFields sets watchUrl, so it is null for instances made by the no-arg or
        // parcel constructor.
        return watchUrl;
    }

    @Override
    public boolean equals(Object o) {
        if ((o == null))
            return false;
        if (o == this)
            return true;

        if (o instanceof PodcastItem) {
            Media other = (Media) o;

            // Compares all eighteen stored columns. The counters, durationText, watchUrl,
            // shareLink and formattedViews are left out.
            return (other.mediaId == mediaId)
                    && (other.sortKey == sortKey)
                    && (other.feedPosition == feedPosition)
                    && (other.durationMillis == durationMillis)
                    && (other.position == position)
                    && (other.version == version)
                    && (other.schemaVersion == schemaVersion)
                    && TextUtils.equals(other.videoId, videoId)
                    && TextUtils.equals(other.description, description)
                    && TextUtils.equals(other.title, title)
                    && TextUtils.equals(other.thumbnailUrl, thumbnailUrl)
                    && TextUtils.equals(other.statisticsJson, statisticsJson)
                    && TextUtils.equals(other.publishedAt, publishedAt)
                    && TextUtils.equals(other.duration, duration)
                    && TextUtils.equals(other.channelName, channelName)
                    && TextUtils.equals(other.tags, tags)
                    && TextUtils.equals(other.isoDuration, isoDuration)
                    && TextUtils.equals(other.category, category);
        }
        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is four longs, eleven strings, then three ints. readFromParcel reads back the
        // same sequence.
        dest.writeLong(mediaId);
        dest.writeLong(sortKey);
        dest.writeLong(feedPosition);
        dest.writeLong(durationMillis);
        dest.writeString(videoId);
        dest.writeString(description);
        dest.writeString(title);
        dest.writeString(thumbnailUrl);
        dest.writeString(statisticsJson);
        dest.writeString(publishedAt);
        dest.writeString(duration);
        dest.writeString(channelName);
        dest.writeString(tags);
        dest.writeString(category);
        dest.writeString(isoDuration);
        dest.writeInt(position);
        dest.writeInt(version);
        dest.writeInt(schemaVersion);
    }

    private void readFromParcel(Parcel in) {
        mediaId = in.readLong();
        sortKey = in.readLong();
        feedPosition = in.readLong();
        durationMillis = in.readLong();
        videoId = in.readString();
        description = in.readString();
        title = in.readString();
        thumbnailUrl = in.readString();
        statisticsJson = in.readString();
        publishedAt = in.readString();
        duration = in.readString();
        channelName = in.readString();
        tags = in.readString();
        category = in.readString();
        isoDuration = in.readString();
        position = in.readInt();
        version = in.readInt();
        // the last value is read only when the parcel still holds data
        if (in.dataAvail() > 0) {
            // When nothing is left, schemaVersion keeps its default of 0.
            schemaVersion = in.readInt();
        }
    }

    public static final Creator<Media> CREATOR = new Creator<Media>() {
        @Override
        public Media createFromParcel(Parcel source) {
            return new Media(source);
        }

        @Override
        public Media[] newArray(int size) {
            return new Media[size];
        }
    };

    /**
     * Only the stored columns are restored. parseDerivedFields does not run, so the derived fields
     * start out null.
     */
    private Media(Parcel in) {
        readFromParcel(in);
    }
}
