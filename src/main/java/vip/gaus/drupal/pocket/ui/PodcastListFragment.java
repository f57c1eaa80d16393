/*
 * Lists podcast feeds from paged view model data and fetches search results or top lists online,
 * merging them with locally stored feeds. onCreate starts observing the subscribed feeds into the
 * static cachedFeeds. When the repository's FeedsListener delivers remote results, each result is
 * swapped for its cached copy matched by image URL and handed back to the view model, whose paged
 * list reaches onFeedsLoaded and the adapter. The KEY_DISPLAY_IN argument picks the mode: 102 and
 * 100 use the by-date pages and the list/grid switcher, 105 searches the keywords and 106 loads
 * the top list. A click opens the feed on the disk executor after looking up its stored podcast,
 * and onStop and onDestroy cancel tasks, pending callbacks and the repository listener.
 */
package vip.gaus.drupal.pocket.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import vip.gaus.drupal.pocket.PodcastRepository;
import vip.gaus.drupal.pocket.binding.FeedBindingBase;
import vip.gaus.drupal.pocket.db.entity.Feed;
import vip.gaus.drupal.pocket.db.entity.Podcast;
import vip.gaus.drupal.pocket.free.R;
import vip.gaus.drupal.pocket.model.FeedItem;
import vip.gaus.drupal.pocket.util.CommonUtils;
import vip.gaus.drupal.pocket.util.Logger;
import vip.gaus.drupal.pocket.viewmodel.FeedListViewModel;
import vip.gaus.ui.ThemeUtils;
import vip.gaus.util.ItemClickSupport;
import vip.gaus.web.HtmlUtils;

/**
 * Fragment for displaying podcasts list and searching podcasts online
 */
public class PodcastListFragment extends SearchFragment  implements View.OnClickListener {

    /** A podcast listener interface */
    public interface IdsLoadedListener {
        /**
         * Receives the adapter position of a clicked feed just before that feed is opened.
         */
        void onIdSelected(int position);
    }

    /** Feeds recycler view adapter */
    private FeedAdapter feedAdapter;

    /** Data binding for the fragment */
    private FeedBindingBase binding;

    /** A listener interface for podcasts  */
    private IdsLoadedListener idListener;

    /** A view model instance */
    private FeedListViewModel feedViewModel;

    /** Feeds paged list */
    private android.arch.paging.PagedList<Feed> feedPagedList;

    /** A cache list of podcasts */
    private static List<Feed> cachedFeeds;

    /** A task that loads an array of podcast IDs */
    private LoadIdsTask loadIdsTask;

    /** Set to true once the first non-empty paged list is stored */
    private boolean feedsLoaded = false;

    /** Set to true if list is in grid mode */
    private boolean gridMode = false;

    /** {@inheritDoc} */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setupAdapter below reads getInitiator, which returns this 80 unless the arguments hold a
        // positive KEY_INITIATOR.
        setInitiator(80);
        super.onCreate(savedInstanceState);

