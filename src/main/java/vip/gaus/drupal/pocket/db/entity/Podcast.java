/*
 * Holds one podcast episode as a parcelable record and adds display values derived from it, and
 * list adapters compare items through DIFF_CALLBACK. The fields from id through summary are the
 * stored state: the full constructor sets them, the parcel carries them and equals compares them.
 * The other fields are caches that individual getters fill the first time they are called, or each
 * time. getCurrentAudio combines several of those getters into one Audio object and keeps it. A
 * parcel round trip or an equality check ignores the caches, feed, selected and guid.
 */
package vip.gaus.drupal.pocket.db.entity;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v7.util.DiffUtil;

import java.io.File;
import java.net.URL;

import vip.gaus.model.DownloadState;
import vip.gaus.util.TextFormatter;
import vip.gaus.web.DateFormatter;
import vip.gaus.drupal.pocket.AppFiles;
import vip.gaus.drupal.pocket.media.Audio;
import vip.gaus.drupal.pocket.model.PodcastInfo;
import vip.gaus.drupal.pocket.util.CommonUtils;

public class Podcast extends ThemedEntity implements Parcelable, PodcastInfo {
    /**
     * Two items count as the same row when their ids match, and as unchanged when equals holds.
     * Because equals only looks at the stored fields, a change to feed, selected or any cached
     * text does not make the adapter rebind the row.
     */
    public static final DiffUtil.ItemCallback<Podcast> DIFF_CALLBACK = new DiffUtil.ItemCallback<Podcast>() {
        @Override
        public boolean areItemsTheSame(Podcast oldData, Podcast newData) {
            return oldData.getPodcastKey() == newData.getPodcastKey();
        }

        @Override
        public boolean areContentsTheSame(Podcast oldData, Podcast newData) {
            return oldData.equals(newData);
        }
    };

    /**
     * The fields from id through summary are written to the parcel and compared in equals, in this
     * order; guid is neither.
     */
    public long id;
    public long timestamp;
    public int duration;
    public int stateCode;
    public int position;
    public int offset;
    public int index;
    public int flags;
    public String title;
    public String localPath;
    public String downloadUrl;
    public String author;
    public String name;
    public String description;
    public String link;
    public String url;
    public String enclosureUrl;
    public String pubDate;
    public String summary;
    public String guid;

    /**
     * Transient and derived state. None of it is parceled or compared, and most of it is
     * overwritten by the getter that computes it.
     */
    public DownloadState state;
    public Feed feed;
    public Audio audio;
    public String host;
    public String displayTitle;
    public String durationText;
    public String sizeText;
    public String dateText;
    public String coverUrl;
    public String fileName;    // safe file name based on the enclosure url
    public String shortLabel;  // name without the leading prefix
    public boolean selected;   // for checking

    public static Podcast create() {
        return new Podcast();
    }

    public Podcast() {

    }

    public Podcast(long id, long timestamp, int duration, int stateCode, int position, int offset, int index,
            int flags, String title, String localPath, String downloadUrl, String author, String name,
            String description, String link, String url, String enclosureUrl, String pubDate,
            String summary) {
        this.id = id;
        this.timestamp = timestamp;
        this.duration = duration;
        this.stateCode = stateCode;
        this.position = position;
        this.offset = offset;
        this.index = index;
        this.flags = flags;
        this.title = title;
        this.localPath = localPath;
        this.downloadUrl = downloadUrl;
        this.author = author;
        this.name = name;
        this.description = description;
        this.link = link;
        this.url = url;
        this.enclosureUrl = enclosureUrl;
        this.pubDate = pubDate;
        this.summary = summary;
    }

    /** The feed's id (fid column; PodcastFeedParser keeps it in timestamp). */
    @Override
    public long getFeedId() {
        return timestamp;
    }

    @Override
    public long getPodcastKey() {
        return id;
    }


    @Override
    public long getPodcastDate() {
        return timestamp;
    }

    public Podcast setTimestamp(long timestamp) {
        this.timestamp = timestamp;
        return this;
    }

    @Override
    public int getPodcastIndex() {
        return duration;
    }

    public Podcast setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    @Override
    public int getPodcastProgress() {
        return position;
    }

    public int getOffset() {
        return offset;
    }

    @Override
    public DownloadState getArticleRef() {
        // Codes 1 to 6 map to specific states, and any other code (0 included) maps to QUEUED. The
        // result is also cached in state.
        switch (stateCode) {
            case 1:
                state = DownloadState.RUNNING;
                break;
            case 2:
                state = DownloadState.PAUSED;
                break;
            case 3:
                state = DownloadState.COMPLETED;
                break;
            case 4:
                state = DownloadState.CANCELLED;
                break;
            case 5:
                state = DownloadState.UNKNOWN;
                break;
            case 6:
                state = DownloadState.FAILED;
                break;
            default:
                state = DownloadState.QUEUED;
        }
        return state;
    }

