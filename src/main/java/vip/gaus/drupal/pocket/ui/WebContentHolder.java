/*
 * Base for content holders that render HTML in a WebView. loadHtmlContent sets the text zoom, then
 * loads the content with CSS built from a colour plus a local highlighting script and stylesheet.
 * applyTextSize changes the zoom later through a delayed main-thread task. The class relies on
 * context, app and showTitle from ContentHolder.
 */
package vip.gaus.drupal.pocket.ui;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

import vip.gaus.web.HtmlUtils;
import vip.gaus.web.NumberFormatter;

/**
 * Base for content shown in a WebView with an adjustable text zoom.
 */

public abstract class WebContentHolder extends ContentHolder {

    protected WebView webView;
    protected int textZoom = 0;
    protected Runnable pendingZoomTask;

    WebContentHolder() {
        super();
    }

    WebContentHolder(Context context) {
        super(context);
    }

    protected void loadHtmlContent(WebView webView, String highlightColor, String content) {

        // When the title is shown, the given colour is replaced by a fixed green before the CSS is
        // built.
        if(showTitle)
            highlightColor = "#4caf50";

        applyTextZoom(webView);

        HtmlUtils.loadHtml(context, webView, content, buildCss(highlightColor),
                showTitle, "<script src='file:///android_asset/highlight/highlight.pack.js'></script><script>hljs.initHighlightingOnLoad();</script><script src='file:///android_asset/js/codezoomed.js'></script>",
                "<link rel='stylesheet' href='file:///android_asset/highlight/styles/darcula.css'>");

    }

    protected String buildCss(String highlightColor) {
        return "body{color: " + highlightColor + ";line-height: 1.5; font-weight: 300;} a, a:link, a:active{color: " + highlightColor + "; text-decoration: underline;} blockquote {border-left: 2px solid " + highlightColor + ";}";
    }

    protected void applyTextZoom(WebView webView) {

        // A positive textZoom field wins; otherwise the zoom stored in settings is used. For
        // example, textZoom 0 falls back to getTextZoom().
        float zoomLevel = textZoom > 0 ? textZoom : app.getSettings().getTextZoom();
        webView.getSettings().setTextZoom(NumberFormatter.toTextZoom((int) zoomLevel));

    }

    protected void applyTextSize(int zoomLevel, WebView webView) {

        // The held webView takes precedence, and the argument is used only when none was set.
        if(getWebView() != null)
            webView = getWebView();

        if (webView == null)
            return;

        final WebSettings settings = webView.getSettings();

        // The change runs 100 ms later on the main delayed handler, and the posted Runnable is
        // kept in pendingZoomTask.
        pendingZoomTask = () -> applySettings(settings, zoomLevel);
        app.getExecutor().getMainDelayed().postDelayed(pendingZoomTask, 100);

    }

    private static void applySettings(WebSettings settings, int zoomLevel) {
        settings.setGeolocationEnabled(false);
        settings.setNeedInitialFocus(false);
        settings.setTextZoom(NumberFormatter.toTextZoom(zoomLevel));
    }

    public WebView getWebView() {
        return webView;
    }

    protected void setWebView(WebView webView) {
        this.webView = webView;
    }

}
