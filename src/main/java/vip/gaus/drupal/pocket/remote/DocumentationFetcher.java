/*
 * Downloads a single documentation or command page and stores its cleaned body on the entity
 * passed in. The base URL comes from the Book given to the constructor, the page path from the
 * entity, and the type code picks the directory layout. Each fetch keeps the downloaded Document
 * via setDocument, lifts the top-level h1 out as a heading, runs the rest through cleanHtml and
 * stamps the entity with DateFormatter.now().
 */
package vip.gaus.drupal.pocket.remote;

import android.webkit.URLUtil;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import vip.gaus.web.DateFormatter;
import vip.gaus.drupal.pocket.db.entity.Book;
import vip.gaus.drupal.pocket.db.entity.Command;
import vip.gaus.drupal.pocket.db.entity.Documentation;
import vip.gaus.drupal.pocket.util.CommonUtils;
import vip.gaus.drupal.pocket.util.Logger;

public class DocumentationFetcher extends ContentParser {

    /**
     * Supplies the base URL through getDescription. The method parameters named book shadow this
     * field, so this.book is the source and the argument is the target.
     */
    protected Book book;
    /**
     * Selects the URL layout: 66 and 65 in fetchDocumentation, 67 in fetchCommand.
     */
    protected int type;

    public DocumentationFetcher(Book book, int type) {
        this.book = book;
        this.type = type;
    }

    /**
     * Returns the updated argument. It returns null when the base URL or path is blank, when no
     * article.markdown-body element exists, or when anything throws.
     */
    public Documentation fetchDocumentation(Documentation book) {

        try {

            String fetchUrl = this.book.getDescription();
            if (this.book == null || CommonUtils.isBlank(fetchUrl)) {
                return null;
            }

            if (!URLUtil.isNetworkUrl(fetchUrl) && !fetchUrl.contains("http")) {
                fetchUrl = "https://" + fetchUrl;
            }

            if (CommonUtils.isBlank(book.getPath())) {
                return null;
            }
            String url = null;
            switch (type) {
                case 66:
                    url = fetchUrl + "/blob/master/docs/" + book.getPath();
                    break;
                case 65:
                    url = fetchUrl + "/blob/master/en/" + book.getPath();
                    break;
            }

            Document doc = Jsoup.connect(url).get();
            if (doc == null) {
                return null;
            }


            Element node = doc.select("article.markdown-body").first();
            if (node == null) {
                return null;
            }

            // updated shared document value
            setDocument(doc);

            String desc = node.html();
            // Only an h1 that is a direct child of the article counts. Its outer HTML is cut from
            // the body string so the heading is not repeated in the cleaned text, while its text
            // becomes the summary.
            Element deleteNode = node.select("> h1").first();
            if (deleteNode != null) {

                String h1 = deleteNode.text();
                String html = deleteNode.outerHtml();
                if (!CommonUtils.isBlank(h1)) {
                    book.setSummary(h1);
                }

                if (!CommonUtils.isBlank(html)) {
                    desc = desc.replace(html, "");
                }
            }

            if (!CommonUtils.isBlank(desc)) {
                desc = cleanHtml(desc);
                book.setLink(desc);
            }


            book.setTextColorHex(DateFormatter.now());

            return book;

        } catch (Throwable e) {
            Logger.logError(e);
        }

        return null;
    }


    /**
     * Unlike fetchDocumentation, an exception is logged and the argument is still returned with
     * whatever fields were set before the failure. Null comes back only for a blank base, a blank
     * name, a type other than 67 or a missing article.
     */
    public Command fetchCommand(Command book) {

        try {

            String fetchUrl = this.book.getDescription();
            if (this.book == null || CommonUtils.isBlank(fetchUrl)) {
                return null;
            }

            if (!URLUtil.isNetworkUrl(fetchUrl) && !fetchUrl.contains("http")) {
                fetchUrl = "https://" + fetchUrl;
            }

            if (CommonUtils.isBlank(book.getName())) {
                return null;
            }

            String url = null;
            switch (type) {
                case 67:
                    url = fetchUrl + "/blob/master/en/commands/" + book.getName();
                    break;
            }

            if (CommonUtils.isBlank(url)) {
                return null;
            }

            Document doc = Jsoup.connect(url).get();
            if (doc == null) {
                return null;
            }

            Element node = doc.select("article.markdown-body").first();
            if (node == null) {
                return null;
            }

            // updated shared document value
            setDocument(doc);

            String desc = node.html();
            // Same heading handling as in fetchDocumentation, but the h1 text goes to setTooltip
            // and the cleaned body to setIcon.
            Element deleteNode = node.select("> h1").first();
            if (deleteNode != null) {

                String h1 = deleteNode.text();
                String html = deleteNode.outerHtml();
                if (!CommonUtils.isBlank(h1)) {
                    book.setTooltip(h1);
                }

                if (!CommonUtils.isBlank(html)) {
                    desc = desc.replace(html, "");
                }
            }

            if (!CommonUtils.isBlank(desc)) {
                desc = cleanHtml(desc);
                book.setIcon(desc);
            }


            book.setTextColorHex(DateFormatter.now());

        } catch (Throwable e) {
            Logger.logError(e);
        }

        return book;
    }
}
