/*
 * Base for list screens shown in a bottom-sheet dialog fragment, holding the shared RecyclerView,
 * empty view and scroll-position bookkeeping. A scroll listener records the last visible position
 * into savedPosition. onStop copies it into scrollPosition and persists it per initiator through
 * AppPrefs, and onSaveInstanceState writes scrollPosition to the bundle. When data first arrives,
 * a subclass calls scheduleRestorePosition, which reads the persisted value back and posts a
 * delayed jump to it. Display-mode and category helpers read the fragment arguments. The
 * initiator, set by a subclass or taken from the arguments, keys both the stored positions and
 * what subclasses load.
 */
package vip.gaus.drupal.pocket.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.RelativeLayout;

import vip.gaus.drupal.pocket.AppController;
import vip.gaus.drupal.pocket.AppExecutors;
import vip.gaus.drupal.pocket.AppPrefs;
import vip.gaus.drupal.pocket.PocketRepository;
import vip.gaus.drupal.pocket.db.AppDatabase;
import vip.gaus.drupal.pocket.free.R;

public abstract class BaseListFragment extends android.support.design.widget.BottomSheetDialogFragment {

    /**
     * -1 means unset; getInitiator then tries the arguments.
     */
    protected int initiator = -1;
    protected AppController appController;
    protected int scrollPosition;
    protected int savedPosition;
    /**
     * Set by subclasses from the loaded list; every position check uses itemCount - 1 as the upper
     * bound.
     */
    protected int itemCount = 0;
    protected RecyclerView recyclerView;
    protected RelativeLayout emptyView;
    protected RecyclerView.LayoutManager layoutManager;
    protected RecyclerView.OnScrollListener scrollListener;
    protected Context context;
    protected View rootView;
    protected MainActivity listener;
    protected Runnable pendingRunnable;
    protected Runnable restoreRunnable;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("KEY_LAST_SCROLLED_POSITION", scrollPosition);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() != null) {
            // This makes sure that the container activity has implemented
            // the callback interface. If not, it throws an exception.
            context = getActivity();
            listener = (MainActivity) getActivity();
            // Without a host activity, context, listener and appController all stay null.
            if (appController == null) {
                appController = AppController.getInstance();
            }
        }
    }

    protected MainActivity getListener(){
        return listener;
    }

    protected AppController getAppController(){
        return appController;
    }

    protected AppExecutors getSettings(){
        return appController.getExecutors();
    }

    protected AppDatabase getDatabase() { return appController.getDatabase(); }

    protected PocketRepository getApi() {
        return appController.getPocketRepository();
    }

    protected AppPrefs getDataStore() {
        return appController.getPrefs();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (scrollListener != null) {

            scrollListener = null;
        }
        saveScrollPosition();
    }

    private void saveScrollPosition(){
        // A saved position of 0, or -1 mapped to 0, keeps the earlier scrollPosition, for example
        // one read from the bundle; a saved position of 7 replaces it, and 7 is stored for this
        // initiator.
        int pos = getSavedPosition();
        scrollPosition = pos == 0 ? scrollPosition : getSavedPosition();
        getDataStore().setLastPosition(getInitiator(), scrollPosition);
    }

    protected void showEmptyState(){

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes posted callbacks so that a delayed restore does not run after the view is gone.
        if (null != pendingRunnable) {
            getSettings().mainThread().remove(pendingRunnable);
        }
        if (null != restoreRunnable) {
            getSettings().mainThread().remove(restoreRunnable);
        }
    }

    protected void initEmptyView(View rootView) {
        this.emptyView = (RelativeLayout) rootView.findViewById(R.id.empty);
    }

    protected void onViewReady(View rootView) {

    }

    /**
     * The first element seeds max, so all-negative input works: {-1, -1} gives -1 and {3, 9, 5}
     * gives 9; an empty array gives 0.
     */
    protected int findMax(int[] lastPositions) {
        int max = 0;
        for (int i = 0; i < lastPositions.length; i++) {
            if (i == 0) {
                max = lastPositions[i];
            } else if (lastPositions[i] > max) {
                max = lastPositions[i];
            }
        }
        return max;
    }

    private int getLastVisiblePosition(RecyclerView v) {
        if(null == layoutManager){
            return 0;
        }
        int pos = 0;
        // A staggered grid reports one position per span, hence findMax. If no span has a fully
        // visible item the result is -1, which the callers' range checks reject.
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            int[] ilastCompletelyVisible = ((StaggeredGridLayoutManager)layoutManager).findLastCompletelyVisibleItemPositions((int[])null);
            pos = findMax(ilastCompletelyVisible);
        }else if (layoutManager instanceof GridLayoutManager) {
            pos = ((GridLayoutManager)layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof LinearLayoutManager) {
            pos = ((LinearLayoutManager)layoutManager).findLastVisibleItemPosition();
        }

        return pos;
    }

    protected void setupScrollListener(){
        if(recyclerView == null) {
            return;
        }
        // The layout manager may not be set yet here, so onScrolled fetches it again while it is
        // still null.
        if(layoutManager == null) {
            layoutManager = recyclerView.getLayoutManager();
        }
        scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView v, int dx, int dy) {
                if(null == layoutManager){
                    layoutManager = v.getLayoutManager();
                }

                // With itemCount 0 the bound is -1, so nothing is recorded until a subclass sets
                // the count.
                int maxCount = getItemCount() - 1;
                int pos = getLastVisiblePosition(v);
                if (pos >= 0 && pos <= maxCount) {
                    onPageSelected(pos);
                    setSavedPosition(pos);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView v, int state) {
                super.onScrollStateChanged(v, state);

                int pos = getLastVisiblePosition(v);
                int maxCount = getItemCount() - 1;
                // state 0: scrolling has stopped
                if(state == 0 && pos >= 0 && pos <= maxCount) {
                    setSavedPosition(pos);
                }
            }
        };

        recyclerView.addOnScrollListener(scrollListener);
    }

    protected int getInitiator() {
        // The argument is used only while the field is still negative, and only when it is
        // positive; a value set in onCreate through setInitiator takes precedence.
        if((initiator < 0) && (null != getArguments()) && (getArguments().getInt("KEY_INITIATOR") > 0)){
            initiator = getArguments().getInt("KEY_INITIATOR");
        }
        return initiator;
    }

    protected void setInitiator(int initiator) {
        this.initiator = initiator;
    }

    protected void onPageSelected(int i){

    }

    protected int getItemCount(){
        return itemCount;
    }

    protected void setItemCount(int count){
        this.itemCount = count;
    }

    protected int getSavedPosition(){
        // Returns 0 for -1, so callers never see a negative saved position.
        return (savedPosition == -1 ? 0 : savedPosition);
    }

    protected void setSavedPosition(int selectedIndex){
        this.savedPosition = selectedIndex;
    }

    private void restorePosition(int pos){
        jumpToPosition(pos);
    }

    protected void scheduleRestorePosition() {
        if(!appController.getPrefs().isRestorePage()) {
            return;
        }
        int pos = getStoredPosition();
        // Position 0 is the top, where the list already is, so only a later position schedules a
        // jump; the runnable is kept so onDestroyView can remove it.
        if(pos > 0) {
            restoreRunnable = () -> restorePosition(pos);
            getSettings().mainThread().postDelayed(restoreRunnable, 100);
        }
    }

    protected int getStoredPosition(){
        int pos = getDataStore().getLastPosition(getInitiator());
        // A stored 0 falls back to the in-memory position, for example 12 from scrolling before
        // any value was persisted.
        pos = pos == 0 ? getSavedPosition() : pos;
        return pos;
    }

    protected int getDisplayMode(){
        return this.getArguments() == null ? 0 : this.getArguments().getInt("KEY_DISPLAY_IN");
    }

    protected boolean isCompactDisplay(){
        int mode = getDisplayMode();
        return (mode == 105
                || mode == 104);
    }

    protected boolean isWideDisplay(){
        int mode = getDisplayMode();
        return (mode == 107
                || mode == 108);
    }

    /**
     * Compact modes give {2}, wide modes give {1}, and any other mode gives {0, 0}.
     */
    public  int[] getSpanCounts() {

        if(isCompactDisplay()) {
            return new int[]{2};
        }
        return isWideDisplay() ? new int[]{1}
                : new int[]{0, 0};
    }

    protected long getCategoryId(){
        // -1 unless the arguments request feeds by category.
        return isFeedsByCategory() && null != getArguments()
                ? getArguments().getLong("KEY_CATEGORY_ID") : -1L;
    }

    protected boolean isFeedsByCategory(){
        return null != getArguments() && getArguments().getBoolean("KEY_IS_FEEDS_BY_CATEGORY");
    }

    protected void jumpToPosition(int idx){
        scrollToPosition(idx, false);
    }
    protected void scrollToPosition(int position, boolean dirty){
        // Out-of-range targets are ignored: with 10 items, 10 or -1 does nothing and 9 scrolls.
        if (recyclerView == null || position < 0
                || position > getItemCount() - 1) {
            return;
        }

        // dirty selects an animated smooth scroll; otherwise the list jumps directly, as restoring
        // a position does.
        if(dirty) {
            recyclerView.smoothScrollToPosition(position);
        } else {
            recyclerView.scrollToPosition(position);
        }
    }
}
