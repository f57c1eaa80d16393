package vip.gaus.drupal.pocket;

/**
 * Switches of the free, ad-supported build: ads and the purchase dialog are on, and the actions
 * kept for the paid build (exporting, deleting, hiding the footer logo) are locked. Some flags are
 * read under two spellings; both hold the same value.
 */
public final class FeatureFlags {
    public static final boolean freeVersion = true;
    public static final boolean isFreeVersion = freeVersion;
    public static final boolean adsEnabled = true;
    public static final boolean purchaseEnabled = true;
    public static final boolean UPGRADE_ENABLED = true;
    public static final boolean restricted = true;
    public static final boolean ACTIONS_LOCKED = true;
    public static final boolean ACTIONS_ENABLED = false;
    public static final boolean downloadEnabled = false;
    public static final boolean deleteEnabled = false;
    public static final boolean isDeleteEnabled = deleteEnabled;
    /**
     * The article's popup menu hands delete and archive to the activity (the purchase dialog, an
     * interstitial); secondaryEnabled would delete directly, with undo.
     */
    public static final boolean primaryEnabled = true;
    public static final boolean secondaryEnabled = false;
    public static final boolean footerLogo = false;
    /** Turns off the automatic deletion of old articles (boot and alarm receivers). */
    public static final boolean DISABLED = false;

    private FeatureFlags() {
    }
}
