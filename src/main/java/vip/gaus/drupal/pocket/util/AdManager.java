/*
 * Creates ad requests and views, and manages one interstitial per instance. loadAd creates the
 * interstitial once and registers a listener that shows it as soon as it has loaded.
 * showInterstitial either starts a load or shows the ad, so a first call requests it and the
 * listener's call then displays it. Static helpers choose the banner size, and refreshBanner
 * decides when a banner gets a new request.
 */
package vip.gaus.drupal.pocket.util;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import vip.gaus.util.DisplayUtils;

public class AdManager {

    /**
     * Static, so creation is serialised across all instances, not just this one.
     */
    private static final Object lock = new Object();
    private Context context;
    private InterstitialAd interstitialAd;

    public AdManager(final Context context) {

        this.context = context;
    }


    public AdRequest createAdRequest() {
        return new AdRequest.Builder().build();
    }

    public AdView createAdView() {
        return new AdView(context);
    }

    private void loadInterstitial(String adUnitId) {

        synchronized (lock) {
            // Creating only when null keeps one interstitial per instance; a null context leaves
            // it null.
            if (context != null && interstitialAd == null) {
                interstitialAd = new InterstitialAd(context);
                interstitialAd.setAdUnitId(adUnitId);
            }
        }
    }

    public void loadAd() {
        loadInterstitial("ca-app-pub-0000000000000000/0000000000");
        // The listener is attached only when an interstitial exists, that is, when the context was
        // non-null.
        if (interstitialAd != null) {
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    showInterstitial();
                }
            });
        }
    }

    /**
     * Requires loadAd to have created the interstitial first.
     */
    public void requestInterstitial() {
        interstitialAd.loadAd(createAdRequest());
    }

    public void showInterstitial() {

        if (interstitialAd != null) {
            if(! interstitialAd.isLoaded()){
                try {
                    requestInterstitial();
                } catch (Exception e) {
                }
            } else {
                interstitialAd.show();
            }

        }
    }

    public static AdSize getBannerSize() {
        // Screens wider than 480 dp get the adaptive smart banner; narrower ones get the standard
        // banner.
        return DisplayUtils.getWidthDp() > 480 ? AdSize.SMART_BANNER : AdSize.BANNER;
    }

    public static AdSize getLargeBannerSize() {
        return AdSize.SMART_BANNER;
    }

    /**
     * Returns the new position to remember, or -1 when nothing was loaded. Example: with count 3,
     * lastPosition 2 and adPosition 10, an ad is requested and 3 is returned. Repeating the call
     * with lastPosition 3 returns -1. A count of 0, or one at or past adPosition, always returns
     * -1.
     */
    public int refreshBanner(int count, int lastPosition, int adPosition, AdView adView) {
        if (count >= adPosition || count == 0) return -1;
        if (count != lastPosition) {
            adView.loadAd(new AdRequest.Builder().build());
            return count;
        }

        return -1;
    }

    public AdView createBanner(AdSize size, String unitId) {

        AdView addView = new AdView(context);
        addView.setAdSize(size);
        addView.setAdUnitId(unitId);

        return addView;
    }

    public boolean isMultiple(int count, int position) {
        // position must be non-zero whenever count is positive, or the remainder throws. A count
        // of 0 or below returns false without dividing. Example: count 10 with position 5 gives
        // true.
        return count > 0 ? (count % position) == 0 : false;
    }
}
