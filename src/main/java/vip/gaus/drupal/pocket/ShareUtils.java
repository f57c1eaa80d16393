/*
 * Builds and starts Android intents for sharing text, sending email, opening store pages, web URLs
 * and Twitter posts, and copies text to the clipboard. The share methods for model items drop null
 * input, format one line of text ending with the store link from CommonUtils, and pass it to
 * shareText, which wraps an ACTION_SEND in a chooser. Outgoing intents are either checked with
 * resolveActivity first or guarded by catching ActivityNotFoundException, and store and developer
 * links try one URI scheme before falling back to another. Everything is static and holds no
 * state; each method needs a Context to start activities and read resources.
 */
package vip.gaus.drupal.pocket;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.support.customtabs.CustomTabsIntent;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.ClipboardManager;
import android.view.View;

import java.util.List;

import vip.gaus.drupal.pocket.util.CommonUtils;
import vip.gaus.drupal.pocket.util.Logger;
import vip.gaus.drupal.pocket.util.device.DeviceUtils;
import vip.gaus.drupal.pocket.free.R;
import vip.gaus.drupal.pocket.model.ArticleItem;
import vip.gaus.drupal.pocket.model.AudioItem;
import vip.gaus.drupal.pocket.model.FavoritableItem;
import vip.gaus.drupal.pocket.model.MediaItem;
import vip.gaus.drupal.pocket.model.PodcastInfo;
import vip.gaus.drupal.pocket.model.PodcastItem;
import vip.gaus.drupal.pocket.model.SubscribableItem;
import vip.gaus.web.HtmlUtils;

/**
 * Functions for social sharing and feedback
 */
public class ShareUtils {

