package vip.gaus.drupal.pocket.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.sufficientlysecure.htmltextview.HtmlTextView;

import vip.gaus.drupal.pocket.AppController;
import vip.gaus.drupal.pocket.AppExecutors;
import vip.gaus.drupal.pocket.AppPrefs;
import vip.gaus.drupal.pocket.ItemActionController;
import vip.gaus.drupal.pocket.db.AppDatabase;
import vip.gaus.drupal.pocket.free.R;

/**
 * Base class for bottom sheets, giving access to app-wide services.
 */
public abstract class BottomSheetBase extends android.support.design.widget.BottomSheetDialogFragment implements View.OnClickListener {
    protected android.support.design.widget.BottomSheetDialog dialog;

    protected Context context;

    protected MainActivity host;

    protected AppController appController;

    protected TextView titleView;

    protected TextView dialogTitleView;

    protected HtmlTextView descriptionView;

    protected ImageView imageView;

    protected RelativeLayout dialogLayout;

    protected RelativeLayout contentLayout;

    protected View rootView;

    protected int initiator = -1;

    protected int position = 0;

    /**
     * Arguments carry only the initiator. a(Bundle) applies it only when it is above -1, so -1
     * leaves the sheet without content.
     */
    public static Bundle createArguments(int initiator) {
        Bundle bundle = new Bundle();
        bundle.putInt("KEY_INITIATOR", initiator);
        return bundle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The appController check makes this setup run once per instance. Both context and host
        // come from t(), and the cast means t() must be a MainActivity.
        if (getActivity() != null && appController == null) {
            context = getActivity();
            this.host = (MainActivity) getActivity();
            appController = AppController.getInstance();
        }

        if (getArguments() != null) {
            // Bundle.getInt gives 0 for a missing key, so arguments without KEY_INITIATOR select
            // initiator 0, not the -1 default.
            int initiator = getArguments().getInt("KEY_INITIATOR");
            if (initiator > -1) {
                setInitiator(initiator);
            }
        }
    }

    /**
     * Returns the AppExecutors instance.
     *
     * @return AppExecutors instance.
     */
    protected AppExecutors getAppScheduler() {
        // These getters need appController, which is set only in a(Bundle) and only when t()
        // returned non-null there.
        return appController.getExecutor();
    }

    /**
     * Returns an AppDatabase instance.
     *
     * @return AppDatabase instance.
     */
    protected AppDatabase getDatabase() {
        return appController.getDatabase();
    }

    /**
     * Returns an AppPrefs instance.
     *
     * @return AppPrefs instance.
     */
    protected AppPrefs getPreferences() {
        return appController.getSettings();
    }

    /**
     * Gets an instance of ItemActionController.
     *
     * @return ItemActionController instance.
     */
    protected ItemActionController getSettings() {
        return appController.getAppPrefs();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog is built once and reused by later calls. When r() returns null, the dialog
        // from super.c is kept with its default style.
        if (dialog == null) {
            dialog = (android.support.design.widget.BottomSheetDialog) super.onCreateDialog(savedInstanceState);
            // Replace with a dialog using the transparent style when a context is available.
            if (getContext() != null) {
                dialog = new android.support.design.widget.BottomSheetDialog(getContext(),
                        R.style.BottomSheetDialogTransparent);
            }
        }
        return dialog;
    }

    /**
     * Gets the instance initiator.
     *
     * @return The instance initiator.
     */
    protected int getInitiator() {
        return initiator;
    }

    /**
     * Sets the instance initiator.
     * <p>The initiator selects the content to show and is passed to button callbacks.
     *
     * @param initiator the initiator.
     */
    protected void setInitiator(int initiator) {
        this.initiator = initiator;
    }

    /**
     * Gets the position stored in the arguments.
     *
     * @return Position.
     */
    protected int getPosition() {
        // A position of 0 or below counts as unset and is reread from the arguments on every call.
        // A missing KEY_POSITION yields 0 again.
        if (position <= 0 && getArguments() != null) {
            position = getArguments().getInt("KEY_POSITION");
        }
        return position;
    }

    /**
     * Determines whether this BottomSheet instance can safely show content.
     *
     * @return Whether it's safe to show content.
     */
    protected boolean canShowContent() {
        return isAdded() && !isDetached() && !isRemoving() && (isMenuVisible());
    }

    /**
     * Binds listeners to views.
     * <p>Subclasses should override this method to handle need but should always call
     * {@code super#bindListeners(View)} first.
     *
     * @param view The root view.
     */
    protected void bindListeners(View view) {
    }

    /**
     * Binds views to controls.
     * <p>Subclasses should override this method to handle need but should always call
     * {@code super#bindViews(View)} first.
     *
     * @param view The root view.
     */
    protected void bindViews(View view) {
    }

    /**
     * Handles click events on controls.
     * <p>Subclasses should override this method to handle their controls.
     *
     * @param view The controls being clicked.
     */
    @Override
    public void onClick(View view) {

    }

    /**
     * Clears any contents of the BottomSheet.
     * <p>Subclasses should override this method to handle need but should always call
     * {@code super#clearContent()} first.
     */
    protected void clearContent() {
    }
}
