/*
 * Builds reader pages and loads them into a WebView, and turns HTML or light markup into plain
 * text. loadHtml configures the WebView, then buildPageHtml wraps the content in a page that links
 * the bundled asset stylesheets and inlines the font and theme CSS. The text helpers chain
 * together: extractText runs Jsoup and then Android's Html parser, and extractPlainText adds
 * stripMarkup on top. normalizeAscii and slugify reduce text to ASCII words for slugs.
 */
package vip.gaus.web;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.Normalizer;

import org.jsoup.Jsoup;

public class HtmlUtils {

  /**
   * The inline style comes after the linked stylesheets, so at equal specificity its font and
   * theme rules override stylesheet.css and nightmode.css. A non-empty css argument replaces the
   * built-in theme entirely, and an empty header or footer becomes a single space.
   */
  private static String buildPageHtml(Context context, String content, String css, boolean nightMode, String contentFooter, String contentHeader) {
    String fonts = "@font-face {font-family: 'Roboto Slab'; src: url('" + "file:///android_asset/fonts/roboto_slab_light.ttf" + "');}";
    String theme = !TextUtils.isEmpty(css) ? css : nightModeCss(nightMode);

    String scripts = !nightMode ? "" : "<link rel='stylesheet' href='" + "file:///android_asset/stylesheets/nightmode.css" + "'>";
    String footer = TextUtils.isEmpty(contentFooter) ? " " : contentFooter;

    String head =
      "<head><meta charset='utf-8'>" +
        "<meta name='viewport' content='width=device-width, initial-scale=1, maximum-scale=1, minimum-scale=1, user-scalable=no'/>" +
        "<link rel='stylesheet' href='" + "file:///android_asset/stylesheets/stylesheet.css" + "'>" +
        (TextUtils.isEmpty(contentHeader) ? " " : contentHeader) +
        scripts +
        "<style type='text/css'>" + fonts + theme + "</style>" +
        "</head>";

    return "<!DOCTYPE html><html>" + head + "<body id='top'>" + content + footer + "</body></html>";
  }

  private static String nightModeCss(boolean nightMode) {
    // Night mode gives green #4caf50 text, otherwise #222222. The second font-size uses rem and
    // replaces the em value wherever rem is supported.
    return "body{background: none; color: " + (nightMode ? "#4caf50" : "#222222") + "; font-size: .9em; font-size: 0.9375rem; font-weight: 300;} a, a:link, a:active{color: #2196f3; text-decoration: none;}" ;
  }

  public static void loadHtml(Context context, WebView web, String content, String css, boolean nightMode, String contentFooter, String contentHeader) {
    if (web == null)
      return;

    web.setWebChromeClient(new LoggingWebChromeClient());
    WebSettings webSettings = web.getSettings();

    // These settings change only when a footer is given; with an empty footer the WebView keeps
    // whatever settings it already had.
    if (!TextUtils.isEmpty(contentFooter)) {
      webSettings.setJavaScriptEnabled(true);
      webSettings.setDomStorageEnabled(true);
      webSettings.setLoadsImagesAutomatically(false);
      webSettings.setSupportZoom(true);
      webSettings.setBuiltInZoomControls(true);
      webSettings.setDisplayZoomControls(false);
    }

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
      webSettings.setAllowFileAccessFromFileURLs(false);
      webSettings.setAllowUniversalAccessFromFileURLs(false);
    }

