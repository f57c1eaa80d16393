/*
 * Maps a boolean to View.VISIBLE or View.GONE, so a hidden view takes no layout space.
 */
package vip.gaus.drupal.pocket.ui;

import android.view.View;
import android.widget.RelativeLayout;

/**
 * helper class for setting a views Visibility
 */

public class ViewUtils {

    public static void setVisible(View view, boolean isVisible) {
        view.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public static void setVisible(RelativeLayout view, boolean isVisible) {
        view.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

}
