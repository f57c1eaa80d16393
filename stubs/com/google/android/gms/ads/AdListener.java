// Stand-in for Google Mobile Ads (AdMob, play-services-ads): the ad event callbacks. The stand-in
// loads no ad, so nothing calls them.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }
}
