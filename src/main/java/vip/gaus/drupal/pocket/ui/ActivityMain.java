/*
 * Adds a banner ad and interstitials to MainActivity. The banner is built once inside setupToolbar
 * and placed in the l_banner container. The AdView is then resumed, paused and destroyed along
 * with the activity lifecycle. showInterstitial runs the base behaviour first, then asks the
 * AdManager for an interstitial on the UI thread.
 */
package vip.gaus.drupal.pocket.ui;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import vip.gaus.drupal.pocket.free.R;
import vip.gaus.drupal.pocket.util.AdManager;

public class ActivityMain extends MainActivity {

    private AdManager bannerHelper;
    private RelativeLayout bannerContainer;
    private AdView adView;

    @Override
    protected void showSection(int index, String tabTitle, String catName) {
        super.showSection(index, tabTitle, catName);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null)
            adView.resume();
    }

    @Override
    protected void onPause() {
        // The ad is paused before super.onPause, the mirror of onResume, which resumes it only
        // after the base class has resumed.
        if (adView != null)
            adView.pause();
        super.onPause();
    }

    /** Called before the activity is destroyed. */
    @Override
    protected void onDestroy() {

        // Destroy the AdView.
        if (adView != null) {

            // The AdView is removed from its parent before it is destroyed, so the layout no
            // longer holds it.
            ViewGroup parentViewGroup = (ViewGroup) adView.getParent();
            if (parentViewGroup != null) {
                parentViewGroup.removeView(adView);
            }
            if (adView != null) {
                adView.removeAllViews();
                adView.destroy();
            }
        }
        super.onDestroy();
    }

    /** Called when the window is detached. */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Destroy the AdView.
        if (adView != null)
            adView.destroy();
    }

    /**
     * sets up the toolbar and initializes the ads once
     */
    @Override
    protected void setupToolbar() {

        super.setupToolbar();

        // bannerHelper doubles as the run-once flag, so later setupToolbar calls keep the existing
        // banner instead of adding another AdView.
        if (bannerHelper == null) {

            // init the ads
            bannerHelper = new AdManager(context);
            adView = bannerHelper.createAdView();
            bannerContainer = (RelativeLayout) findViewById(R.id.l_banner);
            bannerContainer.addView(adView);

            // Initialize the Mobile Ads SDK.
            MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
            setToolbarTitle("SMART_BANNER");
            bannerHelper.loadAd();
            sInitialized = true;
        }

    }

    private void setToolbarTitle(String title) {
        logEvent("ca-app-pub-0000000000000000/0000000000", title);
    }

    private void logEvent(String key, String values) {
    }

    private void getArticlesFragment() {
        // Before setupToolbar has created the AdManager there is nothing to show, so the
        // interstitial request is dropped.
        if (bannerHelper == null) {

            return;
        }
        runOnUiThread(this::getFavoritesFragment);
    }

    private void getFavoritesFragment() {

        bannerHelper.showInterstitial();
    }

    @Override
    public void showInterstitial() {
        super.showInterstitial();
        getArticlesFragment();
    }

}
