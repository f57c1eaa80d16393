/*
 * Keeps one time value in an int field and writes it to the preference's storage on every set. The
 * first value is the persisted int when restoring, otherwise the XML default.
 */
package android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.preference.DialogPreference;
import android.util.AttributeSet;

/**
 * The app's time preference, edited by TimePreferenceDialog. The time is stored as minutes after
 * midnight, so 22:30 is 1350.
 */
public class PreferenceTime extends DialogPreference {

    private int time;

    public PreferenceTime(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Integer getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
        // Persisting on each set keeps the field and the stored value equal, so the dialog and the
        // summary read the same number.
        persistInt(time);
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        return a.getInt(index, 0);
    }

    @Override
    protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
        // When restoring, the current field (0 before any set) is the fallback if nothing was
        // persisted. Otherwise the default comes from onGetDefaultValue, which already turned a
        // missing attribute into 0.
        setTime(restorePersistedValue ? getPersistedInt(time) : (Integer) defaultValue);
    }
}
