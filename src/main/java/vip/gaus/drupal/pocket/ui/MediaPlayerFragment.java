/*
 * Shows a YouTube player above a list of media. The list comes from a paged view model, or from a
 * keyword search run through RemoteMediaListTask. initServices reads the arguments and builds the
 * adapter, the two onViewCreated overloads wire the binding and click listeners, onActivityCreated
 * starts observing the view model, and onResume initializes the embedded player fragment, whose
 * success callback stores the player and cues the current media. Tapping a row selects it and
 * plays it after a 500 ms delay, and playback callbacks save the position and switch the mini
 * player. The player, the player fragment, the fullscreen flag and the latest instance are static,
 * so all instances share them.
 */
package vip.gaus.drupal.pocket.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubePlayerSupportFragment;

import java.util.List;

import vip.gaus.ui.ThemeUtils;
import vip.gaus.util.ItemClickSupport;
import vip.gaus.web.HtmlUtils;
import vip.gaus.drupal.pocket.ShareUtils;
import vip.gaus.drupal.pocket.VideoLinkBuilder;
import vip.gaus.drupal.pocket.binding.AbstractMediaListBinding;
import vip.gaus.drupal.pocket.db.entity.Feed;
import vip.gaus.drupal.pocket.db.entity.Media;
import vip.gaus.drupal.pocket.free.R;
import vip.gaus.drupal.pocket.model.FeedItem;
import vip.gaus.drupal.pocket.model.PodcastItem;
import vip.gaus.drupal.pocket.util.CommonUtils;
import vip.gaus.drupal.pocket.async.RemoteMediaListTask;
import vip.gaus.drupal.pocket.async.SyncAllFeedsTask;
import vip.gaus.drupal.pocket.util.device.DeviceUtils;
import vip.gaus.drupal.pocket.viewmodel.MediaListViewModel;

/**
 * Acts as its own click, fullscreen, initialization and playback-event listener, so the player
 * fragment reports back to whichever instance attachPlayerFragment registered.
 */
