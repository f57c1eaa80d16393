/*
 * Turns AppBarLayout offset updates into EXPANDED, COLLAPSED or IDLE and calls onStateChanged only
 * when the state differs from the last one recorded.
 */
package vip.gaus.drupal.pocket.listener;

import android.support.design.widget.AppBarLayout;

public abstract class ScrollStateListener implements AppBarLayout.OnOffsetChangedListener {
    /**
     * Starts at IDLE, so a first offset that falls mid-scroll raises no callback.
     */
    private ScrollState currentState = ScrollState.IDLE;

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        if (i == 0) {
            if (currentState != ScrollState.EXPANDED)
                onStateChanged(appBarLayout, ScrollState.EXPANDED, i);
            currentState = ScrollState.EXPANDED;
        } else if (Math.abs(i) >= appBarLayout.getTotalScrollRange()) {
            if (currentState != ScrollState.COLLAPSED)
                onStateChanged(appBarLayout, ScrollState.COLLAPSED, i);
            currentState = ScrollState.COLLAPSED;
        } else {
            if (currentState != ScrollState.IDLE)
                onStateChanged(appBarLayout, ScrollState.IDLE, i);
            currentState = ScrollState.IDLE;
        }
    }

    public abstract void onStateChanged(AppBarLayout appBarLayout, ScrollState state, int offset);

    public enum ScrollState {
        EXPANDED, COLLAPSED, IDLE
    }
}