    String htmlString = buildPageHtml(context, content, css, nightMode, contentFooter, contentHeader);
    // Transparent, so together with the CSS background: none, the view behind the WebView shows
    // through.
    web.setBackgroundColor(Color.TRANSPARENT);
    web.loadDataWithBaseURL(null, htmlString, "text/html", "utf-8", null);
  }

  public static String ellipsize(String input, int maxLength){
    String ellip = "...";
    // Width 3 pads short input on the left and precision maxLength cuts long input. With maxLength
    // 4, "abcdef" becomes "abcd..." and "ab" becomes " ab".
    String ellippsized = String.format("%3."+maxLength+"s", input);
    return ellippsized.length() == maxLength ? ellippsized+ellip : ellippsized;
  }

  public static String capitalize(String original) {
    if (TextUtils.isEmpty(original)) {
      return null;
    }
    // Only the first character changes, using the default locale: "hello world" gives "Hello
    // world".
    return original.substring(0, 1).toUpperCase() + original.substring(1);
  }

  public static String extractText(String html){
    if (TextUtils.isEmpty(html)) {
      return null;
    }
    // Jsoup flattens the tags and decodes entities. Its text is then parsed again by fromHtml, so
    // an escaped tag such as &lt;b&gt; is treated as markup on the second pass.
    return fromHtml(Jsoup.parse(html).text());
  }

  public static String fromHtml(String html) {
    if (TextUtils.isEmpty(html)) {
      return null;
    }
    // Below API 24 the one-argument fromHtml is used, which behaves like legacy mode.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY).toString();
    } else {
      return Html.fromHtml(html).toString();
    }
  }

  public static String trimmedText(String body) {
    if (TextUtils.isEmpty(body)) {
      return null;
    }
    String text = fromHtml(body);
    if (!TextUtils.isEmpty(text)) {
      // Whitespace-only text trims to an empty string, which is returned rather than null.
      return text.trim();
    }
    return null;
  }


  public static void setHtmlText(TextView text, String content){
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      text.setText(Html.fromHtml(content, Html.FROM_HTML_MODE_COMPACT));
    } else {
      text.setText(Html.fromHtml(content));
    }

    // LinkMovementMethod lets a tap on a link in the spanned text open it.
    text.setMovementMethod(LinkMovementMethod.getInstance());
  }

  public static String readStream(InputStream is) {
    BufferedReader reader = null;
    String file = null;
    try {
      // InputStreamReader without a charset uses the platform default, which is UTF-8 on Android.
      reader = new BufferedReader(new InputStreamReader(is));
      StringBuilder builder = new StringBuilder();
      String line;

      try {
        while ((line = reader.readLine()) != null) {
          // Each line gets a '\n', so a non-empty result ends with a newline and "\r\n" endings
          // become "\n".
          builder.append(line).append('\n');
        }
        file = builder.toString();
      } catch (IOException exception) {
        // read failed, null is returned
      }
    } finally {
      if (reader != null) {
        try {
          reader.close();
        } catch (IOException exception) {
          // ignored
        }
      }
      try {
        is.close();
      } catch (IOException exception) {
        // ignored
      }
    }
    return file;
  }

  /**
   * Characters are deleted, not parsed: "## Title **bold**" gives " Title bold". "- " is removed
   * anywhere, so "a - b" becomes "a b".
   */
  public static String stripMarkup(String text) {
    if (TextUtils.isEmpty(text)) {
      return null;
    }
    // headers
    text = text.replace("==", "").replace("---", "");

    // code
    text = text.replace("`", "");

    // headers
    text = text.replace("#", "");

    // images/links
    text = text.replace("|", "");

    // bold/italics
    text = text.replace("*", "");

    // superscript/subscript
    text = text.replace("{", "").replace("}", "");

    // unordered lists
    text = text.replace("- ", "");

    text = text.replace("...", "");

    return text;
  }


  /**
   * NFD splits accented letters into a base letter and a combining mark, and the marks are
   * dropped. Every other character outside
   * A-Z, a-z and 0-9 then becomes a space, double spaces are merged and the ends trimmed. "Hello,
   * World!" gives "Hello World".
   */
  public static String normalizeAscii(String s) {
    return Normalizer.normalize(s, Normalizer.Form.NFD)
        .replaceAll("\\p{M}", "")
        .replaceAll("[^A-Za-z0-9]", " ")
        .replaceAll("  ", " ").trim();
  }

  public static String slugify(String text) {
    // "Hello, World!" normalizes to "Hello World" and then becomes "hello-world"; toLowerCase uses
    // the default locale.
    if (TextUtils.isEmpty(text)) return null;
    return HtmlUtils.normalizeAscii(text).replaceAll(" ", "-").trim().toLowerCase();
  }

  public static String extractPlainText(String html) {
    if (TextUtils.isEmpty(html)) {
      return null;
    }
    // A null from extractText goes on to stripMarkup, which returns null for it.
    return stripMarkup(extractText(html));
  }
}
