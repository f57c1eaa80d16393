/*
 * Lists feeds in a RecyclerView fed by paged lists from a view model, with a search box supplied
 * by the parent class. The lifecycle order matters: onCreate builds the adapter and view model,
 * onViewCreated sets up the layout, search view and click handling, and onActivityCreated starts
 * observing the paged lists. Typing filters the static allFeeds list in memory, while submitting
 * runs an id search in a background task. Both routes push their results into the view model, and
 * the results come back through onFeedListUpdated. Empty-state changes are posted to the main
 * thread after a short delay.
 */
package vip.gaus.drupal.pocket.ui;

import android.databinding.DataBindingUtil;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import vip.gaus.ui.ThemeUtils;
import vip.gaus.util.ItemClickSupport;
import vip.gaus.drupal.pocket.binding.ContentCardBinding;
import vip.gaus.drupal.pocket.binding.SearchBinding;
import vip.gaus.drupal.pocket.db.entity.Feed;
import vip.gaus.drupal.pocket.db.entity.Media;
import vip.gaus.drupal.pocket.db.entity.Podcast;
import vip.gaus.drupal.pocket.free.R;
import vip.gaus.drupal.pocket.listener.ToggleListener;
import vip.gaus.drupal.pocket.model.FeedItem;
import vip.gaus.drupal.pocket.util.CommonUtils;
import vip.gaus.drupal.pocket.util.Logger;
import vip.gaus.drupal.pocket.viewmodel.FeedListViewModel;

