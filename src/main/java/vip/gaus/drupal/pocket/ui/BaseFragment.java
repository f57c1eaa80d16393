package vip.gaus.drupal.pocket.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import vip.gaus.drupal.pocket.AppController;
import vip.gaus.drupal.pocket.AppPrefs;
import vip.gaus.drupal.pocket.FeatureFlags;
import vip.gaus.drupal.pocket.ItemActionController;
import vip.gaus.drupal.pocket.PocketRepository;

/**
 * Base fragment holding the shared services and ad helpers.
 */

public abstract class BaseFragment extends Fragment {

    protected FragmentActivity activity;
    protected AppController controller;
    /** The same AppController as controller, under the name the list screens use. */
    protected AppController app;

    protected RecyclerView recyclerView;

    protected MainActivity mainActivity;

    protected View rootView;

    /**
     * initiator starts at -1, so getInitiator keeps reading the arguments until a value of 0 or
     * more is set.
     */
    protected int initiator = -1, unused;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initServices();
    }

    protected void initServices() {

        /* defer loading of shared content until this point */
        if(getActivity() != null && controller == null) {

            activity = getActivity();
            mainActivity = (MainActivity) getActivity();
            controller = AppController.getInstance();
            app = controller;

        }
        // onLoad runs on every create call, even when the services were bound earlier.
        onLoad();

    }

    protected  void onLoad() {
        setHasOptionsMenu(true);
    }

    protected PocketRepository getSettingsManager() {
        return controller.getAnalytics();
    }

    protected AppPrefs getDatabaseHelper() {
        return controller.getSettings();
    }

    protected ItemActionController getItemController() {
        return controller.getAppPrefs();
    }

    /**
     * Returns the initiator, reading it from the arguments if not yet set.
     * @return  int const value of the initiator
     */
    protected int getInitiator() {

        // Cached after the first read. A missing key gives 0 from Bundle.getInt, and that 0 is
        // kept.
        if(initiator < 0 && getArguments() != null)
            initiator = getArguments().getInt("KEY_INITIATOR");

        return initiator;
    }

    /**
     * @param initiator int const value of the initiator
     */
    protected void setInitiator(int initiator) {
        this.initiator = initiator;
    }

    /**
     * Determines if an interstitial ad can be shown:
     * the overlay of the activity must be open and the fragment
     * added, attached, not being removed and visible to the user.
     */
    protected boolean canShowAd() {
        return (mainActivity != null && mainActivity.isOverlayOpen() && isAdded() && !isDetached() && !isRemoving() && isMenuVisible());
    }

    protected boolean shouldShowAd(int position) {
        // True for every fourth position from 4 on. For example 4, 8 and 12 pass, while 0 and 6 do
        // not.
        return (FeatureFlags.adsEnabled && position > 0 && (position % 4 == 0));
    }

    protected void showAdIfAllowed () {
        // The host activity makes the final decision.
        if (FeatureFlags.adsEnabled && mainActivity != null)
            mainActivity.showInterstitial();
    }

    protected abstract void onViewReady(View view);
    protected abstract void onViewCreated(View view);
    protected abstract void onVisibilityChanged(boolean isVisibleToUser);

}