public class MediaPlayerFragment extends SearchViewFragment implements View.OnClickListener,
        com.google.android.youtube.player.YouTubePlayer.OnFullscreenListener, com.google.android.youtube.player.YouTubePlayer.OnInitializedListener,
        com.google.android.youtube.player.YouTubePlayer.PlaybackEventListener {
    /**
     * Set by the latest fragment to run initServices, so attachPlayerFragment always
     * registers that fragment with the player fragment.
     */
    private static MediaPlayerFragment instance;
    /**
     * Set in onInitializationSuccess, or by cueMedia while it is still null, and cleared in onStop
     * and releasePlayer; every player call in this class checks it for null first.
     */
    private static com.google.android.youtube.player.YouTubePlayer youTubePlayer;
    /**
     * Looked up again from the child fragment manager by initPlayerFragment on each resume, after
     * the recoverable-error dialog returns, and when cueing throws IllegalStateException.
     */
    private static YouTubePlayerSupportFragment playerFragment;
    private VideoLinkBuilder appRepository;
    private AbstractMediaListBinding binding;
    private MediaListViewModel viewModel;
    private String mediaId;
    /**
     * Currently selected media; written by setCurrentMedia and by getMedia for the sticky
     * position, and read to show the FAB controls, to resume playback and to save the position.
     */
    private Media media;
    /**
     * Pending runnables are kept in fields so unregisterCallbacks can remove them from the
     * main-thread handler in onStop.
     */
    private Runnable showEmptyRunnable;
    private Runnable delayedTask;
    private YoutubeAdapter adapter;
    private RemoteMediaListTask loadTask;
    /**
     * Defaults to true until setupAdapter copies the database setting; playVideo uses it to choose
     * between cueVideo followed by play() and loadVideo.
     */
    private boolean cueOnly = true;
    /**
     * While true, the first list callback hides the content and shows loading for 2601 ms; the
     * first item click also clears it.
     */
    private boolean firstLoad = true;
    private SyncAllFeedsTask updateTask;
    /**
     * Last fullscreen state either requested through setFullscreen or reported by the player in
     * onFullscreen.
     */
    private static boolean fullscreen;

    /**
     * When a Media parcel is present, its getPodcastTitle value replaces the KEY_MEDIA_ID string
     * and it becomes the current media; the feed parcel goes to setCurrentItem as is, even when
     * absent.
     */
    @Override
    protected void initServices() {
        super.initServices();

        instance = this;

        if (appRepository == null) {
            appRepository = app.getVideoLinkBuilder();
        }

        if (getArguments() != null) {
            String mediaId = getArguments().getString("KEY_MEDIA_ID");
            Media media = (Media) getArguments().getParcelable("KEY_MEDIA");
            if (media != null) {
                // The title doubles as the video id: cueMedia passes the same value to the player.
                mediaId = media.getPodcastTitle();
                setCurrentMedia(media);
            }
            setCurrentItem((Feed) getArguments().getParcelable("KEY_MEDIA_FEED"));
            setMediaId(mediaId);
        }
        setupAdapter();
        setTitleResId(R.string.search_youtube);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             Bundle bundle) {
        binding = (AbstractMediaListBinding) android.databinding.DataBindingUtil.inflate(inflater, R.layout.fragment_youtube,
                container, false);
        rootView = binding.getRoot();
        return rootView;
    }

    /**
     * onViewReady must run before the one-argument onViewCreated, because it assigns recyclerView,
     * which that overload configures.
     */
    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        onViewReady(view);
        onViewCreated(view);
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        // Observers are attached once the activity exists; setupPlayerObservers also starts a
        // keyword search when getKeywords() is not blank.
        super.onActivityCreated(bundle);
        setupPlayerObservers();
    }

    /**
     * Must run before any playVideo, since it copies the cue-only choice from the database helper
     * into cueOnly.
     */
    private void setupAdapter() {
        adapter = new YoutubeAdapter(activity);
        adapter.setInitiator(60);
        setCueOnly(getDatabaseHelper().isCueOnly());
    }

    @Override
    protected void onViewReady(final View view) {
        // The top padding is the status bar height plus 4, because this screen hides the app bar
        // and the media container would otherwise start under the status bar.
        int statusBarHeight = DeviceUtils.getStatusBarHeight(activity) + 4;
        binding.mediaContainer.setPadding(0, statusBarHeight, 0, 0);
        recyclerView = binding.mediaList;
        recyclerView.setAdapter(adapter);
        binding.rootContainer.setVisibility(View.VISIBLE);
        emptyView = (RelativeLayout) view.findViewById(R.id.empty);
        mainActivity.setAppBarVisible(false);
        ThemeUtils.setImageButtonDrawable(activity, binding.fabVideo.feedsButton,
                R.drawable.ic_feed);
        ThemeUtils.setImageButtonDrawable(activity, binding.fabVideo.shareButton,
                R.drawable.ic_share);
        ThemeUtils.setImageButtonDrawable(activity, binding.fabVideo.deleteButton,
                R.drawable.ic_delete);
        ThemeUtils.setImageButtonDrawable(activity, binding.fabVideo.infoButton,
                R.drawable.ic_info);
        ThemeUtils.tintImageViewDrawable(binding.descVideo.closeButton,
                ContextCompat.getColor(activity, R.color.color_accent));
        ThemeUtils.tintImageButtonDrawable(binding.addFeedButton,
                ContextCompat.getColor(activity, R.color.color_accent));
        setupSearchView(view);
        mainActivity.setFabVisible(false);
    }

    /**
     * Item clicks go to onFeedItemClicked, FAB menu toggles go to onMenuToggled, and every button
     * and header text listed here routes to onClick.
     */
    @Override
    protected void onViewCreated(final View view) {
        RecyclerView.ItemAnimator animator = new android.support.v7.widget.DefaultItemAnimator();
        animator.setAddDuration(400);
        animator.setRemoveDuration(300);
        recyclerView.setItemAnimator(animator);
        recyclerView.setNestedScrollingEnabled(false);
        binding.authorText.setOnClickListener(this);
        binding.titleText.setOnClickListener(this);
        binding.viewCountText.setOnClickListener(this);
        binding.fabVideo.feedsButton.setOnClickListener(this);
        binding.fabVideo.deleteButton.setOnClickListener(this);
        binding.fabVideo.shareButton.setOnClickListener(this);
        binding.fabVideo.infoButton.setOnClickListener(this);
        binding.descVideo.closeButton.setOnClickListener(this);
        binding.addFeedButton.setOnClickListener(this);
        ItemClickSupport.get(recyclerView)
                .setOnItemClickListener(view1 ->
                        this.onFeedItemClicked(view1));
        setupRefreshLayout(view);
        binding.fabVideo.menu
                .setOnMenuToggleListener(open ->
                        onMenuToggled(open));
    }

    /**
     * Delete, info and share appear only while the menu is open and a media is selected; closing
     * the menu always hides them.
     */
    private void onMenuToggled(boolean open) {
        if (open) {
            setControlsVisible(media != null);
        } else {
            setControlsVisible(false);
        }
    }

    protected void setControlsVisible(boolean isVisible) {
        binding.fabVideo.deleteButton.setVisibility((isVisible) ? View.VISIBLE : View.GONE);
        binding.fabVideo.infoButton.setVisibility((isVisible) ? View.VISIBLE : View.GONE);
        binding.fabVideo.shareButton.setVisibility((isVisible) ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void setupSearchMenu(Menu menu) {
        super.setupSearchMenu(menu);
        searchMenuItem.setVisible(true);
    }

    /**
     * The search runs 3000 ms after the query. Each call posts a new runnable and overwrites
     * showTask, so unregisterCallbacks can remove only the latest one.
     */
    @Override
    protected void onSearch(String query, boolean isQuerySubmit) {
        super.onSearch(query, isQuerySubmit);
        showTask = () -> searchKeyword(query);
        app.getExecutors().mainThread().postDelayed(showTask, 3000);
    }

    private void searchKeyword(String query) {
        loadRemoteMedia(query);
    }

    private void onFeedItemClicked(final View view) {
        int position = recyclerView.getChildViewHolder(view).getAdapterPosition();
        // -1 is RecyclerView.NO_POSITION: the holder is no longer bound to an adapter row.
        if (position == -1) {
            return;
        }
        // Must come before getMedia(position), which reads the adapter only when the position
        // equals the sticky position and otherwise returns the previous media.
        setStickyPosition(position);
        // Both the old and the new selected index are refreshed, so the old row loses its
        // highlight and the new row gets it.
        adapter.notifyItemChanged(selectedIndex);
        selectedIndex = position;
        adapter.notifyItemChanged(selectedIndex);
        PodcastItem item = getMedia(position);
        // Fullscreen is entered only when online; when offline, playMedia shows the not-connected
        // message instead of cueing.
        if (CommonUtils.isNetworkAvailable(activity)) {
            setFullscreen(true, true);
        }
        playMedia(item);
        if (item != null) {
            mainActivity.logEvent(item.getPodcastTitle(), item.getPodcastUrl(), "YOUTUBE");
        }
        firstLoad = false;
    }

    private void setupPlayerObservers() {
        // -1 stands for no current feed when asking the settings manager for the view model.
        long feedId = (currentFeed == null) ? -1 : currentFeed.getFeedId();
        viewModel = getSettingsManager().getMediaListViewModel(this,
                feedId, null);
        viewModel.getMedia()
                .observe(this, (medias) ->
                        onMediaListChanged(medias));
        if (!CommonUtils.isBlank(getKeywords())) {
            loadRemoteMedia(getKeywords());
        }
    }

    /**
     * Example: a list of 12 gives count 12, hides the empty state after 500 ms and passes 12 to
     * setScrollPosition. A non-null empty list gives count 0 and leaves the empty state as it was.
     * A null list shows the empty state and pauses playback.
     */
    private void onMediaListChanged(android.arch.paging.PagedList<Media> medias) {
        int count = 0;
        if (adapter != null) {
            adapter.setListCallback(medias);
        }

        if (firstLoad) {
            mainActivity.setLoading(true);
            binding.coordinatorLayout.setVisibility(View.GONE);
            app.getExecutors().mainThread().postDelayed(() -> hideEmptyState(), 2601);
            firstLoad = false;
        }
        if (medias != null) {
            if (!medias.isEmpty()) {
                count = medias.size();
                onVisibilityChanged(false);
            }
        } else {
            onVisibilityChanged(true);
            stopPlayback();
        }
        binding.progressBar.setVisibility(View.GONE);
        setScrollPosition(count);
        binding.executePendingBindings();
    }

    /**
     * Runs 2601 ms after the first list arrives and reveals the content that onMediaListChanged
     * hid.
     */
    private void hideEmptyState() {
        mainActivity.setLoading(false);
        binding.coordinatorLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The empty state changes 500 ms later; a later call replaces showEmptyRunnable, but an
     * earlier post stays queued.
     */
    @Override
    protected void onVisibilityChanged(boolean showEmpty) {
        showEmptyRunnable = () -> showEmpty(showEmpty);
        app.getExecutors().mainThread().postDelayed(showEmptyRunnable, 500);
    }

    /**
     * When empty, loading ends and the content is shown at once, without waiting for
     * hideEmptyState.
     */
    private void showEmpty(boolean showEmpty) {
        binding.setLoadingMore(showEmpty);
        binding.emptyState.setEmpty(showEmpty);
        if (emptyView != null) {
            emptyView.setVisibility((showEmpty ? View.VISIBLE : View.GONE));
        }
        if (showEmpty) {
            showEmptyState();
            mainActivity.setLoading(false);
            binding.coordinatorLayout.setVisibility(View.VISIBLE);
        }
    }

    protected void showEmptyState() {
        binding.emptyState.setTitle(getString(R.string.empty_video_title));
        binding.emptyState.setMessage(getString(R.string.empty_video_msg));
    }

    private void setCueOnly(boolean isCueOnly) {
        this.cueOnly = isCueOnly;
    }

    /**
     * Called from onResume, after the recoverable-error dialog returns with request code 81, and
     * when cueing throws IllegalStateException.
     */
    private void initPlayerFragment() {
        playerFragment = (YouTubePlayerSupportFragment) getChildFragmentManager()
                .findFragmentById(R.id.l_media__player);
        attachPlayerFragment();
    }

    /**
     * Static so setFullscreen can retry through it. It does nothing until both instance and
     * playerFragment are set, and the result arrives through onInitializationSuccess or
     * onInitializationFailure on that instance.
     */
    private static void attachPlayerFragment() {
        if (instance != null && playerFragment != null) {
            playerFragment
                    .initialize(VideoLinkBuilder.getApiKey(), instance);
        }
    }

    private void playMedia(PodcastItem item) {
        if (item != null) {
            // The media becomes current even when offline, so the details panel and onResume still
            // use it.
            setCurrentMedia((Media) item);
            if (!CommonUtils.isNetworkAvailable(activity)) {
                mainActivity.showMessage(R.string.msg_is_not_connected);
                return;
            }
            cueMedia(youTubePlayer, item);
        }
    }

    /**
     * The passed player is adopted only while the static one is null. A blank video id pauses
     * playback instead. The start position is taken now, but the video starts 500 ms later in
     * playVideo.
     */
    private void cueMedia(com.google.android.youtube.player.YouTubePlayer player,
                          PodcastItem item) {
        if (item == null) return;
        if (youTubePlayer == null && player != null) {
            youTubePlayer = player;
        }
        final String mediaId = item.getPodcastTitle();
        if (!CommonUtils.isBlank(mediaId)) {
            int startPosition = getStartPosition(item);
            if (youTubePlayer != null) {
                try {
                    app.getExecutors().mainThread().postDelayed(() -> playVideo(mediaId, startPosition), 500);
                } catch (IllegalStateException e) {
                    initPlayerFragment();
                }
            }
        } else {
            stopPlayback();
        }
    }

    /**
     * Checks the player again because onStop can release it during the 500 ms delay. loadVideo
     * starts playback on its own; cueVideo needs the extra play().
     */
    private void playVideo(String mediaId, int startPosition) {
        if (youTubePlayer == null) {
            return;
        }
        if (cueOnly) {
            youTubePlayer.cueVideo(mediaId, startPosition);
            youTubePlayer.play();
        } else {
            youTubePlayer.loadVideo(mediaId, startPosition);
        }
    }

    /**
     * Pauses only a playing player; an IllegalStateException from a released player is ignored.
     */
    public static void stopPlayback() {
        try {
            if (youTubePlayer != null && youTubePlayer.isPlaying()) {
                youTubePlayer.pause();
            }
        } catch (IllegalStateException e) {
        }
    }

    /**
     * Releases the player, clears the static reference and calls onDetach on the player fragment;
     * IllegalStateException is ignored.
     */
    public static void releasePlayer() {
        try {
            if (youTubePlayer != null) {
                youTubePlayer.release();
                youTubePlayer = null;
            }
            if (playerFragment != null) {
                playerFragment.onDetach();
            }
        } catch (IllegalStateException e) {
        }
    }

    /**
     * The thumbnail URL is built from the video id with the "mqdefault" size. The details layout
     * is set GONE here, so the following toggleDetails in onClick always opens it.
     */
    protected void bindMediaDetails(PodcastItem item) {
        if (binding != null && item != null) {
            String thumbImage = VideoLinkBuilder.getThumbnailUrl(item.getPodcastTitle(), "mqdefault");
            if (!CommonUtils.isBlank(thumbImage)) {
                loadImage(thumbImage, binding.descVideo.thumbnail);
            }
            binding.descVideo.detailsLayout.setVisibility(View.GONE);
            HtmlUtils.setHtmlText(binding.descVideo.imageText,
                    item.getPodcastImage());
            binding.descVideo.authorText.setText(item.getPodcastAuthor());
            HtmlUtils.setHtmlText(binding.descVideo.urlText,
                    item.getPodcastUrl());
        }
    }

    protected void loadImage(final String imageUrl, final ImageView imageView) {
        if (CommonUtils.isBlank(imageUrl)) return;
        // fit() resizes the image to the ImageView's bounds.
        com.squareup.picasso.Picasso.get().load(imageUrl).fit().into(imageView);
    }

    /**
     * Returns silently on blank keywords or when no VideoLinkBuilder is set, and shows a message
     * when offline. Any running search is cancelled first, so only the latest result reaches
     * onRemoteMediaFetched. The trimmed keywords and the current feed go to the task.
     */
    protected void loadRemoteMedia(final String keywords) {
        if (CommonUtils.isBlank(keywords) || appRepository == null) return;
        if (!CommonUtils.isNetworkAvailable(activity)) {
            mainActivity.showMessage(R.string.msg_is_not_connected);
            return;
        }
        FeedItem item = currentFeed;
        String mediaId = keywords.trim();
        cancelLoad();
        mainActivity.setLoading(true);
        binding.progressBar.setVisibility(View.VISIBLE);
        loadTask = new RemoteMediaListTask(app, item, mediaId);
        loadTask.setListener(medias -> {
            onRemoteMediaFetched(medias);
        });
        loadTask.execute();

    }

    /**
     * Ends loading and drops the finished task before pushing the list into the view model.
     */
    private void onRemoteMediaFetched(List<Media> items) {
        mainActivity.setLoading(false);
        loadTask = null;
        setMediaList(items);
    }

    /**
     * Passes the fetched items to the view model and observes its media again, so the new list
     * flows through onMediaListChanged.
     */
    private void setMediaList(List<Media> items) {
        viewModel.setMediaList(this, items);
        viewModel.getMedia()
                .observe(this, (medias) ->
                        onMediaListChanged(medias));
    }

    /**
     * Syncs all feeds after cancelling any earlier sync; onUpdateFinished reports the result and
     * stops both refresh indicators.
     */
    @Override
    protected void loadContent() {
        cancelUpdate();
        updateTask = new SyncAllFeedsTask(app, mainActivity);
        updateTask.setListener(isUpdated -> {
            onUpdateFinished(isUpdated);
        });
        updateTask.execute();
    }

    private void onUpdateFinished(boolean isUpdated) {
        mainActivity.showMessage((isUpdated) ? R.string.msg_updating_items_ok
                : R.string.msg_updating_items_error);
        binding.refreshLayout.setRefreshing(false);
        setRefreshing(false);
        updateTask = null;
    }

    /**
     * Registers this fragment as playback and fullscreen listener and stores the player. The
     * current media is cued only when the player was not restored; cueMedia returns at once when
     * media is null.
     */
    @Override
    public void onInitializationSuccess(com.google.android.youtube.player.YouTubePlayer.Provider provider, com.google.android.youtube.player.YouTubePlayer player,
                  boolean restored) {
        player.setPlayerStyle(com.google.android.youtube.player.YouTubePlayer.PlayerStyle.DEFAULT);
        player.setPlaybackEventListener((com.google.android.youtube.player.YouTubePlayer.PlaybackEventListener) this);
        player.setOnFullscreenListener((com.google.android.youtube.player.YouTubePlayer.OnFullscreenListener) this);
        youTubePlayer = player;
        if (!restored) {
            cueMedia(player, media);
        }
    }

    /**
     * A recoverable error opens the library's dialog with request code 81, which onActivityResult
     * answers by initializing again. Any other error shows a long toast that includes the result.
     */
    @Override
    public void onInitializationFailure(com.google.android.youtube.player.YouTubePlayer.Provider provider, com.google.android.youtube.player.YouTubeInitializationResult result) {
        if (result.isUserRecoverableError()) {
            result.getErrorDialog(activity, 81).show();
        } else {
            String errorMessage = String.format(
                    getString(R.string.msg_error_init_youtube), result.toString());
            Toast.makeText(activity, errorMessage, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 81) {
            initPlayerFragment();
        }
    }

    private void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    /**
     * Example: with sticky position 3, getMedia(3) reloads media from the adapter, while
     * getMedia(5) returns the previous media unchanged.
     */
    private Media getMedia(int position) {
        if (adapter != null && position == getStickyPosition()) {
            this.media = adapter.getMedia(position);
        }
        return media;
    }

    /**
     * Binding happens before the field is set; a null media is stored, but bindMedia skips it.
     */
    private void setCurrentMedia(Media media) {
        bindMedia(media);
        this.media = media;
    }

    /**
     * Resets the header for a newly bound item: the channel subtitle is hidden and the view count
     * is shown.
     */
    protected void bindMedia(PodcastItem item) {
        if (binding != null && item != null) {
            binding.setMedia(item);
            binding.subtitleText.setVisibility(View.GONE);
            binding.viewCountText.setVisibility(View.VISIBLE);
        }
    }

    private void unregisterCallbacks() {
        if (showTask != null) {
            app.getExecutors().mainThread().removeCallbacks(showTask);
        }
        if (delayedTask != null) {
            app.getExecutors().mainThread().removeCallbacks(delayedTask);
        }
        if (showEmptyRunnable != null) {
            app.getExecutors().mainThread().removeCallbacks(showEmptyRunnable);
        }
    }

    private void cancelLoad() {
        if (loadTask != null) {
            // cancel(true) interrupts the task if it is running; clearing the field lets the next
            // load start a fresh task.
            loadTask.cancel(true);
            loadTask = null;
        }
    }

    private void cancelUpdate() {
        if (updateTask != null) {
            updateTask.cancel(true);
            updateTask = null;
        }
    }

    /**
     * The sticky-position media is fetched first. Delete, share and info need it and show
     * msg_select_item without one. Title, view count and channel texts all toggle the subtitle.
     */
    @Override
    public void onClick(final View view) {
        Media media = getMedia(getStickyPosition());
        switch (view.getId()) {
            case R.id.btn_close: {
                toggleDetails();
                break;
            }
            case R.id.l_media__title:
            case R.id.l_media__views:
            case R.id.l_media__channel: {
                toggleChannelInfo();
                break;
            }
            case R.id.btn_add_feed: {
                mainActivity.showAddFeedDialog();
                break;
            }
            case R.id.btn_delete: {
                if (media == null) {
                    mainActivity.showMessage(R.string.msg_select_item);
                    return;
                }
                app.getMediaManager().delete(media, view);
                break;
            }
            case R.id.btn_share: {
                if (media == null) {
                    mainActivity.showMessage(R.string.msg_select_item);
                    return;
                }
                ShareUtils.shareVideo(activity, media);
                break;
            }
            case R.id.btn_info: {
                if (media == null) {
                    mainActivity.showMessage(R.string.msg_select_item);
                    return;
                }
                bindMediaDetails((PodcastItem) media);
                toggleDetails();
                break;
            }
            case R.id.btn_feeds: {
                mainActivity.showDialog(23,
                        "TAG_DIALOG_MENU_FEEDS_FOR_VIDEO");
                break;
            }
            default:
                break;
        }
    }

    private void toggleChannelInfo() {
        // isShown is false when any ancestor is hidden, so in that case the subtitle is set
        // visible.
        boolean isVisible = binding.subtitleText.isShown();
        binding.subtitleText.setVisibility((isVisible) ?
                View.GONE : View.VISIBLE);
    }

    /**
     * The details, thumbnail and close button flip together, and the info button shows the close
     * icon while the details are open.
     */
    private void toggleDetails() {
        boolean isVisible = binding.descVideo.detailsLayout.isShown();
        binding.descVideo.detailsLayout.setVisibility((isVisible) ?
                View.GONE : View.VISIBLE);
        binding.descVideo.thumbnail.setVisibility((isVisible) ?
                View.GONE : View.VISIBLE);
        binding.descVideo.closeButton.setVisibility((isVisible) ?
                View.GONE : View.VISIBLE);
        ThemeUtils.setImageButtonDrawable(activity, binding.fabVideo.infoButton,
                (isVisible) ? R.drawable.ic_info : R.drawable.ic_close);
    }

    /**
     * The adapter gets the position before the base class, so it can highlight the row.
     */
    @Override
    protected void setStickyPosition(final int position) {
        if (adapter != null) {
            adapter.setSelectedPosition(position);
        }
        super.setStickyPosition(position);
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        updateToolbar();
    }

    @Override
    public void onResume() {
        super.onResume();
        updateToolbar();
        // The player fragment is initialized on every resume, because onStop releases the player.
        initPlayerFragment();
        if (media == null) {
            binding.viewCountText.setVisibility(View.GONE);
        } else {
            binding.viewCountText.setVisibility(View.VISIBLE);
            // With a media, playback resumes after 2701 ms, outside fullscreen.
            delayedTask = () -> resumePlaybackDelayed();
            app.getExecutors().mainThread().postDelayed(delayedTask, 2701);
        }
    }

    private void resumePlaybackDelayed() {
        setFullscreen(false, true);
        playMedia(media);
    }

    private void updateToolbar() {
        if (mainActivity != null) {
            mainActivity.setHeaderVisible(false);
            // The expanded title is set to a single space, so no title text shows.
            mainActivity.setExpandedTitle(" ", 100);
            mainActivity.setAppBarVisible(false);
        }
    }

    @Override
    public void onPause() {
        // Pending work is cancelled and the position is saved to preferences only, before the base
        // pause.
        cancelLoad();
        cancelUpdate();
        stopPlayback();
        savePlaybackPosition(false);
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        unregisterCallbacks();
        // Saves the position to the database as well, then releases and drops the static player
        // reference; onResume initializes the player fragment again.
        savePlaybackPosition(true);
        if (queryListener != null) {
            queryListener = null;
        }
        if (youTubePlayer != null) {
            youTubePlayer.release();
            youTubePlayer = null;
        }
        setFeedPlayback(true);
    }

    @Override
    public void onDestroy() {
        // releasePlayer also detaches the shared player fragment.
        releasePlayer();
        super.onDestroy();
    }

    /**
     * Opens with a single media; setting its parcel makes initServices use its title as the video
     * id.
     */
    public static MediaPlayerFragment newInstance(PodcastItem item, String mediaId) {
        MediaPlayerFragment mediaFragment = new MediaPlayerFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("KEY_INITIATOR", 60);
        arguments.putParcelable("KEY_MEDIA", (Media) item);
        arguments.putString("KEY_MEDIA_ID", mediaId);
        mediaFragment.setArguments(arguments);
        return mediaFragment;
    }

    /**
     * Opens a feed's media list, with the given media as the current one.
     */
    public static MediaPlayerFragment newInstance(FeedItem feedItem,
                                                  PodcastItem podcastItem) {
        MediaPlayerFragment mediaFragment = new MediaPlayerFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("KEY_INITIATOR", 61);
        arguments.putParcelable("KEY_MEDIA_FEED", (Feed) feedItem);
        arguments.putParcelable("KEY_MEDIA", (Media) podcastItem);
        mediaFragment.setArguments(arguments);
        return mediaFragment;
    }

    /**
     * The keywords are stored under KEY_KEYWORDS; initServices here does not read them.
     */
    public static MediaPlayerFragment newInstance(String keywords) {
        MediaPlayerFragment mediaFragment = new MediaPlayerFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("KEY_INITIATOR", 63);
        arguments.putString("KEY_KEYWORDS", keywords);
        mediaFragment.setArguments(arguments);
        return mediaFragment;
    }

    /**
     * Passes false to showMiniPlayer and flags the activity as playing.
     */
    @Override
    public void onPlaying() {
        setFeedPlayback(false);
        mainActivity.isPlaying = true;
    }

    @Override
    public void onPaused() {
        // A pause saves the position to preferences only; onStopped also writes it to the
        // database.
        savePlaybackPosition(false);
        setFeedPlayback(true);
        mainActivity.isPlaying = false;
    }

    @Override
    public void onStopped() {
        savePlaybackPosition(true);
        setFeedPlayback(true);
        mainActivity.isPlaying = false;
    }

    @Override
    public void onBuffering(boolean restored) {
        setFeedPlayback(true);
    }

    @Override
    public void onSeekTo(int errorReason) {
        setFeedPlayback(true);
    }

    @Override
    public void onFullscreen(boolean fullscreen) {
        // Kept both in the static flag and on the activity; the mini player gets the inverse, so
        // it is hidden while fullscreen.
        MediaPlayerFragment.fullscreen = fullscreen;
        if (mainActivity != null) {
            mainActivity.isFullscreen = fullscreen;
        }
        setFeedPlayback(!fullscreen);
    }

    // Falls back to the item's own count when no position has been stored.
    protected int getStartPosition(PodcastItem item) {
        long mediaId = item.getPodcastId();
        int position = app.getPlaybackPreferences().getYoutubeProgress(mediaId);
        // A stored 0 counts as nothing stored: with count 45000 the start is 45000, while a stored
        // 12000 wins whatever the count.
        if (position == 0 && item.getPodcastCount() > 0) {
            position = item.getPodcastCount();
        }
        return position;
    }

    /**
     * Does nothing without both a media and a player. Preferences are always written; the database
     * only when saveDb is true, off the main thread. Any exception, such as from a released
     * player, is ignored.
     */
    private void savePlaybackPosition(boolean saveDb) {
        if (media == null || youTubePlayer == null) {
            return;
        }
        try {
            long mediaId = media.getPodcastId();
            int position = youTubePlayer.getCurrentTimeMillis();
            // A finished video starts again from the beginning.
            if (position >= youTubePlayer.getDurationMillis()) {
                // Example: with duration 300000 and current 300000 ms, 0 is saved.
                position = 0;
            }
            app.getPlaybackPreferences().setYoutubeProgress(mediaId, position);
            if (saveDb) {
                // A final copy is needed for the lambda, since position may have been reassigned.
                int finalPosition = position;
                app.getExecutors().diskIO().execute(() ->
                        savePosition(finalPosition, mediaId));
            }
        } catch (Exception e) {
        }
    }

    /**
     * Runs on the disk IO executor from savePlaybackPosition.
     */
    private void savePosition(int playedTime, long mediaId) {
        app.getDatabase().mediaDao().updatePlayedTime(playedTime, mediaId);
    }

    /**
     * Uses no retry, so a failure does not start a new player initialization.
     */
    public static void resetFullscreen() {
        setFullscreen(false, false);
    }

    /**
     * The static flag changes even when there is no player. On IllegalStateException with retry,
     * the player fragment is initialized again through the static instance.
     */
    public static void setFullscreen(final boolean isFullscreen, final boolean retry) {
        fullscreen = isFullscreen;
        try {
            if (youTubePlayer != null) {
                youTubePlayer.setFullscreen(isFullscreen);
            }
        } catch (IllegalStateException e) {
            if (retry) {
                attachPlayerFragment();
            }
        }
    }

    /**
     * Does nothing without an activity or when the mini player setting is off; otherwise passes
     * sync straight to showMiniPlayer.
     */
    private void setFeedPlayback(boolean sync) {
        if (mainActivity == null || !app.getSettings().isMiniPlayerEnabled()) {
            return;
        }
        mainActivity.showMiniPlayer(sync);
    }
}
