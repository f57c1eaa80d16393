/*
 * Reads an entry-based (Atom-style) feed with jsoup from the URL held in the Feed's feed image
 * field. updateFeed downloads it, fills the feed link and name only where they are blank, and sets
 * type code 1. parseMedia reuses the base class's document or downloads again, then turns each
 * entry into a Media through parseMediaEntry. Both public methods catch and log every Throwable,
 * so callers get the feed or list as far as it got instead of an exception.
 */
package vip.gaus.drupal.pocket.remote;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import vip.gaus.web.DateFormatter;
import vip.gaus.drupal.pocket.VideoLinkBuilder;
import vip.gaus.drupal.pocket.db.entity.Feed;
import vip.gaus.drupal.pocket.db.entity.Media;
import vip.gaus.drupal.pocket.util.CommonUtils;
import vip.gaus.drupal.pocket.util.Logger;

public class MediaFeedParser extends BaseFeedParser {

    public MediaFeedParser (Feed feed) {
        super(feed);
    }

    /**
     * Updates the given Feed in place and returns it; a null feed or a blank feed image returns it
     * untouched.
     */
    public Feed updateFeed () {

        if (feed == null || CommonUtils.isBlank(feed.getFeedImage())) {
            return feed;
        }

        try {

            String feedUrl = feed.getFeedImage();
            Document document = Jsoup.connect(feedUrl).get();

            if (document == null) {
                return feed;
            }

            // Without any entry element, the feed is returned unchanged and keeps its old type
            // code.
            Elements items = document.select("entry");

            if (items == null || items.size() == 0) {
                return feed;
            }

            this.extractSummary (document);

            String siteUrl = feed.getFeedLink();
            String feedName = feed.getName();

            Elements metaLinks = document.select("feed> link");

            // The link is read only when the feed has none stored.
            if (CommonUtils.isBlank(siteUrl) && metaLinks != null && metaLinks.size() > 0 ) {

                // text() joins the text of all matched links; hasAttr below is true when any of
                // them has an href.
                siteUrl = document.select("feed> link").text();
                if (metaLinks.hasAttr("href")) {
                    Elements alternates = document.select("feed> link[rel=alternate][href], feed> link:not([rel])[href]");
                    // Prefers links with rel=alternate or with no rel. attr gives the href of the
                    // first such link, so a self link followed by an alternate link yields the
                    // alternate's href. With none of these, it uses the first link that has an
                    // href.
                    siteUrl = (alternates.size() > 0 ? alternates : metaLinks).attr("href");
                }
                if (!CommonUtils.isBlank(siteUrl)) {
                    feed.setFeedLink(siteUrl);
                }

            }


            if (CommonUtils.isBlank(feedUrl) && !CommonUtils.isBlank(siteUrl)) {
                feed.setSiteUrl(siteUrl);
            }

            Elements metaTitles = document.select("feed> title");

            // The title is stored through setFeedUrl, and only when the feed has no name.
            if (CommonUtils.isBlank(feedName) && metaTitles != null && metaTitles.size() > 0) {

                String feedTitle = document.select("feed> title").text();
                if (!CommonUtils.isBlank(feedTitle)) {
                    feed.setFeedUrl(feedTitle);
                }
            }

            feed.setTypeCode(1);
            Logger.logInfo("MediaFeedParser","feedparser media 6: works");


        } catch (Throwable e) {
            Logger.logError(e);
        }

        return feed;

    }

    /**
     * Returns a new list, empty on failure; an exception partway keeps the media added so far.
     */
    public List<Media> parseMedia() {


        List<Media> recentMedia = new ArrayList<Media>();

        try {

            // Downloads from the feed image URL only when the base class holds no document.
            Document document = getDocument();

            if (document == null) {
                document = Jsoup.connect(feed.getFeedImage()).get();
            }

            if (document == null) {
                return recentMedia;
            }

            // A document with any item element keeps isXmlFeed false, so it yields an empty list.
            Elements items = document.select("item");
            boolean isXmlFeed = false;

            if (items == null || items.size() == 0) {

                items = document.select("entry");
                isXmlFeed = items != null && items.size() > 0;
            }

            if (items == null || items.size() == 0) {

                return recentMedia;
            }

            // Only "entry" elements are turned into media items
            if (isXmlFeed) {

                for (Element item : items) {

                    Media video = this.parseMediaEntry  (item);
                    recentMedia.add(video);

                }

            }

        } catch (Throwable e) {
            Logger.logError(e);
        }

        return recentMedia;
    }


    private Media parseMediaEntry (Element item) {

        String title = item.select("title").text();
        String url = item.select("id").text();
        String dateStr = item.select("updated").text();
        String description = this.extractSummary (item);

        if (CommonUtils.isBlank(dateStr) &&
                item.select("published") != null && item.select("published").size() > 0) {
            dateStr = item.select("published").text();
        }

        if (!CommonUtils.isBlank(title)) {
            // Whitelist.none keeps only text, so <b>Clip</b> becomes Clip.
            title = Jsoup.clean(title, org.jsoup.safety.Whitelist.none());
        }

        String videoId = null;

        if (!CommonUtils.isBlank(url)) {

            // An id like yt:video:abc123 becomes abc123. Other YouTube links go through
            // VideoLinkBuilder, and any other id leaves videoId null.
            if (url.contains("yt:video:")) {
                videoId = url.replace("yt:video:", "").replace("yt\\:video\\:", "");
            } else if (url.contains("youtube") || url.contains("youtu.be")) {
                videoId = VideoLinkBuilder.extractVideoId(url);
            }
        }

        String pubDate = null;

        if (!CommonUtils.isBlank(dateStr)) {
            // A date that fails to format is logged and leaves pubDate null instead of dropping
            // the entry.
            try {
                pubDate = DateFormatter.formatDate(dateStr);
            } catch (Exception e) {
                Logger.logError(e);
            }
        }

        if (CommonUtils.isBlank(description)) {
            description = null;
        } else {
            description = this.cleanHtml(description);
        }

        // The feed id is the sort key, the formatted date goes into category and the cleaned
        // summary into the thumbnail URL.
        return Media.create()
                .setSortKey(feed.getFeedId())
                .setVideoId(videoId)
                .setTitle(title)
                .setCategory(pubDate)
                .setThumbnailUrl(description);
    }

}
