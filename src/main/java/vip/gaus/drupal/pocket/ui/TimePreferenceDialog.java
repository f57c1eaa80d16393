/*
 * Edits a time preference stored as minutes after midnight, using a TimePicker. onBindDialogView
 * splits the stored value into hours and minutes, and onDialogClosed joins the picker's values
 * back into minutes and saves them if the change listener accepts. Both use setHour/getHour from
 * API 23 on, and the older current-hour methods below it.
 */
package vip.gaus.drupal.pocket.ui;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.preference.DialogPreference;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.PreferenceTime;
import android.widget.TimePicker;

import vip.gaus.drupal.pocket.free.R;

public class TimePreferenceDialog extends android.support.v7.preference.PreferenceDialogFragmentCompat {
    private TimePicker timePicker;

    /**
     * "key" is the argument name under which PreferenceDialogFragmentCompat looks up the
     * preference it edits.
     */
    public static TimePreferenceDialog newInstance(String key) {
        TimePreferenceDialog fragment = new TimePreferenceDialog();
        Bundle bundle = new Bundle(1);
        bundle.putString("key", key);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The view must contain a TimePicker with id edit, or an IllegalStateException is thrown. The
     * picker is left as inflated when the preference is not a PreferenceTime or its time is null;
     * otherwise it follows the system 24-hour setting.
     */
    @Override
    protected void onBindDialogView(View view) {
        super.onBindDialogView(view);
        timePicker = (TimePicker) view.findViewById(R.id.edit);
        if (timePicker == null) {
            throw new IllegalStateException(
                    "Dialog view must contain a TimePicker with id 'edit'");
        }

        Integer minutesAfterMidnight = null;
        DialogPreference preference = getPreference();
        if (preference instanceof PreferenceTime) {
            PreferenceTime preferenceTime = (PreferenceTime) preference;
            minutesAfterMidnight = preferenceTime.getTime();
        }

        if (minutesAfterMidnight != null) {
            // Example: 570 minutes gives hours 9 and minutes 30, so 9:30.
            int hours = minutesAfterMidnight / 60;
            int minutes = minutesAfterMidnight % 60;
            boolean is24hour = DateFormat.is24HourFormat(getContext());

            timePicker.setIs24HourView(is24hour);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                timePicker.setHour(hours);
                timePicker.setMinute(minutes);
            } else {
                timePicker.setCurrentHour(hours);
                timePicker.setCurrentMinute(minutes);
            }
        }
    }

    @Override
    public void onDialogClosed(boolean positiveResult) {
        // A cancelled dialog leaves the preference untouched.
        if (positiveResult) {
            int hours;
            int minutes;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                hours = timePicker.getHour();
                minutes = timePicker.getMinute();
            } else {
                hours = timePicker.getCurrentHour();
                minutes = timePicker.getCurrentMinute();
            }

            // Example: 14:05 gives 14 * 60 + 5 = 845.
            int minutesAfterMidnight = (hours * 60) + minutes;

            DialogPreference preference = getPreference();
            if (preference instanceof PreferenceTime) {
                PreferenceTime preferenceTime = (PreferenceTime) preference;
                // setTime runs only when callChangeListener(...) returns true for the new value.
                if (preferenceTime.callChangeListener(Integer.valueOf(minutesAfterMidnight))) {
                    preferenceTime.setTime(minutesAfterMidnight);
                }
            }
        }
    }
}
