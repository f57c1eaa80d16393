package vip.gaus.drupal.pocket;

import android.app.Application;

import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.SearchResult;
import com.google.api.services.youtube.model.SearchResultSnippet;
import com.google.api.services.youtube.model.Video;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import vip.gaus.drupal.pocket.db.entity.Media;
import vip.gaus.drupal.pocket.util.CommonUtils;

/**
 * YouTube links (video ids, embed, share and thumbnail addresses) and the YouTube Data API search
 * client. The API key and the API's root address are settings (AppPrefs).
 */
public class VideoLinkBuilder {
    private static final Pattern VIDEO_ID = Pattern.compile(
            "(?:youtu\\.be/|[?&]v=|/embed/|/v/|/shorts/)([A-Za-z0-9_-]{6,})");

    private static volatile VideoLinkBuilder instance;
    private final AppController appController;
    private YouTube youTube;

    private VideoLinkBuilder(Application application) {
        appController = (AppController) application;
    }

    public static VideoLinkBuilder getInstance(Application application) {
        if (instance == null) {
            synchronized (VideoLinkBuilder.class) {
                if (instance == null) {
                    instance = new VideoLinkBuilder(application);
                }
            }
        }
        return instance;
    }

    public static String getApiKey() {
        return AppController.getInstance().getSettings().getYoutubeApiKey();
    }

    /**
     * Quality is a YouTube thumbnail name: "default", "mqdefault", "hqdefault".
     */
    public static String getThumbnailUrl(String videoId, String quality) {
        return "https://i.ytimg.com/vi/" + videoId + "/" + quality + ".jpg";
    }

    /**
     * The id in a watch, short, embed or youtu.be address; null when there is none.
     */
    public static String extractVideoId(String url) {
        if (CommonUtils.isBlank(url)) return null;
        Matcher matcher = VIDEO_ID.matcher(url);
        return matcher.find() ? matcher.group(1) : null;
    }

    /**
     * The embed address of a YouTube address; an address without a video id is returned as it is.
     */
    public static String toEmbedUrl(String guid) {
        String videoId = extractVideoId(guid);
        return videoId == null ? guid : "https://www.youtube.com/embed/" + videoId;
    }

    public static String buildShareLink(String videoId) {
        return "https://youtu.be/" + videoId;
    }

    private synchronized YouTube getYouTube() {
        if (youTube == null) {
            youTube = new YouTube.Builder(new NetHttpTransport(), JacksonFactory.getDefaultInstance(), null)
                    .setApplicationName(appController.getPackageName())
                    .setRootUrl(appController.getSettings().getYoutubeRootUrl())
                    .build();
        }
        return youTube;
    }

    /**
     * A video search with the order, type and count of the YouTube settings; the caller sets the
     * query.
     */
    public YouTube.Search.List createSearchRequest() throws IOException {
        AppPrefs prefs = appController.getSettings();
        return getYouTube().search().list("id,snippet")
                .setKey(getApiKey())
                .setType(prefs.getYoutubeRestriction())
                .setOrder(prefs.getYoutubeOrder())
                .setMaxResults(Long.valueOf(prefs.getYoutubeNumberReturned()));
    }

    /**
     * Null for a result that is not a video.
     */
    public Media toMedia(String query, SearchResult item) {
        if (item.getId() == null || CommonUtils.isBlank(item.getId().getVideoId())) return null;
        String videoId = item.getId().getVideoId();
        SearchResultSnippet snippet = item.getSnippet();
        String title = snippet == null ? null : snippet.getTitle();
        String description = snippet == null ? null : snippet.getDescription();
        String channel = snippet == null ? null : snippet.getChannelTitle();
        String channelId = snippet == null ? null : snippet.getChannelId();
        String published = snippet == null || snippet.getPublishedAt() == null ? null
                : snippet.getPublishedAt().toStringRfc3339();
        // In the media table's column order (MediaDaoImpl): mid, type, title, description, data,
        // feed, channelId, channelTitle, playlistId, publishedAt, duration.
        return new Media(0, 0, 0, 0, videoId, null, title, description, null, null, channelId,
                channel, query, published, null, 0, 0, 0);
    }

    /**
     * Searches each title and keeps its first video.
     */
    public List<Media> searchMedia(List<String> titles) throws IOException {
        List<Media> result = new ArrayList<>();
        for (String title : titles) {
            List<SearchResult> items = createSearchRequest().setQ(title).setMaxResults(1L)
                    .execute().getItems();
            if (items == null || items.isEmpty()) continue;
            Media media = toMedia(title, items.get(0));
            if (media != null) result.add(media);
        }
        return result;
    }

    /**
     * Adds each video's duration and statistics (one request for the whole list).
     */
    public List<Media> processMedia(List<Media> medias) throws IOException {
        StringBuilder ids = new StringBuilder();
        for (Media media : medias) {
            if (ids.length() > 0) ids.append(',');
            ids.append(media.videoId);
        }
        List<Video> videos = getYouTube().videos().list("contentDetails,statistics")
                .setKey(getApiKey()).setId(ids.toString()).execute().getItems();
        if (videos == null) return medias;
        List<Media> result = new ArrayList<>();
        for (Media m : medias) {
            Media processed = m;
            for (Video video : videos) {
                if (video.getId() != null && video.getId().equals(m.videoId)) {
                    String duration = video.getContentDetails() == null ? null
                            : video.getContentDetails().getDuration();
                    String statistics = video.getStatistics() == null ? null
                            : video.getStatistics().toString();
                    processed = new Media(m.mediaId, m.sortKey, m.feedPosition, m.durationMillis,
                            m.videoId, m.description, m.title, m.thumbnailUrl, statistics,
                            m.publishedAt, m.duration, m.channelName, m.tags, m.category, duration,
                            m.position, m.version, m.schemaVersion);
                }
            }
            result.add(processed);
        }
        return result;
    }
}
