/*
 * Fetches a feed URL, fills in missing channel metadata and turns each entry into an Article. RSS
 * and Atom documents are read with the XML parser and told apart by whether item or entry elements
 * exist. Pages whose URL contains quora.com are parsed as HTML and scraped by CSS class instead.
 * updateFeed caches the fetched Document through setDocument and parseArticles reuses it, so
 * calling updateFeed first avoids a second download. All three item parsers map fields onto
 * Article the same way and pass the guid through encodeText.
 */
package vip.gaus.drupal.pocket.remote;

import android.webkit.URLUtil;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.parser.Parser;
import org.jsoup.select.Elements;

import vip.gaus.web.DateFormatter;
import vip.gaus.web.HtmlUtils;
import vip.gaus.drupal.pocket.VideoLinkBuilder;
import vip.gaus.drupal.pocket.db.entity.Article;
import vip.gaus.drupal.pocket.db.entity.Feed;
import vip.gaus.drupal.pocket.util.CommonUtils;

public class FeedParser extends BaseFeedParser {

    public FeedParser(Feed feed) {
        super(feed);
    }

    /**
     * Returns the same Feed object, changed only where a value was blank; an exception leaves it
     * as it stood at that point. The feed URL is read from getFeedImage.
     */
    public Feed updateFeed() {

        try {
            String feedUrl = feed.getFeedImage();
            if (feed == null || CommonUtils.isBlank(feedUrl)) {
                return feed;
            }

            Document doc = isQuora(feed) ? Jsoup.connect(feedUrl).get() : Jsoup.connect(feedUrl).parser(Parser.xmlParser()).get();
            if (doc == null) {
                return feed;
            }

            // For quora.com pages nothing is read here. The document is only cached for
            // parseArticles, and setTypeCode is not called.
            if (isQuora(feed)) {
                setDocument(doc);
                return feed;
            }

            Elements items = doc.select("item");
            boolean atom = false;
            // RSS is tried first. Only when no item exists is the document treated as Atom, which
            // also decides where the description is looked up.
            if (items == null || items.size() == 0) {
                items = doc.select("entry");
                if (items != null && items.size() > 0) {
                    atom = true;
                }
            }

            if (items == null || items.size() == 0) {
                return feed; // no items
            }

            // update shared document value
            setDocument(doc);

            // check link
            String link = feed.getFeedLink();
            String title = feed.getName();
            String lang = feed.getLanguage();
            String desc = feed.getDescription();

            // check description
            if (CommonUtils.isBlank(desc)) {
                if (atom) {
                    Elements subtitles = doc.select("feed> subtitle");
                    if (subtitles != null && subtitles.size() > 0) {
                        desc = doc.select("feed> subtitle").text();
                    }

                } else {
                    Elements descriptions = doc.select("channel> description");
                    if (descriptions != null && descriptions.size() > 0) {
                        desc = doc.select("channel> description").text();
                    }
                }

                if (!CommonUtils.isBlank(desc)) {
                    feed.setDescription(desc);
                }
            }

            // RSS gives the link as the text of channel> link, Atom as the href of feed> link.
            Elements links = doc.select("channel> link, feed> link");
            if (CommonUtils.isBlank(link) && links != null && links.size() > 0) {
                String chLink = doc.select("channel> link").text();
                if (CommonUtils.isBlank(chLink)) {
                    Elements feedLinks = doc.select("feed> link");
                    // hasAttr on Elements is true if any feed> link has href. A link marked
                    // alternate or without rel is preferred; otherwise the first link carrying an
                    // href is used.
                    if (feedLinks.hasAttr("href")) {
                        Elements alternates = doc.select("feed> link[rel=alternate][href], feed> link:not([rel])[href]");
                        if (alternates.size() > 0) {
                            chLink = alternates.attr("href");
                        } else {
                            chLink = doc.select("feed> link").attr("href");
                        }
                    }
                }

                if (!CommonUtils.isBlank(chLink)) {
                    feed.setFeedLink(chLink);
                }
            }

            Elements titles = doc.select("channel> title, feed> title");
            if (CommonUtils.isBlank(title) && titles != null && titles.size() > 0) {
                // text() joins the text of every matched title with spaces, and the result is
                // stored through setFeedUrl.
                String chTitle = titles.text();
                if (CommonUtils.isBlank(chTitle)) {
                    chTitle = doc.select("feed> title").text();
                }

                if (!CommonUtils.isBlank(chTitle)) {
                    chTitle = HtmlUtils.extractText(chTitle);
                    feed.setFeedUrl(chTitle);
                }
            }

            // Language is read only from RSS, so Atom feeds keep a blank language.
            Elements languages = doc.select("channel> language");
            if (CommonUtils.isBlank(lang) && languages != null && languages.size() > 0) {
                String chLang = doc.select("channel> language").text();
                if (!CommonUtils.isBlank(chLang)) {
                    chLang = HtmlUtils.extractText(chLang);
                    feed.setLanguage(chLang);
                }
            }

            // Reached only after items were found, so a fetch with no entries or an error leaves
            // the type code untouched.
            feed.setTypeCode(0);

        } catch (Throwable e) {
            // parsing errors leave the feed as it is
        }

        return feed;
    }

