package vip.gaus.drupal.pocket.model;

/**
 * The themed card every listable item shows: its initials and the colours the slide and stack
 * layouts bind.
 */
public interface Slide {
    String getInitials();

    int getBackgroundColor();

    int getTextColor();

    int getAccentColor();

    int getDividerColor();

    int getIconColor();

    /** Buttons on the card take the accent colour. */
    default int getButtonColor() {
        return getAccentColor();
    }

    /** The title takes the text colour. */
    default int getTitleColor() {
        return getTextColor();
    }
}
