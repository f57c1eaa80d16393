/*
 * Reads an RSS podcast feed with jsoup's XML parser from the URL held in the Feed's feed image
 * field. updateFeed fills the channel link, title, language, description and itunes image into the
 * Feed only where each is blank, then sets type code 2. parsePodcasts turns every item into a
 * Podcast through parsePodcastItem. Both public methods catch and log any Throwable.
 */
package vip.gaus.drupal.pocket.remote;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.parser.Parser;
import org.jsoup.select.Elements;

import vip.gaus.web.DateFormatter;
import vip.gaus.web.HtmlUtils;
import vip.gaus.web.NumberFormatter;
import vip.gaus.drupal.pocket.db.entity.Feed;
import vip.gaus.drupal.pocket.db.entity.Podcast;
import vip.gaus.drupal.pocket.util.CommonUtils;
import vip.gaus.drupal.pocket.util.Logger;

public class PodcastFeedParser extends BaseFeedParser {

    public PodcastFeedParser (Feed feed) {
        super(feed);
    }

    /**
     * Returns the same Feed when it is null or has no feed image, and null when the download has
     * no document or no item elements. Otherwise it returns the feed updated in place; a throwable
     * partway leaves the fields set before it.
     */
    public Feed updateFeed () {

        try {

            if (feed == null || CommonUtils.isBlank(feed.getFeedImage())) {
                return feed;
            }

            // The XML parser keeps link elements' text and namespaced tag names such as
            // itunes:image, which the selectors below rely on.
            Document document = Jsoup.connect(feed.getFeedImage()).parser(Parser.xmlParser()).get();

            if (document == null) {
                return null;
            }

            Elements recentVideos = document.select("item");

            if (recentVideos == null || recentVideos.size() == 0) {
                return null;
            }

            this.extractSummary (document);

            String siteUrl = feed.getFeedLink();
            String feedName = feed.getName();
            String feedLanguage = feed.getLanguage();
            String feedDescription = feed.getDescription();
            String feedImage = feed.getIconUrl();

            Elements metaLinks;
            metaLinks = document.select("channel> link");

            // Only the first channel link is read: its text, replaced by its href when any channel
            // link has an href.
            if (CommonUtils.isBlank(siteUrl) && metaLinks != null && metaLinks.size() > 0 ) {

                siteUrl = document.select("channel> link").first().text();
                if (metaLinks.hasAttr("href")) {
                    siteUrl = document.select("channel> link").first().attr("href");
                }
                if (!CommonUtils.isBlank(siteUrl)) {
                    feed.setFeedLink(siteUrl);
                }
            }

            //
            // Title is only set when the feed has no name yet.
            //
            Elements metaTitles = document.select("channel> title");
            if (CommonUtils.isBlank(feedName) && metaTitles != null && metaTitles.size() > 0) {

                String feedTitle = document.select("channel> title").text();
                if (!CommonUtils.isBlank(feedTitle)) {
                    // The title passes through HtmlUtils.extractText and is then stored with
                    // setFeedUrl.
                    feedName = HtmlUtils.extractText(feedTitle);
                }

                if (!CommonUtils.isBlank(feedName)) {
                    feed.setFeedUrl(feedName);
                }
            }

            //
            // Feed Language
            //
            Elements metaLanguage = document.select("channel> language");
            if (CommonUtils.isBlank(feedLanguage) && metaLanguage != null && metaLanguage.size() > 0) {

                feedLanguage = document.select("channel> language").text();
                if (!CommonUtils.isBlank(feedLanguage)) {
                    feedLanguage = HtmlUtils.extractText(feedLanguage);
                    feed.setLanguage(feedLanguage);
                }
            }

            //
            // Feed Description
            //
            Elements metaDescription = document.select("channel> description");
            if (CommonUtils.isBlank(feedDescription) && metaDescription != null
                            && metaDescription.size() > 0) {

                feedDescription = document.select("channel> description").text();

                if (!CommonUtils.isBlank(feedDescription)) {
                    // Uses the same base-class cleanHtml step that item descriptions go through.
                    feedDescription = this.cleanHtml(feedDescription);
                    feed.setDescription(feedDescription);

                }
            }

            //
            // Feed Icon Image
            //
            Elements metaImages = document.select("itunes|image");

            // itunes|image matches every itunes:image in the document, items included; attr takes
            // the href of the first one in document order that has it.
            if (CommonUtils.isBlank(feedImage) && metaImages.size() > 0) {
                if (metaImages.hasAttr("href")) {
                    feedImage = metaImages.attr("href");
                    if (!CommonUtils.isBlank(feedImage)) {
                        feed.setIconUrl(feedImage);
                    }
                }
            }

            // Set only if nothing above threw; MediaFeedParser sets 1 instead.
            feed.setTypeCode(2);

        } catch (Throwable e) {
            Logger.logError(e);
        }

        return feed;

    }