    private static boolean isQuora(Feed feed) {
        return !CommonUtils.isBlank(feed.getFeedImage()) && feed.getFeedImage().contains("quora.com");
    }

    /**
     * Returns a possibly empty list and never null. Entries parsed before an exception are kept.
     */
    public List<Article> parseArticles() {

        List<Article> articles = new ArrayList<>();
        try {
            String fetchUrl = feed.getFeedImage();
            Document doc = getDocument();
            if (doc == null) {
                doc = isQuora(feed) ? Jsoup.connect(fetchUrl).get() : Jsoup.connect(fetchUrl).parser(Parser.xmlParser()).get();
            }
            if (doc == null) {
                return articles; // no items
            }

            if (isQuora(feed)) {
                Elements qitems = doc.select(".pagedlist_item");
                // If a URL filtered by time=day lists nothing, the &time=day part is removed and
                // the page is fetched again. The cached document is not replaced by this retry.
                if (fetchUrl.contains("time=day") && (qitems == null || qitems.size() == 0)) {
                    fetchUrl = fetchUrl.replace("&time=day", "");
                    doc = Jsoup.connect(fetchUrl).get();
                    qitems = doc.select(".pagedlist_item");
                }

                for (Element e : qitems) {

                    Article article = parseQuoraItem(e);
                    articles.add(article);
                }

                return articles;
            }

            Elements items = doc.select("item");
            boolean atom = false;
            if (items == null || items.size() == 0) {
                items = doc.select("entry");
                if (items != null && items.size() > 0) {
                    atom = true;
                }
            }

            if (items == null || items.size() == 0) {
                return articles; // no items
            }

            // Each entry yields one Article, in document order.
            for (Element e : items) {

                Article article;
                if (atom) {
                    article = parseAtomEntry(e);
                } else {
                    article = parseRssItem(e);
                }

                articles.add(article);
            }


        } catch (Throwable e) {
            // parsing errors return the articles collected so far
        }

        return articles;
    }

    /**
     * Atom links normally carry the URL in href rather than as text, hence the fallback below.
     * updated is preferred over published for the date.
     */
    private Article parseAtomEntry(Element item) {
        String title = item.select("title").text();
        String link = item.select("link").text();
        String guid = item.select("id").text();
        String pubdate = item.select("updated").text();

        String desc = extractSummary(item);

        if (CommonUtils.isBlank(link) && item.select("link").hasAttr("href")) {
            link = item.select("link").attr("href");
        }

        if (CommonUtils.isBlank(pubdate) && item.select("published") != null && item.select("published").size() > 0) {
            pubdate = item.select("published").text();
        }

        // strip markup from the title
        if (!CommonUtils.isBlank(title)) {
            String cleanTitle = Jsoup.clean(title, org.jsoup.safety.Whitelist.none());
            title = HtmlUtils.extractText(cleanTitle);
        }

        if (!CommonUtils.isBlank(link)) {
            link = HtmlUtils.extractText(link);
        }

        // Without an id the link doubles as guid, so guid stays blank only when both are blank.
        if (CommonUtils.isBlank(guid) && !CommonUtils.isBlank(link)) {
            guid = link;
        }

        String createdAt = null;
        if (!CommonUtils.isBlank(pubdate)) {
            createdAt = DateFormatter.formatDate(pubdate);
        }

        String summary = null;
        String media = null;
        if (!CommonUtils.isBlank(desc)) {

            // An iframe src of any host wins as media. The first image is used only when there is
            // no iframe and its src starts with http.
            String img = findImageUrl(desc);
            if (CommonUtils.isBlank(img) || !img.startsWith("http")) {
                img = null;
            }

            media = findIframeUrl(desc);
            if (CommonUtils.isBlank(media)) {
                media = img;
            }

            summary = cleanHtml(desc);
        }

        // Field mapping shared by all parsers: setAlias gets the title, setTitle the link,
        // setTextColorHex the cleaned summary, setPath the media URL and setAuthorName the encoded
        // guid.
        return Article.create()
                .setNodeId(feed.getFeedId())
                .setAlias(title)
                .setTitle(link)
                .setDate(createdAt)
                .setTextColorHex(summary)
                .setPath(media)
                .setAuthorName(encodeText(guid));
    }

