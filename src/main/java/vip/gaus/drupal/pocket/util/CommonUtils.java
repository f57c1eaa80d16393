/*
 * Static helpers for connectivity checks, toasts, URL parsing, blank-string tests, installed-app
 * checks, store links and share text. isEmpty and isConnected are aliases that delegate to isBlank
 * and isNetworkAvailable.
 */
package vip.gaus.drupal.pocket.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.Toast;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import vip.gaus.drupal.pocket.model.ArticleItem;
import android.app.Activity;

public class CommonUtils {

    public static boolean isNetworkAvailable(final Context context) {
        final ConnectivityManager connectivityManager = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
        // A missing connectivity service counts as offline, as does an active network that is not
        // connected.
        if (connectivityManager != null) {
            final NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

            return networkInfo != null && networkInfo.isConnected();
        } else {
            return false;
        }
    }

    private static void showToast(Activity activity, int stringId) {
        Toast.makeText(activity, stringId, Toast.LENGTH_LONG).show();
    }


    public static void showToastOnUiThread(Activity activity, View view, int stringId) {
        // Posts the toast to the activity's UI thread, so it can be called from background
        // threads.
        activity.runOnUiThread(() -> showToast(activity, stringId));
    }

    public static void showToast(Context context, View view, int stringId) {
        Toast.makeText(context, stringId, Toast.LENGTH_LONG).show();
    }

    public static void showToast(Context context, View view, String message, int duration) {
        Toast.makeText(context, message, duration).show();
    }


    /**
     * Returns null when the text cannot be parsed; the error is logged, not thrown.
     */
    public static URL parseUrl(String url) {
        URL uri = null;
        try {
            if (!isBlank(url)) {
                if (!url.contains("http")) {
                    url = "https://" + url;
                }
            }

            uri = new URL(url);
        } catch (MalformedURLException e) {
            Logger.logError(e);
        }
        return uri;
    }

    public static boolean isBlank(String str) {
        // Whitespace-only text counts as blank, just like null.
        return (str == null || str.trim().isEmpty() ? true : false);
    }

    /** The name MainActivity and the about sheet use for isBlank. */
    public static boolean isEmpty(String str) {
        return isBlank(str);
    }

    /** The name MainActivity uses for isNetworkAvailable. */
    public static boolean isConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        Intent intent = pm.getLaunchIntentForPackage(packageName);
        // No launch intent means the package is not installed or has no launchable activity.
        if (intent == null) {
            return false;
        }
        List<ResolveInfo> list = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return !list.isEmpty();
    }


    public static String getStoreLink(Context context) {
        return "https://play.google.com/store/apps/details?id="
                + context.getPackageName();
    }

    public static String formatShareText(ArticleItem articleItem) {
        // A blank title gives null rather than share text.
        if (isBlank(articleItem.getTitle())) {
            return null;
        }

        // Pipes in the title become spaces so that only the separators split the four fields.
        // Example: title "A|B" gives "A B | author | link | date". A null author or link prints as
        // "null".
        return String.format("%s | %s | %s | %s", articleItem.getTitle().replace('|', ' '),
                articleItem.getAuthor(),
                articleItem.getLink(),
                String.valueOf(articleItem.getDate()));

    }

}
