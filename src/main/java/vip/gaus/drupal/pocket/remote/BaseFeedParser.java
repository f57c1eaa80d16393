/*
 * Adds feed-specific HTML handling on top of ContentParser. extractSummary picks an entry's text
 * from summary, then content, then media:description. cleanHtml strips empty blocks and links
 * whose text starts with READ MORE, then hands the markup to the parent's full cleaning pass.
 */
package vip.gaus.drupal.pocket.remote;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import vip.gaus.drupal.pocket.db.entity.Feed;
import vip.gaus.drupal.pocket.util.CommonUtils;

public abstract class BaseFeedParser extends ContentParser {

    protected BaseFeedParser(Feed feed) {
        super(feed);
    }

    /**
     * Returns null when none of the three sources yields non-blank text. A later source is
     * consulted only while the result is still blank.
     */
    protected String extractSummary(Element item) {
        String desc = null;
        Elements summaries = item.select("summary");
        if (summaries != null && summaries.size() > 0) {
            desc = item.select("summary").text();
        }

        if (CommonUtils.isBlank(desc) && item.select("content") != null
                && item.select("content").size() > 0) {
            desc = item.select("content").text();
        }

        if (CommonUtils.isBlank(desc)) {
            // If the namespace selector matches nothing, the literal tag name media:description is
            // tried as a fallback.
            Elements descriptions = item.select("media|description");
            if (descriptions == null || descriptions.size() == 0) {
                descriptions = item.getElementsByTag("media:description");
            }

            if (descriptions != null && descriptions.size() > 0) {
                desc = descriptions.text() ;
            }
        }
        return desc;
    }

    @Override
    protected String cleanHtml(String html) {

        if (CommonUtils.isBlank(html)) {
            return null;
        }

        Document doc = Jsoup.parse(html);
        doc.outputSettings().prettyPrint(false);

        for (Element node : doc.select("*")) {

            // hasText looks at all descendant text, so a block that only wraps an image is dropped
            // as well: <p><img></p> disappears entirely.
            if (!node.hasText() && node.isBlock()) {
                node.remove();
            }
        }

        for (Element node : doc.select("a")) {

            if (node.hasText() && node.text().startsWith("READ MORE")) {
                node.remove();
            }
        }

        return super.cleanHtml(doc.html());
    }
}