public class FeedListFragment extends SearchBaseFragment implements
        View.OnClickListener {

    /**
     * Holds the first non-empty paged list that arrives; it is set only once, in
     * onFeedListUpdated.
     */
    protected android.arch.paging.PagedList<Feed> feedList;
    /**
     * Static, so every instance of this class shares it. onCreate replaces it with a new empty
     * list, onFeedsLoaded fills it from the view model, and the in-memory filter in onQueryChanged
     * reads it.
     */
    protected static List<Feed> allFeeds;
    protected SearchBinding binding;
    protected FeedAdapter feedAdapter;
    protected FeedListViewModel viewModel;

    /**
     * Becomes true after the first non-empty list arrives, so that list is stored and the position
     * restore is scheduled only once for each fragment.
     */
    protected boolean feedsLoaded = false;
    /**
     * Toggled by the switcher click. In stack mode it picks a staggered grid or a linear list;
     * otherwise it only sets the icon tint and what the layout-change listener receives.
     */
    protected boolean gridMode = false;
    protected static List<Feed> cachedFilteredFeeds;
    /**
     * Taken from getSpanCounts in setupAdapter and passed again whenever the view model reloads
     * its feeds.
     */
    protected int[] matchedIds = {};
    protected OnFeedClickListener feedClickListener;
    private ToggleListener layoutChangeListener;
    /**
     * The running background search, if any. It is cancelled when a new search starts or the
     * fragment stops, and set to null when a result arrives.
     */
    protected SearchFeedsTask searchTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before the adapter is built, because setupAdapter copies getInitiator() into the
        // adapter.
        setInitiator(80);
        super.onCreate(savedInstanceState);
        allFeeds = new ArrayList<>();
        setupAdapter();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_stack_feeds,
                container, false);
        rootView = binding.getRoot();
        // Restores the position saved under this key; updateLayout later scrolls the list to it.
        if (savedInstanceState != null) {
            this.scrollPosition =
                    savedInstanceState.getInt("KEY_LAST_SCROLLED_POSITION");
        }

        return rootView;
    }

    @Override
    public void onViewCreated(View rootView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        initEmptyView(rootView);
        onViewReady(rootView);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // observeFeeds needs the view model from setupAdapter and the recycler from initEmptyView,
        // and both are set earlier in the lifecycle.
        observeFeeds();
    }

    /**
     * Configures the adapter from the data store and the display mode. Only when getApi() returns
     * non-null does it create the view model with matchedIds and the category id and watch the
     * full feed list that the in-memory search uses; otherwise viewModel stays null.
     */
    protected void setupAdapter() {
        feedAdapter = new FeedAdapter(context, this);
        feedAdapter.setEnabled(getDataStore().isEnabled());
        feedAdapter.setCompact(gridMode);
        feedAdapter.setLastPosition(getDisplayMode());
        feedAdapter.setInitiator(getInitiator());
        if (getApi() != null) {
            matchedIds = getSpanCounts();
            viewModel = getApi().createViewModel(this, matchedIds, getCategoryId());
            viewModel.getFeeds().observe(this, this::onFeedsLoaded);
        }
    }

    @Override
    protected void initEmptyView(@NonNull final View view) {
        super.initEmptyView(view);
        // recyclerView must be assigned before updateLayout runs, because updateLayout sets its
        // layout manager and adapter.
        recyclerView = binding.recycler;
        recyclerView.setHasFixedSize(false);
        updateLayout();
        setupSearchView(view);
        ThemeUtils.tintImageButtonDrawable(binding.btnBack,
                android.support.v4.content.ContextCompat.getColor(context, R.color.blue));
        ThemeUtils.tintImageButtonDrawable(binding.btnVoice,
                android.support.v4.content.ContextCompat.getColor(context, R.color.blue));
    }

    @Override
    protected void onViewReady(View view) {
        super.onViewReady(view);
        setupScrollListener();
        ItemClickSupport.get(recyclerView).setOnItemClickListener(this::onItemClick);
        binding.btnBack.setOnClickListener(this);
        binding.btnVoice.setOnClickListener(this);
    }

    /**
     * Checks a tap in a fixed order: an unbound holder, a missing item, a feed with sort 0, and
     * nonzero flags each stop early. Otherwise the click listener is told, and the feed count
     * picks the podcast path, the media path, or the article feed.
     */
    protected void onItemClick(View v) {
        RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(v);
        ContentCardBinding binding = ((FeedAdapter.FeedViewHolder) holder).binding;
        final int position = holder.getAdapterPosition();
        // A holder that is being removed or is not yet bound reports NO_POSITION; such taps are
        // dropped before any position is saved.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        setSavedPosition(position);
        final FeedItem item = binding.getStackItem();
        if (item == null) {
            return;
        }
        // Feeds with sort 0 never open. A status of 1 follows the feed; any other status shows a
        // toast.
        if (item.getFeedSort() == 0) {
            if (item.getFeedStatus() == 1) {
                listener.followFeed((Feed) item, false);
            } else {
                listener.showToastRes(R.string.msg_not_subscribed_to_feed);
            }
            return;
        }
        int flags = item.getFeedFlags();
        // Any nonzero flag value makes the tap do nothing, and feedClickListener is not told about
        // it.
        if (flags != 0) {
            return;
        }
        if (feedClickListener != null) {
            feedClickListener.onFeedClicked(position);
        }
        if (item.getFeedCount() == 2) {
            // The lookup and the podcast load both run on the disk IO executor.
            getSettings().getDiskIO().execute(() -> openPodcastFeed(appController.getFeedRepository()
                    .findPodcastId(item.getFeedId()), item));
            return;
        }
        if (item.getFeedCount() == 1) {
            getSettings().getDiskIO().execute(() -> openMediaFeed(item));
            return;
        }
        // Any count other than 1 or 2 opens the article feed at this position, with 0L as the last
        // argument.
        listener.showArticleFeed(item, position, 0L);
    }

    /**
     * Runs on the disk IO executor because both lookups query the database. For example, with
     * podcastId 0 and feed id 7, only getPodcastByFeedId(7) runs. The listener still gets a null
     * podcast when neither lookup finds one.
     */
    private void openPodcastFeed(long podcastId, FeedItem item) {
        Podcast obj = null;
        // Check if the feed has an associated Podcast object
        if (podcastId > 0) {
            obj = appController.getDatabase().podcastDao().getPodcastById(podcastId);
        }
        // Try again to get a Podcast based on feed ID
        if (obj == null && item.getFeedId() > 0)
            obj = appController.getDatabase().podcastDao().getPodcastByFeedId(item.getFeedId());
        listener.openPodcastFeed(item, obj);
    }

    /**
     * The media is looked up only for a positive feed id; otherwise, or when nothing is found, the
     * listener receives null.
     */
    private void openMediaFeed(FeedItem p) {
        Media media = null;
        if (p.getFeedId() > 0) {
            media = getDatabase().mediaDao().getMediaByFeedId(p.getFeedId());
        }
        listener.openVideoFeed(p, media);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_add_feed) {
            listener.showAddFeedDialog();
        } else if (id == R.id.btn_switcher) {
            // The switcher flips between the two layouts and redraws through updateLayout.
            gridMode = !gridMode;
            updateLayout();
        }
    }

    protected void updateLayout() {
        // The grid span count comes from resources. The adapter is set again and scrolled to
        // scrollPosition on every call, so each toggle returns to the saved position.
        int span = getResources().getInteger(R.integer.grid_span_count);
        if (isStackMode()) {
            RecyclerView.LayoutManager layoutManager = gridMode
                    ? new StaggeredGridLayoutManager(span, StaggeredGridLayoutManager.VERTICAL)
                    : new LinearLayoutManager(context);
            recyclerView.setLayoutManager(layoutManager);
            feedAdapter.setCompact(gridMode);
            // Show toggle button
            binding.btnVoice.setVisibility(View.VISIBLE);
            int resId = gridMode
                    ? R.drawable.ic_view_grid
                    : R.drawable.ic_view_list;
            ThemeUtils.setImageButtonDrawable(context, binding.btnVoice, resId);
        } else {
            // Show toggle button
            binding.btnVoice.setVisibility(View.VISIBLE);
            ThemeUtils.setImageButtonDrawable(context,
                    binding.btnVoice, R.drawable.ic_eye);
            // The icon is tinted red when gridMode is on and blue when it is off, and the
            // layout-change listener receives the new gridMode.
            int color = gridMode ? R.color.red : R.color.blue;
            ThemeUtils.tintImageButtonDrawable(binding.btnVoice,
                    android.support.v4.content.ContextCompat.getColor(context, color));
            if (layoutChangeListener != null)
                layoutChangeListener.onPlayingChanged(gridMode);
            feedAdapter.setCompact(false);
        }
        recyclerView.setAdapter(feedAdapter);
        recyclerView.scrollToPosition(scrollPosition);
    }

    public void setFeedClickListener(OnFeedClickListener listener) {
        this.feedClickListener = listener;
    }

    public void setLayoutChangeListener(ToggleListener listener) {
        this.layoutChangeListener = listener;
    }

    @Override
    protected void setSavedPosition(int scrollPosition) {
        // Keeps the adapter's selected item in step with the saved position. The adapter can be
        // null if this runs before setupAdapter.
        if (feedAdapter != null) {
            feedAdapter.setSelectedPosition(scrollPosition);
        }
        this.savedPosition = scrollPosition;
    }

    protected RecyclerView getRecyclerView() {
        return binding.recycler;
    }

    protected void onFeedsLoaded(List<Feed> feeds) {
        // A null delivery is ignored, so allFeeds keeps the last list it had.
        if (feeds != null) {
            setAllFeeds(feeds);
        }
    }

    protected void observeFeeds() {
        // One observer a list, however often the lists are observed again.
        viewModel.getFeedPagesByDate().removeObservers(this);
        viewModel.getFeedPages().removeObservers(this);
        // Stack mode watches the by-date pages; every other mode watches the plain pages.
        if (isStackMode()) {
            viewModel.getFeedPagesByDate().observe(this, this::onFeedListUpdated);
        } else {
            viewModel.getFeedPages().observe(this, this::onFeedListUpdated);
        }
    }

    protected void onFeedListUpdated(android.arch.paging.PagedList<Feed> items) {
        // The adapter always gets the new list, even a null one. A null or empty list shows the
        // empty state and counts as 0; a list of 25 items leads to setItemCount(25).
        feedAdapter.setFeeds(items);
        int count = 0;
        if (items != null) {
            count = items.size();
            if (items.size() == 0) {
                postEmptyState(true);
            } else {
                // Only the first non-empty page list is kept, and position restore is scheduled
                // once.
                if (!feedsLoaded) {
                    setFeedList(items);
                    scheduleRestorePosition();
                    feedsLoaded = true;
                }
                // Update list view and hide empty view
                postEmptyState(false);
            }
        } else {
            postEmptyState(true);
        }
        setItemCount(count);
        // Applies the pending binding changes at once instead of waiting for the next frame.
        binding.executePendingBindings();
    }

    @Override
    protected void onQuerySubmitted(String query) {
        super.onQuerySubmitted(query);
        startBackgroundSearch(query);
    }

    @Override
    protected void onQueryChanged(String query) {
        super.onQueryChanged(query);
        // A blank query makes the search inactive and returns the view to the current feeds.
        // Otherwise the full list is observed again and filtered here on the main thread.
        if (!isSearchActive()) {
            showCurrentFeeds();
        } else {
            String term = query;
            resetSearchObserver();

            List<Feed> matches = new ArrayList<>();
            allFeeds = ((allFeeds == null) || allFeeds.isEmpty())
                    ? getAllFeeds() : allFeeds;
            if (allFeeds != null && allFeeds.size() > 0) {
                for (Feed t : allFeeds) {
                    // normalizeQuery has already lowercased the term, so title matching ignores
                    // case. Host and path are compared exactly as they are.
                    String title = t.getName().toLowerCase();
                    URL url = t.getSiteUrl();
                    // The display type filters by feed count: compact keeps only count 2, wide
                    // keeps only count 1, and any other display drops both.
                    if (isCompactDisplay()) {
                        if (t.getFeedCount() != 2)
                            continue;
                    } else if (isWideDisplay()) {
                        if (t.getFeedCount() != 1)
                            continue;
                    } else {
                        if ((t.getFeedCount() == 2) || (t.getFeedCount() == 1))
                            continue;
                    }
                    if (title.contains(term)) {
                        // The size is checked before adding, so adds happen while the list holds 0
                        // to 40 entries, and at most 41 matches are kept. A title match skips the
                        // URL test for that feed.
                        if (matches.size() <= 40)
                            matches.add(t);
                        continue;
                    }
                    // Match any host/path
                    if ((url != null) && (url.getHost().contains(term) || url.getPath().contains(term))) {
                        if (matches.size() <= 40)
                            matches.add(t);

                    }
                }
            }

            // Both branches show the list, so even an empty result replaces what is on screen;
            // only the empty-state flag differs.
            if (matches.size() > 0) {
                postEmptyState(false);
                showFeeds(matches);
            } else {
                postEmptyState(true);
                showFeeds(matches);
            }
        }
    }

    /**
     * Leaves a search's list for the feeds as they are now: the view model's database lists,
     * loaded again.
     */
    protected void showCurrentFeeds() {
        viewModel.getFeedPagesByDate().removeObservers(this);
        viewModel.getFeedPages().removeObservers(this);
        viewModel.loadFeeds(appController, matchedIds, getCategoryId());
        observeFeeds();
    }

    /**
     * Routes a list of feeds to the by-date list in stack mode and to the plain list otherwise.
     */
    protected void showFeeds(List<Feed> feeds) {
        if (isStackMode()) {
            showLiveFeeds(feeds);
        } else {
            showArchivedFeeds(feeds);
        }
    }

    protected void showLiveFeeds(List<Feed> feeds) {
        // The view model gets the new list first, and only then is the by-date list observed
        // again.
        viewModel.setByDateList(this, feeds);
        viewModel.getFeedPagesByDate().observe(this, this::onFeedListUpdated);
    }

    protected void showArchivedFeeds(List<Feed> feeds) {
        viewModel.setFeedList(this, feeds);
        viewModel.getFeedPages().observe(this, this::onFeedListUpdated);
    }

    protected void startBackgroundSearch(String query) {
        // Blank queries are ignored. Cancelling the previous task keeps its result from being
        // delivered, because AsyncTask skips onPostExecute for a cancelled task.
        if (CommonUtils.isBlank(query)) { // null safety
            return;
        }
        if (searchTask != null) {
            searchTask.cancel(true);
        }
        searchTask = new SearchFeedsTask(getSpanCounts());
        searchTask.execute(query);
    }

    /**
     * Runs the id search off the main thread and hands the ids back on the main thread.
     */
    protected class SearchFeedsTask extends AsyncTask<String, Void, int[]> {

        private int[] feedIds;

        public SearchFeedsTask(int[] feedIds) {
            this.feedIds = feedIds;
        }

        @Override
        protected int[] doInBackground(@NonNull String... params) {
            // Return the IDs of any feeds matching the
            // search request conditions.
            if (!isCancelled()) {
                try {
                    return appController.getSearch()
                            .findFeedIds(params[0], feedIds);
                } catch (Exception e) {
                    Logger.logError(e);
                    return null;
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(int[] result) {
            onSearchResult(result);
        }

        /**
         * Non-empty ids are shown by id in the current mode. Null or empty ids show an empty list,
         * so an earlier result does not stay on screen.
         */
        protected void onSearchResult(int [] ids) {
            super.onPostExecute(ids);
            if (ids != null && ids.length > 0) {
                showIdsByMode(ids);
            } else {
                List<Feed> list = new ArrayList<>();
                showFeedsByMode(list);
            }
            searchTask = null;
       }
    }

    protected void showStackIds(int[] ids) {
        viewModel.setByDateIds(this, ids);
        viewModel.getFeedPagesByDate().observe(this, this::onFeedListUpdated);
    }

    protected void showListIds(int[] ids) {
        viewModel.setFeedIds(this, ids);
        viewModel.getFeedPages().observe(this, this::onFeedListUpdated);
    }

    protected void showFeedsByMode(List<Feed> feeds) {
        if (isStackMode()) {
            showLiveFeeds(feeds);
        } else {
            showArchivedFeeds(feeds);
        }
    }

    /**
     * Refreshes the view model's full feed list and observes it again, so onFeedsLoaded refills
     * allFeeds.
     */
    protected void resetSearchObserver() {
        viewModel.refreshFeeds(this);
        viewModel.getFeeds().observe(this, this::onFeedsLoaded);
    }

    protected void showIdsByMode(int[] ids) {
        if (isStackMode()) {
            showStackIds(ids);
        } else {
            showListIds(ids);
        }
    }

    /**
     * The change is applied on the main thread after 10 ms. pendingRunnable points only at the
     * latest post, so onDestroy can remove only that one.
     */
    protected void postEmptyState(boolean empty) {
        pendingRunnable = () -> applyEmptyState(empty);
        getSettings().getMainThread().postDelayed(pendingRunnable, 10);
    }

    private void applyEmptyState(boolean empty) {
        // A true value turns on the loading flag, shows the empty layout and emptyView, and
        // updates the empty text; a false value hides them.
        binding.setLoading(empty);
        binding.emptyBinding.setVisible(empty);
        if (emptyView != null) {
            emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        }
        if (empty) {
            updateEmptyText();
        }
    }

    protected void updateEmptyText() {
        // An active search shows the no-results text; otherwise the loading text is shown.
        if (isSearchActive()) {
            binding.emptyBinding.setTitle(getString(R.string.empty_search_title));
            binding.emptyBinding.setMessage(getString(R.string.empty_search_msg));
        } else {
            binding.emptyBinding.setTitle(getString(R.string.msg_loading_feeds));
            binding.emptyBinding.setMessage(getString(R.string.msg_loading_wait));
        }
    }

    protected void setFeedList(android.arch.paging.PagedList<Feed> list) {
        this.feedList = list;
    }

    public static List<Feed> getAllFeeds() {
        return allFeeds;
    }

    protected void setAllFeeds(List<Feed> feeds) {
        FeedListFragment.allFeeds = feeds;
    }

    protected void setCachedFilteredFeeds(List<Feed> list) {
        FeedListFragment.cachedFilteredFeeds = list;
    }

    @Override
    public boolean onClose() {
        // Show the feeds as they are now
        if (!isSearchActive()) {
            showCurrentFeeds();
        }
        return super.onClose();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        // Cancels a search that is still running, so its result is not delivered after the
        // fragment stops.
        super.onStop();
        // Stop the background search if it is running
        if (searchTask != null) {
            searchTask.cancel(true);
            searchTask = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (pendingRunnable != null) {
            getSettings().getMainThread().removeCallbacks(pendingRunnable);
        }
        if (pendingTask != null) {
            getSettings().getMainThread().removeCallbacks(pendingTask);
        }
        if (allFeeds != null && !allFeeds.isEmpty()) {
            allFeeds.clear();
        }
        if (cachedFilteredFeeds != null && !cachedFilteredFeeds.isEmpty()) {
            cachedFilteredFeeds.clear();
        }
        setQueryText(null);
        setCachedFilteredFeeds(null);
    }

    /**
     * True for exactly four display mode values. The result picks the layout, which paged list is
     * observed, and where search results go.
     */
    protected boolean isStackMode() {
        return (getDisplayMode() == 102)
                || (getDisplayMode() == 100)
                || (getDisplayMode() == 105)
                || (getDisplayMode() == 107);
    }

    public interface OnFeedClickListener {
        void onFeedClicked(int position);
    }

    /**
     * Stores displayIn in the arguments under KEY_DISPLAY_IN.
     */
    public static FeedListFragment newInstance(int displayIn) {
        FeedListFragment fragment = new FeedListFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        args.putInt("KEY_DISPLAY_IN", displayIn);
        return fragment;
    }
}