    public static void shareText(Context context, String text) {
        // Text that CommonUtils.isBlank rejects is dropped without any intent.
        if (CommonUtils.isBlank(text)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_TEXT, text);

        String title = context.getString(R.string.action_share);

        try {
            // Starts only when some app handles plain-text sends, so a device with none does
            // nothing instead of throwing.
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                Intent sel = Intent.createChooser(intent, title);
                // NEW_TASK lets the chooser start from a non-Activity Context, which Android
                // otherwise refuses.
                sel.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(sel);
            }
        } catch (ActivityNotFoundException e) {
            Logger.logError(e);
        }
    }

    public static void shareArticle(Context context, final ArticleItem item) {
        if (item == null) {
            return;
        }
        // Each %s takes the value exactly as the getter returns it; a null getter result becomes
        // the text "null" in the shared line.
        String shareText = String.format("%s \nby %s at \n%s",
                item.getImageUrl(),
                item.getDescription(),
                CommonUtils.getStoreLink(context));
        shareText(context, shareText);
    }

    public static void shareFeed(Context context, final FavoritableItem item) {
        if (item == null) {
            return;
        }
        shareContent(context, item);
    }

    public static void sharePost(Context context, final AudioItem post) {
        if (post == null) {
            return;
        }
        shareContent(context, post);
    }

    public static void shareBookmark(Context context, final SubscribableItem item) {
        if (item == null) {
            return;
        }
        shareContent(context, item);
    }

    private static void shareContent(Context context, final MediaItem item) {
        if (item == null) {
            return;
        }
        // A blank media URL becomes empty text rather than "null"; otherwise it is shortened by
        // HtmlUtils.ellipsize with a limit of 140. A blank URL and title "Intro" give "Intro:  at
        // \n" plus the store link.
        String url = CommonUtils.isBlank(item.getMediaUrl()) ? "" :
                HtmlUtils.ellipsize(item.getMediaUrl(), 140);
        String shareText = String.format("%s: %s at \n%s",
                item.getMediaTitle(),
                url,
                CommonUtils.getStoreLink(context));
        shareText(context, shareText);
    }

    public static void sharePodcast(Context context, PodcastInfo info) {
        if (info == null) {
            return;
        }
        String title = info.getPodcastQuery();
        if (!CommonUtils.isBlank(title)) {
            title = title.replace("www.", "");
        }
        String shareText = String.format("Check out %s podcast: %s at %s via \n%s",
                title,
                info.getPodcastLabel(),
                info.getPodcastNote(),
                CommonUtils.getStoreLink(context));
        shareText(context, shareText);
    }

    public static void shareVideo(Context context, PodcastItem item) {
        if (item == null) {
            return;
        }
        // Follows the same pattern as sharePodcast, ending with the store link.
        String shareText = String.format("Watch %s by %s at %s via \n%s",
                item.getPodcastUrl(),
                item.getPodcastAuthor(),
                item.getPodcastSize(),
                CommonUtils.getStoreLink(context));
        shareText(context, shareText);
    }

    public static void shareApp(Context context) {
        // The store link is passed as the format argument of the msg_share_app string resource.
        String shareText = context.getString(R.string.msg_share_app, CommonUtils.getStoreLink(context));
        shareText(context, shareText);
    }

    public static void sendCrashReport(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"developer@example.com"});
        intent.putExtra(Intent.EXTRA_SUBJECT, "DrupalPocket crash report");
        intent.putExtra(Intent.EXTRA_TEXT, "Please describe what you were doing when the app crashed");
        // Built before the try, so a FileProvider failure, such as a log file outside the
        // provider's configured paths, is not caught here.
        Uri fileUri = FileProvider.getUriForFile(context, context.getString(R.string.provider_authority), CrashLog.getLogFile());
        intent.putExtra(Intent.EXTRA_STREAM, fileUri);
        // setFlags replaces any earlier flags, leaving only the read grant that lets the receiving
        // app open the attached file URI.
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        String title = context.getString(R.string.send_email);

        try {
            // On API 19 and below every app that matches the intent is also granted read access to
            // the file URI directly, besides the flag on the intent.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                List<ResolveInfo> resInfoList =
                        context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                for (ResolveInfo resolveInfo : resInfoList) {
                    String packageName = resolveInfo.activityInfo.packageName;
                    context.grantUriPermission(packageName, fileUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
            }
            // The chooser starts only when at least one app can take the send.
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(Intent.createChooser(intent, title));
            }
        } catch (ActivityNotFoundException e) {
            Logger.logError(e);
        }
    }

    public static void sendFeedback(Context context) {
        String[] recipients = new String[]{"help@example.com", "developer@example.com"};

        String subject = String.format("%s feedback", context.getString(R.string.app_name));
        // The body is prefilled with device details from DeviceUtils.buildBugReportInfo.
        String body = DeviceUtils.buildBugReportInfo(context);

        sendEmail(context, recipients, subject, body);
    }

    private static void sendEmail(Context context, String[] recipients, String subject, String body) {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        // Only email apps should handle this
        intent.setData(Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, recipients);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        try {
            // Starts the mail app only when one resolves; otherwise nothing happens.
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
            }
        } catch (ActivityNotFoundException e) {
            Logger.logError(e);
        }
    }

    public static void rateApp(Context context) {
        try {
            // The market scheme needs a store app; without one, ActivityNotFoundException switches
            // to the web page. A failure of that fallback is not caught.
            context.startActivity(buildPackageViewIntent(context, "market://details"));
        } catch (ActivityNotFoundException e) {
            context.startActivity(buildPackageViewIntent(context, "https://play.google.com/store/apps/details"));
        }
    }

    public static void openStoreListing(Context context) {
        try {
            // Uses the fixed package id from buildStoreIntent, unlike rateApp, which uses the
            // running package's name.
            context.startActivity(buildStoreIntent("market://details"));
        } catch (ActivityNotFoundException e) {
            context.startActivity(buildStoreIntent("https://play.google.com/store/apps/details"));
        }
    }

    /**
     * Builds a store url intent
     */
    private static Intent buildStoreIntent(String prefix) {
        return buildStoreIntentWithId(prefix, "vip.gaus.drupal.pocket");
    }

    /**
     * Builds a store url intent from package identifier
     */
    private static Intent buildStoreIntentWithId(String prefix, String packageId) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("%s?id=%s", prefix, packageId)));
        // NO_HISTORY keeps the store page off the back stack, NEW_DOCUMENT with MULTIPLE_TASK
        // opens it as its own task, and NEW_TASK allows starting it from any Context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static void openDeveloperPage(Context context, String id) {
        try {
            // Tries the web page first and the market search second, the reverse order of rateApp;
            // the id is appended without encoding.
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/dev?id=" + id)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://search?q=" + id)));
        }
    }

    /**
     * Builds package view intent for store app
     */
    private static Intent buildPackageViewIntent(Context context, String prefix) {
        // The id comes from context.getPackageName, so each build points at its own listing.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("%s?id=%s", prefix, context.getPackageName())));
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        return intent;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private static void copyToClipboard(Context context, String text) {
        // Below Honeycomb only the older android.text.ClipboardManager exists; from Honeycomb on,
        // a ClipData labelled "DrupalPocket" becomes the primary clip. @TargetApi only silences
        // lint for the newer branch.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            ClipboardManager clipboard =
                    (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // A missing clipboard service leaves the clipboard unchanged without an error.
            if (clipboard != null) {
                clipboard.setText(text);
            }
        } else {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager)
                    context.getSystemService(Context.CLIPBOARD_SERVICE);
            android.content.ClipData clip =
                    android.content.ClipData.newPlainText("DrupalPocket", text);
            if (clipboard != null) {
                clipboard.setPrimaryClip(clip);
            }
        }
    }

    public static void copyText(Context context, String text, View v) {
        if (CommonUtils.isBlank(text)) {
            return;
        }
        copyToClipboard(context, text);
        // The toast is shown only after non-blank text was copied.
        CommonUtils.showToast(context, v, R.string.msg_copy);
    }

    public static void copyArticle(Context context, final ArticleItem article,
                                   View v, boolean formatted) {
        if (article == null) {
            return;
        }
        // buildArticleText copies to the clipboard itself, so only the toast remains to do here.
        buildArticleText(context, article, formatted);

        CommonUtils.showToast(context, v, R.string.msg_copy);
    }

    private static String buildArticleText(Context context, ArticleItem article, boolean formatted) {
        String text;
        if (formatted) {
            // Formatted text comes from CommonUtils.formatShareText; plain text is "title \nby
            // description under url".
            text = CommonUtils.formatShareText(article);
        } else {
            text = String.format("%s \nby %s under %s", article.getTitle(), article.getDescription(),
                    article.getUrl());
        }
        copyToClipboard(context, text);
        return text;
    }

    public static void openUrl(Context context, String url) {
        if (!url.startsWith("https://") && !url.startsWith("http://")) {
            url = "http://" + url;
        }

        try {
            CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
            // The custom tab gets the app's blue toolbar and slide-in animations.
            builder.setToolbarColor(ContextCompat.getColor(context, R.color.blue));
            builder.setStartAnimations(context,
                    R.anim.slide_from_right, R.anim.slide_to_left);
            CustomTabsIntent customTabsIntent = builder.build();
            customTabsIntent.launchUrl(context, Uri.parse(url));
        } catch (ActivityNotFoundException e) {
            // Without a custom tab handler, a plain view intent opens the URL; NEW_TASK allows
            // starting from a non-Activity Context.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Share to Twitter via default intent
     */
    public static void shareToTwitter(Context context, String text) {
        if (CommonUtils.isBlank(text)) {
            return;
        }

        try {
            // Every exception, not only a missing activity, is swallowed, so a failed share shows
            // nothing to the user.
            Intent tweetIntent = buildTwitterIntent(context, text);
            context.startActivity(tweetIntent);
        } catch (Exception ignored) {
        }
    }

    /**
     * Build Twitter out intent either via client app
     * or via online mode in default browser
     */
    private static Intent buildTwitterIntent(Context context, String text) {
        Intent intent;
        // HTML in the text is reduced to plain text before either path uses it.
        String plainText = HtmlUtils.extractText(text);
        // With the Twitter app installed its PostActivity is targeted directly; otherwise a
        // browser opens the web status URL.
        if (CommonUtils.isAppInstalled(context, "com.twitter.android")) {
            intent = new Intent(Intent.ACTION_SEND);
            intent.setClassName("com.twitter.android", "com.twitter.android.PostActivity");
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, plainText);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        } else {
            // Uri.encode escapes the text for the query, so "a b" becomes "status=a%20b".
            Uri uri = Uri.parse("http://twitter.com/?status=" + Uri.encode(plainText));
            intent = new Intent(Intent.ACTION_VIEW, uri);
        }
        return intent;
    }
}
