/*
 * Shows the settings screen in a bottom sheet by adding a preference fragment that inflates the
 * settings XML, tints icons and listens for clicks on every visible settings category. Clicks are
 * dispatched by preference key: upgrade opens the store listing, restart restarts the host
 * activity, permissions opens the system app details page, and any other category with a positive
 * id opens an info dialog on the host. Time preferences get their own dialog instead of the
 * default one.
 */
package vip.gaus.drupal.pocket.ui;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.widget.PreferenceTime;

import vip.gaus.drupal.pocket.AppController;
import vip.gaus.drupal.pocket.FeatureFlags;
import vip.gaus.drupal.pocket.ShareUtils;
import vip.gaus.drupal.pocket.common.SettingsCategory;
import vip.gaus.drupal.pocket.free.R;

/**
 * This fragment contains the settings list inside a {@link BottomSheetFragment}.
 */
public class SettingsFragment extends BottomSheetFragment {
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        String fragmentName = SettingsPreferenceFragment.class.getName();

        // Only on first creation: after recreation the fragment manager restores the existing
        // preference fragment, so adding it again would stack a second copy.
        if (savedInstanceState == null) addFragment(fragmentName, fragmentName + "123");
    }

    /**
     * Preference fragment for settings actions
     */
    public static class SettingsPreferenceFragment extends PreferenceFragmentCompat
            implements Preference.OnPreferenceClickListener {
        private SettingsCategory[] items;
        private AppController controller;
        private MainActivity host;
        private FragmentActivity activity;
        private String restartKey;
        private String upgradeKey;
        private String permissionsKey;

        @Override
        public void onCreatePreferences(Bundle bundle, String s) {
            addPreferencesFromResource(R.xml.settings);

            if (getActivity() != null) activity = getActivity();

            // One-time setup keyed on controller; the host cast requires the hosting activity to
            // be a MainActivity.
            if (controller == null) {
                host = (MainActivity)activity;
                controller = AppController.getInstance();
                items = SettingsCategory.visibleValues();
            }

            upgradeKey = getString(R.string.pref_upgrade);
            restartKey = getString(R.string.pref_restart);
            permissionsKey = getString(R.string.pref_permissions);

            int greyColor = ContextCompat.getColor(controller, R.color.grey);
            for (int i = 0; i < items.length; i++) {
                // findPreference must find every visible category's key in the settings XML, or
                // the next line throws.
                Preference preference = findPreference(getString(items[i].getKeyRes()));
                preference.setOnPreferenceClickListener(this);

                if (preference.getIcon() != null) {
                    // SRC_IN recolours the icon's opaque pixels grey while keeping its shape.
                    preference.getIcon().setColorFilter(greyColor, PorterDuff.Mode.SRC_IN);
                }

                if (preference.getKey().equals(upgradeKey)) preference.setVisible(FeatureFlags.UPGRADE_ENABLED);
            }
            // The free build keeps the footer logo.
            findPreference(getString(R.string.pref_hide_footer_logo)).setEnabled(FeatureFlags.footerLogo);
        }

        /** The deletion time (an int of minutes) is edited by the app's own time dialog. */
        @Override
        public void onDisplayPreferenceDialog(Preference preference) {
            if (!(preference instanceof PreferenceTime)) {
                super.onDisplayPreferenceDialog(preference);
                return;
            }
            TimePreferenceDialog dialog = TimePreferenceDialog.newInstance(preference.getKey());
            // Links the dialog back to this fragment with request code 0.
            dialog.setTargetFragment(this, 0);
            dialog.show(getFragmentManager(), TimePreferenceDialog.class.getName());
        }

        @Override
        public boolean onPreferenceClick(Preference preference) {
            // Until onCreatePreferences sets host, clicks are reported as unhandled.
            if (host == null) return false;

            String key = preference.getKey();

            // With the flag off, the upgrade key falls through to the other checks; its preference
            // is hidden in that case anyway.
            if (FeatureFlags.UPGRADE_ENABLED && key.equals(upgradeKey)) {
                ShareUtils.openStoreListing(activity);
            }
            else if (key.equals(restartKey)) {
                host.restart();
            }
            else if (key.equals(permissionsKey)) {
                openAppSettings();
            }
            else {
                for (int i = 0; i < items.length; i++) {
                    String itemKey = getString(items[i].getKeyRes());
                    int id = items[i].getId();

                    // A category id of 0 or less means the category has no info dialog.
                    if (key.equals(itemKey) && id > 0)
                        host.showInfoDialog(id);
                }
            }

            // Every click that reaches this point counts as handled, even when no branch acted.
            return true;
        }

        /**
         * Open device application settings
         */
        private void openAppSettings() {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // The package URI selects this app's details page in system settings.
            Uri uri = Uri.fromParts("package", controller.getPackageName(), null);
            intent.setData(uri);
            intent.putExtra("packageName", "vip.gaus.drupal.pocket.free");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            // NEW_TASK, NO_HISTORY and EXCLUDE_FROM_RECENTS open the page as its own task, drop it
            // once the user leaves and keep it out of recents.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

            // Any failure to start the activity, such as no settings screen handling the intent,
            // is swallowed and nothing happens.
            try {
                startActivity(intent);
            } catch (Exception e) {
            }
        }
    }
}
