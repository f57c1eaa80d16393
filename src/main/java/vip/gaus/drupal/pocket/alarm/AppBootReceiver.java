/*
 * After the device finishes booting, schedules a repeating wake-up broadcast to
 * ArticleDeletionReceiver. It skips this when the feature flag is set or the deletion-days
 * preference is 0, and the repeat period comes from the deletion-time preference in minutes.
 */
package vip.gaus.drupal.pocket.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import vip.gaus.drupal.pocket.AppPrefs;
import vip.gaus.drupal.pocket.FeatureFlags;

/**
 * This class is required to refresh alarm set after device boot.
 */
public class AppBootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // A null or empty action ends here, before equals() is called on it.
        if (TextUtils.isEmpty(action)) {
            return;
        }
        if (action.equals(Intent.ACTION_BOOT_COMPLETED)) {
            if (FeatureFlags.DISABLED) {
                return;
            }
            if (AppPrefs.getArticleDeleteDays() == 0) {
                return;
            }
            Intent scheduleIntent = new Intent(context, ArticleDeletionReceiver.class);
            scheduleIntent.setAction("vip.gaus.drupal.pocket.action.ARTICLE_DELETION");
            // The explicit action matters because ArticleDeletionReceiver returns early on an
            // empty action.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, scheduleIntent, 0);
            AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // Converts minutes to milliseconds: a setting of 30 gives 30 * 60 * 1000 = 1,800,000.
            long interval = AppPrefs.getArticleDeleteTime() * 60 * 1000;
            if (alarm != null) {
                // The first trigger is now, so a deletion pass is due right after boot, and the
                // system may shift it.
                alarm.setInexactRepeating(
                        AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), interval, pendingIntent
                );
                Toast.makeText(context, "Article deletion set", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
