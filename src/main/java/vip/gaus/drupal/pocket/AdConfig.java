package vip.gaus.drupal.pocket;

/**
 * Ad settings of the free build: the banner and the interstitial are shown.
 */
public final class AdConfig {
    public static final boolean SHOW_BANNER = true;
    public static final boolean NO_INTERSTITIAL = false;

    private AdConfig() {
    }
}