        // cachedFeeds is static, so each new instance empties the list shared by all instances
        // until the subscribed-feeds observer refills it.
        cachedFeeds = new ArrayList<>();
        // The adapter is built here, before any view exists; updateLayoutManager attaches it to
        // the recycler view later.
        setupAdapter();
    }

    /** {@inheritDoc} */
    @Override
    protected void onLoad() {
        super.onLoad();

        // Display mode 105 is the online search mode, so it gets the search title.
        if (getDisplayIn() == 105) {
            setTitleResId(R.string.title_search_podcasts);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = (FeedBindingBase) android.databinding.DataBindingUtil.inflate(inflater, R.layout.fragment_overlay, container, false);
        rootView = binding.getRoot();

        // The restored position is used by updateLayoutManager, which onViewCreated reaches after
        // this method returns.
        if (savedInstanceState != null) {
            lastScrolledPosition = savedInstanceState.getInt("KEY_LAST_SCROLLED_POSITION");
        }

        return rootView;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onViewReady must run first because it assigns recyclerView, which onViewCreated(View)
        // uses for the snap helper, animator and click listener.
        onViewReady(view);
        onViewCreated(view);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onViewCreated, so subscribeToFeeds has already set the repository listener
        // before observeFeeds can start a search or top-list request.
        observeFeeds();
    }

    /**
     * Configures Feed list adapter
     */
    private void setupAdapter() {
        feedAdapter = new FeedAdapter(activity, null);
        feedAdapter.setEnabled(getDatabaseHelper().isEnabled());
        feedAdapter.setCompact(gridMode);
        feedAdapter.setLastPosition(getDisplayIn());
        feedAdapter.setListPosition(getInitiator());

        // Without a settings manager no view model is created and the subscribed-feeds cache is
        // never filled.
        if (getSettingsManager() != null) {
            int[] feedTypes = new int[]{2};
            feedViewModel = getSettingsManager().createFeedListViewModel(this, feedTypes, -1L);
            feedViewModel.getSubscribedFeeds().observe(this, this::onFeedsChanged);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected int getInitiator() {
        // getInt returns 0 for a missing key, so a missing or non-positive KEY_INITIATOR keeps the
        // value set in onCreate.
        if (getArguments() != null && getArguments().getInt("KEY_INITIATOR") > 0) {
            initiator = getArguments().getInt("KEY_INITIATOR");
        }

        return initiator;
    }

    /**
     * Called when the view is created
     */
    @Override
    protected void onViewReady(View view) {
        recyclerView = binding.recyclerView;
        binding.btnAdd.setVisibility(View.VISIBLE);

        updateLayoutManager();

        ThemeUtils.tintImageButtonDrawable(binding.btnSwitcher, android.support.v4.content.ContextCompat.getColor(activity, R.color.blue));
        ThemeUtils.tintImageButtonDrawable(binding.btnAdd, android.support.v4.content.ContextCompat.getColor(activity, R.color.blue));
        ThemeUtils.tintImageButtonDrawable(binding.btnTopList, android.support.v4.content.ContextCompat.getColor(activity, R.color.blue));
    }

    /**
     * Called when the view is created
     */
    @Override
    protected void onViewCreated(View view) {
        // The snap helper stops each fling on a single item.
        new android.support.v7.widget.PagerSnapHelper().attachToRecyclerView(recyclerView);

        RecyclerView.ItemAnimator animator = new android.support.v7.widget.DefaultItemAnimator();
        animator.setAddDuration(400L);
        animator.setRemoveDuration(300L);

        recyclerView.setItemAnimator(animator);

        ItemClickSupport.get(recyclerView).setOnItemClickListener(this::onItemClick);
        binding.btnAdd.setOnClickListener(this);
        binding.btnSwitcher.setOnClickListener(this);
        binding.btnTopList.setOnClickListener(this);

        subscribeToFeeds();
    }

    /**
     * Shows the search item when the search menu is set up
     */
    @Override
    protected void setupSearchMenu(Menu menu) {
        super.setupSearchMenu(menu);
        searchMenuItem.setVisible(true);
    }

    /**
     * Called when a feed item is clicked
     */
    private void onItemClick(View view) {
        RecyclerView.ViewHolder vh = recyclerView.getChildViewHolder(view);
        FeedAdapter.FeedViewHolder holder = (FeedAdapter.FeedViewHolder) vh;
        // -1 is RecyclerView.NO_POSITION, returned when the view is no longer bound to an adapter
        // item.
        int position = vh.getAdapterPosition();

        if (position == -1) {
            return;
        }

        setStickyPosition(position);

        // A feed that was clicked
        FeedItem feed = ((feedAdapter.getFeed(position) == null)) ? holder.getFeed(): feedAdapter.getFeed(position);

        // Only feeds whose getFeedCount is 2 react to a click.
        if (feed == null || (feed.getFeedCount() != 2)) {
            return;
        }

        // Feeds with sort 0 never reach the flags check: status 1 follows the feed and selects it
        // later, any other status only shows a not-subscribed toast.
        if (feed.getFeedSort() == 0) {
            if (feed.getFeedStatus() == 1) {
                mainActivity.followFeed((Feed) feed, false);

                // selectFeed runs on the main thread 3000 ms after the follow request, using the
                // feed and position captured at click time.
                controller.getExecutors().mainThread().postDelayed(() -> {
                    selectFeed(feed, position);
                }, 3000);
            } else {
                mainActivity.showToastResAsync(R.string.msg_not_subscribed_to_feed);
            }
            return;
        }

        // Feeds with a non-zero flag value do nothing on click.
        if (feed.getFeedFlags() == 0) {
            if (idListener != null) {
                idListener.onIdSelected(position);
            }

            loadFeedAsync((Feed) feed);
        }
    }

    /**
     * Opens the feed if it has an image and moves the selection to the position
     */
    private void selectFeed(FeedItem feed, int position) {
        // A feed with a blank image is not opened, but the highlight still moves to it.
        if (!CommonUtils.isBlank(feed.getFeedImage())) {
            loadFeedAsync((Feed) feed);
        }

        // The old and the new index are both notified so the old row redraws without the highlight
        // and the new one with it.
        feedAdapter.notifyItemChanged(selectedIndex);
        selectedIndex = position;
        feedAdapter.notifyItemChanged(selectedIndex);
    }

    private void loadFeedAsync(Feed feed) {
        // openFeed queries the database, so it runs on the disk IO executor instead of the main
        // thread.
        controller.getExecutors().diskIO().execute(() -> {
            openFeed(feed);
        });
    }

    private void openFeed(Feed feed) {
        // A feed not yet stored (id 0) is replaced by the stored feed with the same image URL, so
        // the podcast lookup below can use a real id.
        if (feed.getFeedId() == 0 && !CommonUtils.isBlank(feed.getFeedImage())) {
            Feed stored = controller.getDatabase().feedDao().getFeedByImage(feed.getFeedImage());
            if (stored != null) {
                feed = stored;
            }
        }

        // The podcast stays null when the feed still has no positive id.
        Podcast podcast = (feed.getFeedId() > 0) ? controller.getDatabase().podcastDao().getPodcastByFeedId(feed.getFeedId()) : null;
        mainActivity.openPodcastFeed(feed, podcast);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_add:
                mainActivity.showAddFeedDialog();
                break;

            case R.id.btn_toplist:
                loadTopList();
                break;

            case R.id.btn_switcher:
                // The toggle only matters in grid display modes, because the switcher button is
                // hidden in the others.
                gridMode = !gridMode;

                updateLayoutManager();
                break;
        }
    }

    /**
     * Displays feeds in the grid or list mode
     */
    private void updateLayoutManager() {
        int spanCount = getResources().getInteger(R.integer.grid_span_count);

        if (isGridDisplay()) {
            // In StaggeredGridLayoutManager the orientation value 1 is VERTICAL.
            RecyclerView.LayoutManager layoutManager = (gridMode) ? new StaggeredGridLayoutManager(spanCount, 1)
                    : new LinearLayoutManager(activity);

            recyclerView.setLayoutManager(layoutManager);
            feedAdapter.setCompact(gridMode);
            binding.btnSwitcher.setVisibility(View.VISIBLE);
            binding.btnSwitcher.setImageResource((gridMode) ? R.drawable.ic_view_grid: R.drawable.ic_view_list);
        } else {
            binding.btnSwitcher.setVisibility(View.GONE);
            feedAdapter.setCompact(false);
        }

        // The adapter is set again on every call, then the list scrolls back to the last scrolled
        // position.
        recyclerView.setAdapter(feedAdapter);
        recyclerView.scrollToPosition(lastScrolledPosition);
    }

    /**
     * Sets one item as a sticky item
     *
     * @param position an adapter position
     */
    @Override
    protected void setStickyPosition(int position) {
        // The position is stored even when no adapter exists yet; only the adapter highlight waits
        // for it.
        if (feedAdapter != null) {
            feedAdapter.setSelectedPosition(position);
        }

        this.stickyPosition = position;
    }

    /**
     * A null update is ignored, so the previous cache stays in use.
     */
    private void onFeedsChanged(List<Feed> feeds) {
        if (feeds != null) {
            setCachedFeeds(feeds);
        }
    }

    /**
     * Starts observing feeds and requests the search or top list data
     */
    private void observeFeeds() {
        mainActivity.postControlsVisible(false);

        // Grid display modes observe the by-date pages, the others the default pages; both feed
        // onFeedsLoaded.
        if (isGridDisplay()) {
            feedViewModel.getFeedPagesByDate().observe(this, this::onFeedsLoaded);
        } else {
            feedViewModel.getFeedPages().observe(this, this::onFeedsLoaded);
        }

        // Search runs only in mode 105 with non-blank keywords; in other modes only the local
        // pages are shown.
        if (getDisplayIn() == 105 && !CommonUtils.isBlank(keywords)) {
            searchRemote(keywords);
        } else if (getDisplayIn() == 106) {
            loadTopList();
        }
    }

    /**
     * Searches feeds online
     */
    protected void searchRemote(final String keywords) {
        if (!CommonUtils.isNetworkAvailable(activity)) {
            mainActivity.showToastResAsync(R.string.msg_is_not_connected);
            return;
        }

        // The secondary indicator stays visible until the repository listener hides it after
        // results arrive.
        mainActivity.postSecondaryVisible(true);

        // The keywords go through HtmlUtils.fromHtml before being sent as the query.
        String query = HtmlUtils.fromHtml(keywords);
        controller.getPodcastRepository().searchPodcasts(query);
    }

    /**
     * Loads a top list of feeds online
     */
    protected void loadTopList() {
        if (!CommonUtils.isNetworkAvailable(activity)) {
            mainActivity.showToastResAsync(R.string.msg_is_not_connected);
            return;
        }

        mainActivity.postSecondaryVisible(true);
        controller.getPodcastRepository().requestTopLists(false);
    }

    /**
     * Subscribes to feed updates
     */
    protected void subscribeToFeeds() {
        controller.getPodcastRepository().setListener(new PodcastRepository.FeedsListener() {
            @Override
            public void onFeedsLoaded(List<Feed> listFeeds) {
                // Example: results null, a blank-image feed, a feed matching a cached feed with id
                // 5, and an unmatched feed give a list of two, the cached feed then the unmatched
                // remote feed, in that order.
                List<Feed> saved = new ArrayList<>();

                if (listFeeds != null && !listFeeds.isEmpty()) {
                    for (Feed feed : listFeeds) {
                        if (feed == null || CommonUtils.isBlank(feed.getFeedImage())) {
                            continue;
                        }

                        String imageUrl = feed.getFeedImage();

                        Feed savedFeed = findFeedByUrl(imageUrl);
                        // A cached match with an id of 0 or less is ignored and the remote feed is
                        // kept.
                        if (savedFeed != null && savedFeed.getFeedId() > 0) {
                            feed = savedFeed;
                        }

                        saved.add(feed);
                    }
                }

                // update the list display
                submitFeeds(saved);
                mainActivity.postSecondaryVisible(false);
            }
        });
    }

    /**
     * Compares image URLs ignoring case and returns the first match, or null when the cache is
     * null or empty; callers pass only non-blank URLs.
     */
    protected Feed findFeedByUrl(String url) {
        List<Feed> feeds = getCachedFeeds();

        if (feeds == null || feeds.isEmpty()) {
            return null;
        }

        for (Feed feed : feeds) {
            if (CommonUtils.isBlank(feed.getFeedImage())) {
                continue;
            }

            if (url.equalsIgnoreCase(feed.getFeedImage())) {
                return feed;
            }
        }

        return null;
    }

    /**
     * Called when a paged list of feeds is loaded
     */
    protected void onFeedsLoaded(android.arch.paging.PagedList<Feed> feeds) {
        // The adapter always takes the newest list, while feedPagedList keeps only the first
        // non-empty one.
        feedAdapter.setFeeds(feeds);
        int position = 0;

        if (feeds != null) {
            // The scroll position is the list size, e.g. 20 feeds give setScrollPosition(20); a
            // null list gives 0.
            position = feeds.size();
            // An empty or null list shows the empty state and a non-empty one hides it, each
            // through the delayed onVisibilityChanged.
            if (feeds.size() == 0) {
                onVisibilityChanged(true);
            } else {
                if (!feedsLoaded) {
                    setFeedPagedList(feeds);
                    feedsLoaded = true;
                }

                onVisibilityChanged(false);
            }
        } else {
            onVisibilityChanged(true);
        }

        setScrollPosition(position);
        binding.executePendingBindings();
    }

    /**
     * Called when the search query is changed
     */
    @Override
    protected void onSearch(final String query, final boolean reload) {
        super.onSearch(query, reload);
        // The search starts 3000 ms later on the main thread; showTask keeps the runnable so
        // onDestroy can remove it.
        showTask = () -> searchPodcasts(query);
        controller.getExecutors().mainThread().postDelayed(showTask, 3000);
    }

    /**
     * Searches feeds online
     */
    private void searchPodcasts(String searchText) {
        searchRemote(searchText);
    }

    /**
     * Submits the data to the adapter
     */
    private void submitFeeds(List<Feed> feeds) {
        if (isGridDisplay()) {
            observeSearch(feeds);
        } else {
            observeNonSearch(feeds);
        }
    }

    /**
     * Update the data for searching feeds
     */
    private void observeSearch(List<Feed> feeds) {
        // The new list is given to the view model first, then the by-date pages are observed so
        // onFeedsLoaded receives the result.
        feedViewModel.setByDateList(this, feeds);
        feedViewModel.getFeedPagesByDate().observe(this, this::onFeedsLoaded);
    }

    /**
     * Update the data for browsing feeds
     */
    private void observeNonSearch(List<Feed> feeds) {
        feedViewModel.setFeedList(this, feeds);
        feedViewModel.getFeedPages().observe(this, this::onFeedsLoaded);
    }

    /**
     * Update the data for searching feeds
     */
    private void observeIds(int[] ids) {
        // Same as observeSearch, but the view model selects feeds by id.
        feedViewModel.setByDateIds(this, ids);
        feedViewModel.getFeedPagesByDate().observe(this, this::onFeedsLoaded);
    }

    /**
     * Update the data for browsing feeds
     */
    private void observeIdsNonSearch(int[] ids) {
        feedViewModel.setFeedIds(this, ids);
        feedViewModel.getFeedPages().observe(this, this::onFeedsLoaded);
    }

    private void dispatchFeeds(List<Feed> feeds) {
        if (isGridDisplay()) {
            observeSearch(feeds);
        } else {
            observeNonSearch(feeds);
        }
    }

    /**
     * Used by LoadIdsTask; the display mode picks by-date or default pages, as in dispatchFeeds.
     */
    private void dispatchIds(int[] ids) {
        if (isGridDisplay()) {
            observeIds(ids);
        } else {
            observeIdsNonSearch(ids);
        }
    }

    /**
     * Posts an update of the empty list indicators
     */
    @Override
    protected void onVisibilityChanged(final boolean isVisible) {
        // setLoading runs 10 ms later on the main thread; clearTask keeps the runnable so
        // onDestroy can remove it.
        clearTask = () -> setLoading(isVisible);
        controller.getExecutors().mainThread().postDelayed(clearTask, 10);
    }

    /**
     * Shows or hides the empty list indicators
     */
    private void setLoading(boolean isLoading) {
        // The empty flag is set on both the fragment binding and the empty view, and the search
        // container shows only while the list is empty.
        binding.setIsEmpty(isLoading);
        binding.emptyView.setIsEmpty(isLoading);

        if (searchContainer != null) {
            searchContainer.setVisibility((isLoading) ? View.VISIBLE: View.GONE);
        }

        if (isLoading) {
            showEmptyState();
        }
    }

    /**
     * Displays a message box when the feed list is empty
     */
    protected void showEmptyState() {
        binding.emptyView.setTitle(getString(R.string.empty_search_title));
        binding.emptyView.setMessage(getString(R.string.empty_search_msg));
    }

    /**
     * Sets a podcasts paged list
     *
     * @param pagedList a paged list of podcasts
     */
    private void setFeedPagedList(android.arch.paging.PagedList<Feed> pagedList) {
        this.feedPagedList = pagedList;
    }

    /**
     * A static list of cached podcasts
     *
     * @return podcasts list
     */
    public static List<Feed> getCachedFeeds() {
        return cachedFeeds;
    }

    private void setCachedFeeds(List<Feed> feeds) {
        // This writes the static field, so the latest list from any instance becomes the cache for
        // all of them.
        this.cachedFeeds = feeds;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onStop() {
        super.onStop();

        // The ids task is cancelled and the repository released whenever the fragment stops.
        if (loadIdsTask != null) {
            loadIdsTask.cancel(true);
            loadIdsTask = null;
        }

        controller.getPodcastRepository().release();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        setKeywords((String) null);

        // Pending delayed runnables are removed so they cannot touch the views after destroy.
        if (clearTask != null) {
            controller.getExecutors().mainThread().removeCallbacks(clearTask);
        }

        if (showTask != null) {
            controller.getExecutors().mainThread().removeCallbacks(showTask);
        }

        // Clearing the listener stops repository results from reaching this fragment after
        // destroy.
        controller.getPodcastRepository().clearListener();
    }

    private boolean isGridDisplay() {
        // 102 and 100 are the grid display modes, which use the by-date pages and show the
        // switcher.
        return getDisplayIn() == 102 || getDisplayIn() == 100;
    }

    private int getDisplayIn() {
        // Without arguments the mode is 0, which matches none of the modes tested above.
        return (getArguments() == null) ? 0 : getArguments().getInt("KEY_DISPLAY_IN");
    }

    /**
     * Creates new podcast list instance
     *
     * @param displayIn a list display type
     * @param keywords a search query
     * @return new fragment
     */
    public static PodcastListFragment newInstance(int displayIn, String keywords) {
        PodcastListFragment fragment = new PodcastListFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);

        // KEY_DISPLAY_IN is read back by getDisplayIn to choose layout, data source and online
        // request.
        args.putInt("KEY_DISPLAY_IN", displayIn);
        args.putString("KEY_KEYWORDS", keywords);
        args.putString("KEY_TITLE", "Podcasts");

        return fragment;
    }

    /**
     * An asynchronous task that loads ids of feeds
     */
    private class LoadIdsTask extends AsyncTask<String, Void, int[]> {

        /** A PodcastListFragment instance */
        PodcastListFragment owner;

        @Override
        protected int[] doInBackground(String... args) {
            // A task cancelled before it starts returns null, which onIdsLoaded treats as no
            // result.
            if (!isCancelled()) {
                try {
                    int[] feedTypes = new int[]{2};
                    // Looks up ids of feeds of type 2 matching the first argument; any exception
                    // is logged and gives null.
                    return owner.controller.getSearchIndex().findFeedIds(args[0], feedTypes);
                } catch (Exception error) {
                    Logger.logError(error);
                    return null;
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(int[] ids) {
            onIdsLoaded(ids);
        }

        /**
         * Handles async download result
         *
         * @param ids an array of feed ids
         */
        protected void onIdsLoaded(int[] ids) {
            // The owner's reference is cleared first; non-empty ids are shown by id, and null or
            // empty ids dispatch an empty list so onFeedsLoaded shows the empty state.
            owner.loadIdsTask = null;

            if (ids != null && ids.length > 0) {
                owner.dispatchIds(ids);
            } else {
                final List<Feed> feeds = new ArrayList<>();
                owner.dispatchFeeds(feeds);
            }
        }
    }
}