    @Override
    public Podcast withArticle(DownloadState state) {
        this.state = state;
        // The value stored is the enum ordinal, and getArticleRef reads it back through the code
        // table in its own switch.
        this.stateCode = state.ordinal();
        return this;
    }

    @Override
    public String getPodcastSource() {
        return localPath;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public Podcast setDownloadUrl(String url) {
        downloadUrl = url;
        return this;
    }

    @Override
    public String getPodcastCover() {
        return author;
    }

    public Podcast setAuthor(String author) {
        this.author = author;
        return this;
    }

    @Override
    public String getPodcastLabel() {
        return name;
    }

    public Podcast setName(String name) {
        this.name = name;
        return this;
    }

    // Returns the name with the given leading prefix removed, or the plain name
    @Override
    public String withSuffix(String prefix) {
        // The prefix is stripped only when both strings are non-blank and name starts with it. For
        // example, name "Show: Intro" with prefix "Show:" gives "Intro". If nothing is left after
        // stripping and trimming, the full name is returned instead.
        if (!CommonUtils.isBlank(name) && !CommonUtils.isBlank(prefix) && name.startsWith(prefix)) {
            shortLabel = name.substring(prefix.length()).trim();
        } else {
            shortLabel = null;
        }
        return CommonUtils.isBlank(shortLabel) ? name : shortLabel;
    }

    @Override
    public String getPodcastNote() {
        return description;
    }

    public Podcast setDescription(String description) {
        this.description = description;
        return this;
    }

    public Podcast setLink(String link) {
        this.link = link;
        return this;
    }

    @Override
    public String getPodcastTag() {
        return url;
    }

    public Podcast setUrl(String url) {
        this.url = url;
        return this;
    }

    @Override
    public String getPodcastSlug() {
        return enclosureUrl;
    }

    public Podcast setEnclosureUrl(String enclosureUrl) {
        this.enclosureUrl = enclosureUrl;
        // Clearing the enclosure resets the code to 0, which getArticleRef reports as QUEUED.
        if (CommonUtils.isBlank(enclosureUrl)) {
            this.stateCode = 0;
        }
        return this;
    }

    @Override
    public String getPodcastQuery() {
        // An attached feed wins, even if its description is null. Without a feed, the host part of
        // url is used. If url is blank or does not parse, host keeps whatever value it held
        // before.
        if (getFeedRef() != null) {
            host = getFeedRef().getFeedDescription();
        } else {
            if (!CommonUtils.isBlank(url)) {
                URL url1 = CommonUtils.parseUrl(url);
                if (url1 != null) {
                    host = url1.getHost();
                }
            }
        }
        return host;
    }

    @Override
    public Feed getFeedRef() {
        return feed;
    }

    @Override
    public Podcast withFeed(Feed feed) {
        // The feed's name fills the title only when no title is set. The feed reference is
        // replaced even when the argument is null.
        if (feed != null && CommonUtils.isBlank(title)) {
            setTitle(feed.getName());
        }
        this.feed = feed;
        return this;
    }

    @Override
    public String getArtist() {
        // Formats position as a duration and caches it in sizeText. Any value below 1 gives the
        // literal "0".
        if (position < 1) {
            sizeText = "0";
        } else {
            sizeText = TextFormatter.formatDuration(position);
        }
        return sizeText;
    }

    @Override
    public String getDisplayName(Context context) {
        // A blank pubDate is returned unchanged, whether null or empty. Otherwise it is formatted
        // with the pattern "MMM dd, yyyy" for the given context.
        dateText = CommonUtils.isBlank(pubDate) ? pubDate : DateFormatter.format(context, pubDate, "MMM dd, yyyy");
        return dateText;
    }

    @Override
    public String getTitleText() {
        // Computed only while displayTitle is blank: summary comes first, then the feed's icon
        // URL. Once set, it is never recomputed, so later edits to summary do not show.
        if (CommonUtils.isBlank(displayTitle)) {
            if (!CommonUtils.isBlank(summary)) {
                displayTitle = summary;
            } else if (feed != null && !CommonUtils.isBlank(feed.getIconUrl())) {
                displayTitle = feed.getIconUrl();
            }
        }
        return displayTitle;
    }

    @Override
    public String getSubtitle() {
        // Formats duration as a byte size; values below 1 give "0". The parse of String.valueOf
        // gives the same number as widening the int.
        durationText = duration < 1 ? "0" : TextFormatter.formatBytes(Long.parseLong(String.valueOf(duration)));
        return durationText;
    }

    public String getPlayablePath() {
        // An on-disk file is preferred whenever localPath points to an existing file; otherwise
        // the remote enclosure is used.
        return hasLocalFile() ? localPath : enclosureUrl;
    }

    @Override
    public String getPodcastPath() {
        return title;
    }

    public Podcast setTitle(String title) {
        this.title = title;
        return this;
    }

    /** The episode's guid (PodcastFeedParser: from the item's guid or its link). */
    public Podcast setTextColorHex(String guid) {
        this.guid = guid;
        return this;
    }

    public Podcast setPubDate(String pubDate) {
        this.pubDate = pubDate;
        return this;
    }

    @Override
    public String getAlbum() {
        // fileName is refreshed only when enclosureUrl is non-blank. Otherwise the last cached
        // name, possibly null, is returned.
        if (!CommonUtils.isBlank(enclosureUrl)) {
            fileName = AppFiles.getSafeFileName(enclosureUrl);
        }
        return fileName;
    }

    public int getIndex() {
        return index;
    }

    public Podcast setIndex(int index) {
        this.index = index;
        return this;
    }

    @Override
    public Audio getCurrentAudio() {
        // The Audio is built once and reused until its source turns blank, so later field changes
        // are not reflected while it is cached. Its image is author, or the title when author is
        // blank. Its label is name with the title stripped as a prefix. Its level is 1 when no
        // local file exists.
        if (audio == null || CommonUtils.isBlank(audio.getSource())) {
            String path = getPodcastPath();
            String iconUrl = getFeedRef() == null ? null : getFeedRef().getIconUrl();
            String image = CommonUtils.isBlank(author) ? path : author;
            int level = isPlaying() ? 1 : 0;
            audio = new Audio(id, getPodcastProgress(), getOffset(), withSuffix(path), image, getPlayablePath(),
                    getPodcastQuery(), getSubtitle(), coverUrl, path, getPodcastDate(), iconUrl, level);
        }
        return audio;
    }

    @Override
    public boolean isPlaying() {
        // True exactly when no local file exists, which means a file system check on every call.
        return !hasLocalFile();
    }

    @Override
    public boolean isPrepared() {
        return selected;
    }

    @Override
    public Podcast withPlayed(boolean selected) {
        this.selected = selected;
        return this;
    }

    public boolean hasLocalFile() {
        if (CommonUtils.isBlank(localPath)) {
            return false;
        }
        // Hits the file system on each call; a path that is set but missing counts as having no
        // file.
        return new File(localPath).exists();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }

        if (obj == this) {
            return true;
        }

        if (obj instanceof PodcastInfo) {
            Podcast tmp = (Podcast) obj;
            // Only the stored fields are compared. Text is compared null-safely through sameText.
            return (tmp.id == id &&
                    tmp.timestamp == timestamp &&
                    tmp.duration == duration &&
                    tmp.stateCode == stateCode &&
                    tmp.position == position &&
                    tmp.offset == offset &&
                    tmp.index == index &&
                    tmp.flags == flags &&
                    sameText(tmp.title, title) &&
                    sameText(tmp.localPath, localPath) &&
                    sameText(tmp.downloadUrl, downloadUrl) &&
                    sameText(tmp.author, author) &&
                    sameText(tmp.name, name) &&
                    sameText(tmp.description, description) &&
                    sameText(tmp.link, link) &&
                    sameText(tmp.url, url) &&
                    sameText(tmp.enclosureUrl, enclosureUrl) &&
                    sameText(tmp.pubDate, pubDate) &&
                    sameText(tmp.summary, summary));
        }

        return false;
    }

