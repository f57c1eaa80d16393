/*
 * Shows the about screen as a bottom sheet by adding a nested PreferenceFragmentCompat the first
 * time the sheet's activity is created. The nested fragment inflates the about preferences and
 * registers itself as click listener on every visible AboutMenuItem. On a click it compares the
 * preference key with localized title strings, then opens an info dialog, shares, sends feedback,
 * opens the store or developer page, or sends a crash report through MainActivity and ShareUtils.
 */
package vip.gaus.drupal.pocket.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceFragmentCompat;

import vip.gaus.drupal.pocket.AppController;
import vip.gaus.drupal.pocket.CrashLog;
import vip.gaus.drupal.pocket.FeatureFlags;
import vip.gaus.drupal.pocket.ShareUtils;
import vip.gaus.drupal.pocket.free.R;
import vip.gaus.drupal.pocket.util.CommonUtils;
import vip.gaus.drupal.pocket.common.AboutMenuItem;

/**
 * Bottom sheet showing the about preferences.
 */

public class AboutFragment extends BottomSheetFragment {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A restored state already holds the nested fragment, so adding it only on a fresh start
        // avoids a second copy.
        if (savedInstanceState == null) {

            final String fragment = AboutPreferenceFragment.class.getName();
            addFragment(fragment, fragment+"123");
        }
    }

    public static class AboutPreferenceFragment extends PreferenceFragmentCompat implements SharedPreferences.OnSharedPreferenceChangeListener, Preference.OnPreferenceClickListener {

        private FragmentActivity activity;
        private AppController controller;
        private MainActivity mainActivity;

        private Preference websitePref, crashPref, crashReportPref;
        private String upgradeTitle, shareTitle, feedbackTitle, moreAppsTitle, aboutTitle, websiteTitle, crashReportTitle;

        private AboutMenuItem[] links;

        private String aboutMessage;

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String s) {

            // Load the preferences from an XML resource
            addPreferencesFromResource(R.xml.about);

            if (getActivity() != null) {
                activity = getActivity();
            }

            // The host activity, controller and visible link list are captured once per fragment
            // instance. If no activity is attached at that point, mainActivity stays null and
            // every click is refused.
            if(controller == null){
                mainActivity = (MainActivity) activity;
                controller = AppController.getInstance();
                links = AboutMenuItem.visibleValues();
            }

            crashReportTitle = getString(R.string.pref_crash_report);
            aboutTitle = getString(R.string.pref_about);
            aboutMessage = getString(R.string.pref_about_msg, "1.16");

            upgradeTitle = getString(R.string.pref_upgrade);
            shareTitle = getString(R.string.pref_share);
            feedbackTitle = getString(R.string.pref_feedback);
            moreAppsTitle = getString(R.string.pref_more_apps);
            websiteTitle = getString(R.string.pref_website);

            // apply preference click listeners
            for (int i = 0; i < links.length; i++) {
                Preference pref = findPreference(getString(links[i].getTitleRes()));
                pref.setOnPreferenceClickListener(this);

                if (pref.getKey().equals(upgradeTitle))
                    pref.setVisible(FeatureFlags.adsEnabled);

            }

            // crashPref holds the preference keyed by the about title and shows the version
            // message as its summary.
            crashPref = findPreference(aboutTitle);
            crashPref.setSummary(aboutMessage);

            websitePref = findPreference(websiteTitle);
            websitePref.setVisible(true);

            crashReportPref = findPreference(crashReportTitle);

            // The crash report entry is disabled when no crash file exists on disk.
            if (!CrashLog.getCrashFile().exists())
                crashReportPref.setEnabled(false);

        }

        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String s) {

        }

        @Override
        public boolean onPreferenceClick(Preference preference) {

            if (mainActivity == null)
                return false;

            String key = preference.getKey();

            // Any link whose title matches the key and carries a non-empty tag opens a dialog with
            // its id and tag. This runs before the action chain below and independently of it, so
            // one click can trigger both.
            for (int i = 0; i < links.length; i++) {
                String infoTitle = getString(links[i].getTitleRes());
                String infoTag = links[i].getTag();
                int resId = links[i].getId();

                if (key.equals(infoTitle) && !CommonUtils.isEmpty(infoTag))
                    mainActivity.showDialog(resId, infoTag);

            }

            if (key.equals(shareTitle))
                ShareUtils.shareApp(mainActivity);
            else if (key.equals(feedbackTitle))
                ShareUtils.sendFeedback(mainActivity);
            else if (FeatureFlags.adsEnabled && key.equals(upgradeTitle))
                ShareUtils.openStoreListing(activity);
            else if (key.equals(moreAppsTitle))
                ShareUtils.openDeveloperPage(mainActivity, "0000000000000000000");
            else if (key.equals(crashReportTitle))
                ShareUtils.sendCrashReport(mainActivity);

            // Returns true for every key once mainActivity is set, so keys that match nothing are
            // also treated as handled.
            return true;
        }

    }

}
