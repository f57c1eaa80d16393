/*
 * Base for the remote parsers. It holds the feed being processed and a fetched Document that
 * subclasses share between calls, and it turns raw HTML into a trimmed, whitelisted fragment.
 * cleanHtml calls removeFeaturedImage before whitelisting. findImageUrl and findIframeUrl read the
 * first img or iframe source from the raw markup, so callers can pick a media URL before cleaning
 * removes it.
 */
package vip.gaus.drupal.pocket.remote;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Entities;
import org.jsoup.select.Elements;

import vip.gaus.web.NumberFormatter;
import vip.gaus.drupal.pocket.db.entity.Feed;
import vip.gaus.drupal.pocket.util.CommonUtils;

public abstract class ContentParser {

    protected Feed feed;
    /**
     * Set by subclasses after a successful fetch so that a later parse can reuse it instead of
     * downloading again.
     */
    protected Document document;

    public ContentParser() {
        // default constructor
    }

    public ContentParser(Feed feed) {
        this.feed = feed;
    }

    protected void setDocument(Document document) {
        this.document = document;
    }

    protected Document getDocument() {
        return document;
    }

    /**
     * Returns null for blank input. Line breaks are turned into the placeholder br2n so they pass
     * the whitelist as plain text, then turned back into newlines afterwards: a<br/>b becomes
     * abr2nb and finally a and b on separate lines.
     */
    protected String cleanHtml(String html) {

        if (CommonUtils.isBlank(html)) {
            return null;
        }

        Document doc = Jsoup.parse(html);
        doc.outputSettings(new Document.OutputSettings().prettyPrint(false));
        doc.outputSettings().escapeMode(Entities.EscapeMode.base);

        for (Element node : doc.select("*")) {

            if (!node.hasText() && node.isBlock()) {
                node.remove();
            }
        }

        Elements img = doc.select("img");
        if (img != null && img.size() > 0) {

            for (Element e : img) {
                if (e != null && e.hasAttr("width")) {
                    // Removal happens only when the width attribute is exactly the string 1;
                    // values such as 1px are kept.
                    if ("1".equals(e.attr("width"))) {
                        e.remove() ;
                    }
                }
            }
        }

        Elements iframe = doc.select("iframe");
        boolean video = false;
        if (iframe != null && iframe.size() > 0) {

            for (Element e : iframe) {
                if (e != null && e.hasAttr("src")) {
                    // The empty media paragraph marks where each iframe sat. Its class survives
                    // cleaning only when the video branch below whitelists p class.
                    e.after("<p class='media'></p>");
                    video = true;
                }
            }
        }


        doc = removeFeaturedImage(doc);
        String clean = doc.body().html();


        // The first pattern matches a literal backslash followed by n, alongside real br tags,
        // CRLF and LF.
        clean = clean.replaceAll("\\\\n", "br2n")
                .replaceAll("(?i)<br[^>]*>", "br2n")
                .replaceAll("\\r\\n", "br2n")
                .replaceAll("\\n", "br2n"); // conserves line breaks

        org.jsoup.safety.Whitelist whitelist = org.jsoup.safety.Whitelist.relaxed()
                .removeTags("span", "div")
                .addAttributes("code", new String[]{"class"});

        // Iframes are allowed back only when an iframe with src was seen and the markup mentions
        // youtu or vimeo.com; otherwise the whitelist drops them.
        if (video && (clean.contains("youtu") || clean.contains("vimeo.com"))) {
            whitelist.addTags(new String[]{"iframe"}).addAttributes("iframe", new String[]{"src"})
                    .addAttributes("p", new String[]{"class"});
         }

        String base = "";
        // This replaces the whole whitelist, so for feeds whose URL contains news.google.com the
        // iframe additions above are discarded too.
        if (feed != null && !CommonUtils.isBlank(feed.getFeedImage())
                && feed.getFeedImage().contains("news.google.com")) {

            // Google News feeds use a different whitelist
            whitelist = org.jsoup.safety.Whitelist.basic();
        }

        clean = Jsoup.clean(clean, base, whitelist,
                new Document.OutputSettings().prettyPrint(false)).replaceAll("br2n", "\n");
        clean = clean.replace("(more)", "");
        clean = clean.replace("<p>&nbsp;</p>", "");
        clean = clean.replace("&nbsp;", " ");
        clean = clean.trim();

        return clean;
    }

    protected Document removeFeaturedImage(Document doc) {

        // Only the first img is considered. When its src contains http and it sits directly inside
        // a link, the link is removed too, so <a><img src="http…"></a> leaves nothing behind. A
        // first img with any src is removed regardless.
        Element img = doc.select("img").first();
        if (img != null && img.hasAttr("src")) {

            String src = img.attr("src");
            if (!CommonUtils.isBlank(src) && src.contains("http")) {
                if (img.parent().tagName().equals("a")) {
                    img.parent().remove();
                }
            }
            img.remove();
        }

        return doc;
    }

    /**
     * Yields the first img's src, or null when there is none. The http check does not change the
     * result, so callers must reject non-http values themselves.
     */
    protected String findImageUrl(String html) {

        Document doc = Jsoup.parse(html);
        String src = null;
        Element img = doc.select("img").first();
        if (img != null && img.hasAttr("src")) {
            src = img.attr("src");
            if (CommonUtils.isBlank(src) || !src.contains("http")) {
            } else {
                return src;
            }
        }

        return src;
    }

    /**
     * Yields the first iframe's src whatever host it points to, or null when there is no iframe or
     * it lacks src.
     */
    protected String findIframeUrl(String html) {

        Document doc = Jsoup.parse(html);
        String src = null;

        Elements iframe = doc.select("iframe");
        Element vid = null;
        if (iframe != null && iframe.size() > 0) {
            vid = iframe.get(0);
        }

        if (vid != null && vid.hasAttr("src")) {
            src = vid.attr("src");
            if (!CommonUtils.isBlank(src) && (src.contains("youtube")
                    || src.contains("youtu.be"))) {

                return src;
            }
        }
        return src;
    }

    protected String encodeText(String text) {
        return NumberFormatter.encode(text);
    }

}
