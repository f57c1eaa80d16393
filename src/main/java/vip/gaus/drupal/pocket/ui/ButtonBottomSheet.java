package vip.gaus.drupal.pocket.ui;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import vip.gaus.drupal.pocket.ShareUtils;
import vip.gaus.drupal.pocket.free.R;

/**
 * BottomSheet with 3 button actions allowing for differing responses. It also includes UI
 * elements for image and title actions.
 */
public abstract class ButtonBottomSheet extends BottomSheetBase {
    protected Button neutralButton;

    protected Button negativeButton;

    protected Button positiveButton;

    /**
     * One hide runnable is reused for every post, so h() can remove all posted hides at once.
     */
    private Runnable pendingHide;

    protected PositiveListener positiveListener;

    protected NegativeListener negativeListener;

    protected NeutralListener neutralListener;

    @Override
    protected void bindViews(View view) {
        super.bindViews(view);
        // Dialog controls.
        dialogTitleView = (TextView) view.findViewById(R.id.bottomsheet_dialog_title);
        dialogLayout = (RelativeLayout) view.findViewById(R.id.bottomsheet_dialog);
        // Content controls.
        contentLayout = (RelativeLayout) view.findViewById(R.id.bottomsheet_dialog_content);
        // Title/Action controls.
        titleView = (TextView) view.findViewById(R.id.bottomsheet_title);
        // Info controls.
        descriptionView = view.findViewById(R.id.bottomsheet_description);
        imageView = view.findViewById(R.id.bottomsheet_image);
        // Button controls.
        neutralButton = (Button) view.findViewById(R.id.bottomsheet_btn_neutral);
        negativeButton = (Button) view.findViewById(R.id.bottomsheet_btn_negative);
        positiveButton = (Button) view.findViewById(R.id.bottomsheet_btn_positive);
    }

    @Override
    protected void clearContent() {
        super.clearContent();
        if (titleView != null) {
            // Only titleView is checked; the other views are assumed to be bound together with it
            // by bindViews. All three buttons and the image end up hidden, so each show method
            // must make visible the buttons it needs.
            titleView.setText(" ");
            descriptionView.setHtml(" ");
            neutralButton.setVisibility(View.GONE);
            negativeButton.setVisibility(View.GONE);
            positiveButton.setVisibility(View.GONE);
            imageView.setVisibility(View.GONE);
        }
    }

    protected void setDescription(int contentId) {
        descriptionView.setHtml(getString(contentId));
    }

    /**
     * Handles click events on the three buttons.
     *
     * @param view The controls being clicked.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bottomsheet_btn_neutral:
                onNeutralClick(view);
                break;
            case R.id.bottomsheet_btn_negative:
                onNegativeClick(view);
                break;
            case R.id.bottomsheet_btn_positive:
                onPositiveClick(view);
                break;
            default:
                break;
        }
    }

    @Override
    protected void bindListeners(View view) {
        super.bindListeners(view);
        // The buttons are found in bindViews, so that must run before this or these calls fail on
        // null.
        neutralButton.setOnClickListener(this);
        negativeButton.setOnClickListener(this);
        positiveButton.setOnClickListener(this);
    }

    /**
     * Handle click events on neutral button.
     * <p>Subclasses should override this method after calling {@code super.onNeutralClick(View)}.
     *
     * @param view The neutral button
     */
    protected void onNeutralClick(View view) {
        if (neutralListener != null) {
            // Listeners receive the initiator so one listener can tell which sheet the click came
            // from.
            neutralListener.onButtonClick(view, initiator);
        }
    }

    /**
     * Handle click events on negative button.
     * <p>Subclasses should override this method after calling {@code super.onNegativeClick(View)}.
     *
     * @param view The negative button
     */
    protected void onNegativeClick(View view) {
        if (negativeListener != null) {
            negativeListener.onButtonClick(view, initiator);
        }

        // The hide runs 300 ms after the click on the executor's main delayed handler. h() removes
        // it if the sheet goes away first. The neutral button never schedules a hide.
        if (pendingHide == null) {
            pendingHide = this::dismiss;
        }
        getAppScheduler()
                .getMainDelayed().postDelayed(pendingHide, 300);
    }

    /**
     * Handle click events on positive button.
     * <p>Subclasses should override this method after calling {@code super.onPositiveClick(View)}.
     *
     * @param view The positive button
     */
    protected void onPositiveClick(View view) {
        if (positiveListener != null) {
            positiveListener.onButtonClick(view, initiator);
        }

        // Initiators 12 and 30 match the rate and purchase sheets that InfoBottomSheet shows.
        // Their positive button acts even when no listener is set.
        if (initiator == 12) {
            ShareUtils.rateApp(context);
        } else if (initiator == 30) {
            ShareUtils.openStoreListing(context);
        }

        if (pendingHide == null) {
            pendingHide = this::dismiss;
        }
        getAppScheduler()
                .getMainDelayed().postDelayed(pendingHide, 300);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Make sure all listeners are set to null.
        if (neutralListener != null) {
            neutralListener = null;
        }
        if (negativeListener != null) {
            negativeListener = null;
        }
        if (positiveListener != null) {
            positiveListener = null;
        }
        // Release other callbacks.
        if (pendingHide != null) {
            // Without this, a hide posted in the last 300 ms would still run after h().
            getAppScheduler().getMainDelayed().removeCallbacks(pendingHide);
        }
    }

    public interface PositiveListener {
        void onButtonClick(View v, int initiator);
    }

    public interface NeutralListener {
        void onButtonClick(View v, int initiator);
    }

    public interface NegativeListener {
        void onButtonClick(View v, int initiator);
    }
}