    /**
     * Collects one Podcast per item. An exception from any item ends the loop, but the podcasts
     * added before it are still returned.
     */
    public List<Podcast> parsePodcasts() {


        List<Podcast> recentPodcasts = new ArrayList<Podcast>();

        try {

            // Downloads with the XML parser only when the base class holds no document.
            Document document = getDocument();

            if (document == null) {
                document = Jsoup.connect(feed.getFeedImage()).parser(Parser.xmlParser()).get();
            }

            if (document == null) {
                return recentPodcasts;
            }

            Elements items = document.select("item");

            if (items == null || items.size() == 0) {
                return recentPodcasts;
            }

            for (Element item : items) {

                Podcast podcast = this.parsePodcastItem  (item);
                recentPodcasts.add(podcast);

            }

        } catch (Throwable e) {
            Logger.logError(e);
        }

        return recentPodcasts;
    }


    /**
     * Maps one RSS item. Missing child elements give empty strings from text(); the blank checks
     * below turn these into null or leave them as they are.
     */
    private Podcast parsePodcastItem (Element item) {

        String title = item.select("title").text();
        String url = item.select("link").text();
        String guid = item.select("guid").text();
        String dateStr = item.select("pubDate").text();
        String description;
        description = item.select("description").text();

        Elements enclosures = item.select("enclosure");
        String downloadUrl = null;
        String type = null;
        String length = null;
        // Each attribute comes from the first enclosure that has it, so with several enclosures
        // the url, type and length can come from different ones.
        if (enclosures.size() > 0) {

            if (enclosures.hasAttr("url")) {
                downloadUrl = enclosures.attr("url");
            }

            if (enclosures.hasAttr("type")) {
                type = enclosures.attr("type");
            }

            if (enclosures.hasAttr("length")) {
                length = enclosures.attr("length");
            }

        }

        // text() joins several itunes:author values with spaces.
        Elements durationElements = item.select("itunes|author");

        String author = null;
        if (durationElements.size() > 0) {
            author = durationElements.text();
        }

        String name = title;

        // Strips all markup for the name; a blank title is used as it is.
        if (!CommonUtils.isBlank(title)) {
            name = Jsoup.clean(title, org.jsoup.safety.Whitelist.none());
        }

        String pubDate = null;

        if (!CommonUtils.isBlank(dateStr)) {
            // If formatDate throws, nothing catches it here, and it reaches parsePodcasts.
            pubDate = DateFormatter.formatDate(dateStr);
        }

        if (CommonUtils.isBlank(description)) {
            description = null;
        } else {
            description = this.cleanHtml(description);
        }

        // Without a guid, an id is derived from the link by NumberFormatter.linkToId; an item with
        // neither keeps the empty guid.
        if (!CommonUtils.isBlank(url) && CommonUtils.isBlank(guid)) {
            guid = NumberFormatter.linkToId (url);
        }

        // A missing, non-numeric or out-of-range enclosure length is kept as 0, so the episodes
        // after it still come in.
        return Podcast.create()
                .setTimestamp(feed.getFeedId())
                .setDuration(NumberFormatter.isNumeric(length) ? parseLength(length) : 0)
                .setUrl(url)
                .setAuthor(author)
                .setEnclosureUrl(downloadUrl)
                .setDownloadUrl(downloadUrl)
                .setLink(type)
                .setName(name)
                .setTextColorHex(guid)
                .setPubDate(pubDate)
                .setDescription(description);
    }

    /**
     * "31457280" gives 31457280. "3000000000" is above Integer.MAX_VALUE (2147483647), so parseInt
     * throws and 0 comes back.
     */
    private static int parseLength (String length) {
        try {
            return Integer.parseInt(length);
        } catch (NumberFormatException e) {
            return 0;
        }
    }




}