    private Article parseRssItem(Element item) {

        String title = item.select("title").text();
        String link = item.select("link").text();
        String guid = item.select("guid").text();
        String pubdate = item.select("pubDate").text();
        // With the XML parser, HTML that the feed escapes or wraps in CDATA comes back from text()
        // as markup, which is why it can then be searched for img and iframe tags.
        String desc = item.select("description").text();

        // strip markup from the title
        if (!CommonUtils.isBlank(title)) {
            String cleanTitle = Jsoup.clean(title, org.jsoup.safety.Whitelist.none());
            title = HtmlUtils.extractText(cleanTitle);
        }

        if (!CommonUtils.isBlank(link)) {
            link = HtmlUtils.extractText(link);
        }

        if (CommonUtils.isBlank(guid) && !CommonUtils.isBlank(link)) {
            guid = link;
        }
        if (!CommonUtils.isBlank(guid) && (guid.contains("youtube") || guid.contains("youtu.be"))) {
            guid = VideoLinkBuilder.toEmbedUrl(guid);
        }

        String createdAt = null;
        if (!CommonUtils.isBlank(pubdate)) {
            createdAt = DateFormatter.formatDate(pubdate);
        }

        String summary = null;
        String media = null;
        if (!CommonUtils.isBlank(desc)) {

            String img = findImageUrl(desc);
            if (CommonUtils.isBlank(img) || !img.startsWith("http")) {
                img = null;
            }

            media = findIframeUrl(desc);
            if (CommonUtils.isBlank(media)) {
                media = img;
            }

            // Every occurrence of the title is removed before cleaning. With title Hello and
            // description <p>Hello</p><p>Body</p>, the first paragraph becomes empty and cleanHtml
            // drops it, leaving <p>Body</p>.
            if (!CommonUtils.isBlank(title) && desc.contains(title)) {
                desc = desc.replace(title, "");
            }
            summary = cleanHtml(desc);
        }

        return Article.create()
                .setNodeId(feed.getFeedId())
                .setAlias(title)
                .setTitle(link)
                .setDate(createdAt)
                .setTextColorHex(summary)
                .setPath(media)
                .setAuthorName(encodeText(guid));
    }

    /**
     * Scrapes one result block. The question link is made absolute, the guid equals that link, the
     * date is the current time, and no media URL is set.
     */
    private Article parseQuoraItem(Element item) {
        String title = item.select(".ui_story_title").text();
        String link = item.select("a.question_link").attr("href");
        if (!CommonUtils.isBlank(link)) {
            if (!URLUtil.isNetworkUrl(link)) {

                // A relative href gets the site root prepended, with a slash added only when the
                // href does not already start with one.
                link = link.startsWith("/") ?
                        "https://www.quora.com" + link : "https://www.quora.com/" + link;
            }
        }

        String guid = link;
        String date = DateFormatter.now();

        String desc = item.select(".SearchResultSnippetFromAnswer").text();
        if (!CommonUtils.isBlank(title)) {
            String cleanTitle = Jsoup.clean(title, org.jsoup.safety.Whitelist.none());
            title = HtmlUtils.extractText(cleanTitle);
        }

        String summary = null;
        if (!CommonUtils.isBlank(desc)) {
            summary = cleanHtml(desc);
        }

        return Article.create()
                .setNodeId(feed.getFeedId())
                .setAlias(title)
                .setTitle(link)
                .setDate(date)
                .setTextColorHex(summary)
                .setAuthorName(encodeText(guid));
    }

}
