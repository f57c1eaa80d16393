/*
 * Reads HTML from a supplied stream on a background thread, then renders it into a WebView on the
 * UI thread. doInBackground only turns the stream into a string; onPostExecute passes a non-blank
 * result to HtmlUtils.loadHtml with the current night-mode setting and a script tag for the
 * bundled license.js asset.
 */
package vip.gaus.drupal.pocket.async;

import android.os.AsyncTask;
import android.webkit.WebView;

import java.io.InputStream;

import vip.gaus.web.HtmlUtils;
import vip.gaus.drupal.pocket.AppController;
import vip.gaus.drupal.pocket.util.CommonUtils;
import vip.gaus.drupal.pocket.util.Logger;

public class HtmlLoadTask extends AsyncTask<Void, Void, String> {

    // (1) Private fields
    private String url;
    private WebView webView;
    private AppController appController;
    private InputStream htmlStream;

    // (2) Class constructors
    public HtmlLoadTask(AppController appController, WebView webView,
                        InputStream htmlStream, String url) {
        this.appController = appController;
        this.webView = webView;
        this.htmlStream = htmlStream;
        this.url = url;
    }

    // (3) Read HTML content
    @Override
    protected String doInBackground(Void... voids) {
        String html = null;
        if (!this.isCancelled()) {
            try {
                // Any failure is logged and leaves html null, which onPostExecute treats as
                // nothing to show.
                html = HtmlUtils.readStream(this.htmlStream);
            } catch (Exception e) {
                Logger.logError(e);
            }
        }
        return html;
    }

    // (4) What to do when HTML is read in background
    @Override
    protected void onPostExecute(String html) {
        super.onPostExecute(html);
        // A null or blank result, or a missing WebView, leaves the view untouched.
        if (!CommonUtils.isBlank(html) && this.webView != null) {
            boolean night = appController.getSettings().isNightMode();
            HtmlUtils.loadHtml(appController, this.webView, html, null,
                    night,
                    "<script src='file:///android_asset/js/license.js'></script>", null);
        }
    }
}
