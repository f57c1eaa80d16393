/*
 * Base state for recycler adapters: the host activity, the app instance, settings flags, a feed
 * cache, and position bookkeeping for the list code, the selection and the active item. The
 * Context constructor fills these in; the getters and setters only store and return values, while
 * the padding and background helpers act on views passed in.
 */
package vip.gaus.drupal.pocket.ui;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import vip.gaus.drupal.pocket.AppController;
import vip.gaus.drupal.pocket.common.FeedCache;
import vip.gaus.drupal.pocket.free.R;
import vip.gaus.drupal.pocket.model.FeedItem;

public abstract class BaseRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected static boolean initialized;

    protected Context context;

    protected MainActivity activity;

    protected android.support.v4.app.FragmentManager fragmentManager;

    protected AppController app;

    protected boolean enabled;

    protected FeedCache feedCache;

    protected int listPosition;

    protected int selectedPosition = -1;

    protected int lastPosition = 0;

    protected boolean showTitle = false;

    protected boolean showSubtitle = false;

    protected int activeIndex = -1;

    protected View headerView;

    protected View selectedView;

    /**
     * The no-argument form leaves context, activity, app and feedCache null, so getFeedRecord and
     * applyDimBackground need them set some other way first.
     */
    BaseRecyclerAdapter() {}

    BaseRecyclerAdapter(Context context) {

        // app has no initializer, so it is always null here and these three fields are always set;
        // the context must be a MainActivity or the cast throws ClassCastException.
        if (app == null) {
            this.context = context;
            this.activity = (MainActivity) context;
            this.app = AppController.getInstance();
        }

        // Settings are read once here; afterwards only the enabled flag can change, through
        // setEnabled.
        enabled = app.getSettings().isEnabled();

        showTitle = app.getSettings().showTitle();
        showSubtitle = app.getSettings().showSubtitle();

        if (feedCache == null) {
            feedCache = new FeedCache();
        }
    }

    protected void setFragmentManager(android.support.v4.app.FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    protected int getListPosition() {
        return listPosition;
    }

    protected void setListPosition(int index) {
        listPosition = index;
    }

    /**
     * The list position is the screen's initiator: the code of the list this adapter serves.
     */
    protected void setInitiator(int initiator) {
        setListPosition(initiator);
    }

    protected int getSelectedPosition() {
        return selectedPosition;
    }

    protected void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    protected void setSelectedView(View view) {
        // Only the new view is marked selected; a previously selected view keeps its selected
        // state unless the caller clears it.
        if (view != null) {
            view.setSelected(true);
        }

        selectedView = view;
    }

    protected void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    protected void setLastPosition(int position) {
        lastPosition = position;
    }

    protected void applyDimBackground(View view) {
        view.setBackgroundColor(ContextCompat.getColor(app, R.color.black_40));
    }

    protected void applyPadding(RelativeLayout layout, int position, int size) {
        // Padding values are in pixels: the first row gets 48 on top and 28 below, the last row 28
        // and 48, the others 28 and 28; a single-row list takes the first branch, so 48 and 28.
        if (position == 0) {
            layout.setPadding(0, 48, 0, 28);
        }
        else if (position == size - 1) {
            layout.setPadding(0, 28, 0, 48);
        }
        else {
            layout.setPadding(0, 28, 0, 28);
        }
    }

    protected FeedItem getFeedRecord(long id) {
        return feedCache.getFeed(id);
    }

    protected int getActiveIndex() {
        return activeIndex;
    }

    protected void setActiveIndex(int activeIndex) {
        this.activeIndex = activeIndex;
    }
}