    private static boolean sameText(String a, String b) {
        // Two nulls are equal; null against a non-null string is not.
        return a == null ? b == null : a.equals(b);
    }

    public static final Creator<Podcast> CREATOR = new Creator<Podcast>() {
        @Override
        public Podcast createFromParcel(Parcel in) {
            return new Podcast(in);
        }

        @Override
        public Podcast[] newArray(int size) {
            return new Podcast[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // readFromParcel reads back in exactly this order: two longs, six ints, then eleven
        // strings. Any change here must be mirrored there.
        dest.writeLong(id);
        dest.writeLong(timestamp);
        dest.writeInt(duration);
        dest.writeInt(stateCode);
        dest.writeInt(position);
        dest.writeInt(offset);
        dest.writeInt(index);
        // The field is qualified because the parameter named flags shadows it.
        dest.writeInt(this.flags);

        dest.writeString(title);
        dest.writeString(localPath);
        dest.writeString(downloadUrl);
        dest.writeString(author);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(link);
        dest.writeString(url);
        dest.writeString(enclosureUrl);
        dest.writeString(pubDate);
        dest.writeString(summary);
    }

    private void readFromParcel(Parcel in) {
        id = in.readLong();
        timestamp = in.readLong();
        duration = in.readInt();
        stateCode = in.readInt();
        position = in.readInt();
        offset = in.readInt();
        index = in.readInt();
        flags = in.readInt();

        title = in.readString();
        localPath = in.readString();
        downloadUrl = in.readString();
        author = in.readString();
        name = in.readString();
        description = in.readString();
        link = in.readString();
        url = in.readString();
        enclosureUrl = in.readString();
        pubDate = in.readString();
        summary = in.readString();
    }

    /**
     * Used only by CREATOR. The feed, guid, selected, audio and all derived text start at their
     * defaults.
     */
    private Podcast(Parcel in) {
        readFromParcel(in);
    }
}
