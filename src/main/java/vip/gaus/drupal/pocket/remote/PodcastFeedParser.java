package vip.gaus.drupal.pocket.remote;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import vip.gaus.web.DateFormatter;
import vip.gaus.web.HtmlUtils;
import vip.gaus.web.NumberFormatter;
import vip.gaus.drupal.pocket.db.entity.Feed;
import vip.gaus.drupal.pocket.db.entity.Podcast;
import vip.gaus.drupal.pocket.util.CommonUtils;
import vip.gaus.drupal.pocket.util.Logger;

/**
 * Parser for channels built from "item" elements, loaded from the feed's image field.
 */
public class PodcastFeedParser extends BaseFeedParser {

    public PodcastFeedParser (Feed feed) {
        super(feed);
    }

    /**
     * Returns null when no document comes back or it has no "item" elements. A blank image field
     * returns the feed unchanged. Each metadata field is filled only while it is blank, so stored
     * values are never replaced. Type code 2 is set last.
     */
    public Feed updateFeed () {

        try {

            if (feed == null || CommonUtils.isBlank(feed.getFeedImage())) {
                return feed;
            }

            Document document = Jsoup.b(feed.getFeedImage()).a();

            if (document == null) {
                return null;
            }

            Elements recentVideos = document.f("item");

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
            metaLinks = document.f("channel> link");

            if (CommonUtils.isBlank(siteUrl) && metaLinks != null && metaLinks.size() > 0 ) {

                // The first link element is read; its href attribute, when present, takes
                // precedence.
                siteUrl = document.f("channel> link").d().A();
                if (metaLinks.b("href")) {
                    siteUrl = document.f("channel> link").d().c("href");
                }
                if (!CommonUtils.isBlank(siteUrl)) {
                    feed.setFeedLink(siteUrl);
                }
            }

            //
            // Title is only set when the feed has no name yet.
            //
            Elements metaTitles = document.f("channel> title");
            if (CommonUtils.isBlank(feedName) && metaTitles != null && metaTitles.size() > 0) {

                String feedTitle = document.f("channel> title").b();
                if (!CommonUtils.isBlank(feedTitle)) {
                    feedName = HtmlUtils.extractText(feedTitle);
                }

                if (!CommonUtils.isBlank(feedName)) {
                    feed.setFeedUrl(feedName);
                }
            }

            //
            // Feed Language
            //
            Elements metaLanguage = document.f("channel> language");
            if (CommonUtils.isBlank(feedLanguage) && metaLanguage != null && metaLanguage.size() > 0) {

                feedLanguage = document.f("channel> language").b();
                if (!CommonUtils.isBlank(feedLanguage)) {
                    feedLanguage = HtmlUtils.extractText(feedLanguage);
                    feed.setLanguage(feedLanguage);
                }
            }

            //
            // Feed Description
            //
            Elements metaDescription = document.f("channel> description");
            if (CommonUtils.isBlank(feedDescription) && metaDescription != null
                            && metaDescription.size() > 0) {

                feedDescription = document.f("channel> description").b();

                if (!CommonUtils.isBlank(feedDescription)) {
                    // Channel descriptions go through cleanHtml, just as item descriptions do.
                    feedDescription = this.cleanHtml(feedDescription);
                    feed.setDescription(feedDescription);

                }
            }

            //
            // Feed Icon Image
            //
            Elements metaImages = document.f("itunes|image");

            // In jsoup selectors "|" stands for the ":" namespace separator, so this matches
            // itunes:image tags. Only an href value is used.
            if (CommonUtils.isBlank(feedImage) && metaImages.size() > 0) {
                if (metaImages.b("href")) {
                    feedImage = metaImages.a("href");
                    if (!CommonUtils.isBlank(feedImage)) {
                        feed.setIconUrl(feedImage);
                    }
                }
            }

            feed.setTypeCode(2);

        } catch (Throwable e) {
            Logger.logError(e);
        }

        return feed;

    }


    /**
     * Never returns null. An exception in one item ends the loop, and the items parsed before it
     * are kept.
     */
    public List<Podcast> parsePodcasts() {


        List<Podcast> recentPodcasts = new ArrayList<Podcast>();

        try {

            Document document = getDocument();

            if (document == null) {
                document = Jsoup.b(feed.getFeedImage()).a();
            }

            if (document == null) {
                return recentPodcasts;
            }

            Elements items = document.f("item");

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
     * Builds one Podcast from an item. The url, type and length attributes are read across all
     * matched enclosure elements.
     */
    private Podcast parsePodcastItem (Element item) {

        String title = item.f("title").b();
        String url = item.f("link").b();
        String guid = item.f("guid").b();
        String dateStr = item.f("pubDate").b();
        String description;
        description = item.f("description").b();

        Elements enclosures = item.f("enclosure");
        String downloadUrl = null;
        String type = null;
        String length = null;
        if (enclosures.size() > 0) {

            if (enclosures.b("url")) {
                downloadUrl = enclosures.a("url");
            }

            if (enclosures.b("type")) {
                type = enclosures.a("type");
            }

            if (enclosures.b("length")) {
                length = enclosures.a("length");
            }

        }

        Elements durationElements = item.f("itunes|author");

        String author = null;
        if (durationElements.size() > 0) {
            author = durationElements.b();
        }

        String name = title;

        if (!CommonUtils.isBlank(title)) {
            name = Jsoup.a(title, org.jsoup.d.b.a());
        }

        String pubDate = null;

        // Formatting errors are not caught here. They propagate to parsePodcasts and stop the
        // remaining items.
        if (!CommonUtils.isBlank(dateStr)) {
            pubDate = DateFormatter.formatDate(dateStr);
        }

        if (CommonUtils.isBlank(description)) {
            description = null;
        } else {
            description = this.cleanHtml(description);
        }

        // An id is derived from the link only when the item has a link but no guid.
        if (!CommonUtils.isBlank(url) && CommonUtils.isBlank(guid)) {
            guid = NumberFormatter.linkToId (url);
        }

        // The item needs a numeric enclosure length: Integer.valueOf throws NumberFormatException
        // on null or non-digit text.
        return Podcast.create()
                .setTimestamp(feed.getFeedId())
                .setDuration(Integer.valueOf(length))
                .setUrl(url)
                .setAuthor(author)
                .setEnclosureUrl(downloadUrl)
                .setLink(type)
                .setName(name)
                .setTextColorHex(guid)
                .setPubDate(pubDate)
                .setDescription(description);
    }




}
