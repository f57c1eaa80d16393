/*
 * Base fragment for a podcast episode list with an embedded player panel: it inflates a data-bound
 * layout, observes a paged episode list and a feed list from view models, and turns row clicks
 * into playback through the hosting activity. initServices reads the arguments and calls
 * initialize, which creates the handler, adapter and observers. onViewCreated then wires the views
 * and registers a playback callback with the activity. Most callback events change the play
 * button, seek bar or time labels only when the track id matches playingEpisode's key, and they
 * are passed on to the holder of the last clicked row. A 1001 ms handler loop polls the service
 * for progress and is stopped while the seek bar is dragged. Positions are saved to the preference
 * store after a seek, on completion with auto-play, and in onDestroy.
 */
package vip.gaus.drupal.pocket.ui;

import android.databinding.DataBindingUtil;
import android.graphics.PorterDuff;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import vip.gaus.drupal.pocket.PodcastRepository;
import vip.gaus.drupal.pocket.PreferenceStore;
import vip.gaus.drupal.pocket.ShareUtils;
import vip.gaus.drupal.pocket.binding.PodcastBindingBase;
import vip.gaus.drupal.pocket.db.entity.Feed;
import vip.gaus.drupal.pocket.db.entity.Podcast;
import vip.gaus.drupal.pocket.free.R;
import vip.gaus.drupal.pocket.listener.PlaybackListener;
import vip.gaus.drupal.pocket.media.Audio;
import vip.gaus.drupal.pocket.model.FeedItem;
import vip.gaus.drupal.pocket.model.PodcastInfo;
import vip.gaus.drupal.pocket.util.CommonUtils;
import vip.gaus.drupal.pocket.viewmodel.FeedListViewModel;
import vip.gaus.drupal.pocket.viewmodel.FeedViewModel;
import vip.gaus.drupal.pocket.viewmodel.PodcastListViewModel;
import vip.gaus.drupal.pocket.widget.MediaPlayerService;
import vip.gaus.ui.ThemeUtils;
import vip.gaus.util.ItemClickSupport;
import vip.gaus.util.MathUtils;
import vip.gaus.util.TextFormatter;
import vip.gaus.web.HtmlUtils;

/**
 * Subclasses must implement observeListData, which observeFeedList calls once the feed list view
 * model exists. The fragment is the click listener for its own buttons and the change listener for
 * the player seek bar.
 */
public abstract class BasePodcastFragment extends SwipeRefreshFragment implements
        View.OnClickListener,
        SeekBar.OnSeekBarChangeListener {

    protected FeedViewModel feedViewModel;

    /**
     * Holds the last non-null paged list delivered by the podcast view model. A null delivery
     * leaves the previous list in place.
     */
    protected android.arch.paging.PagedList<Podcast> podcastList;
    /**
     * Replaced only by non-null lists from onFeedsLoaded.
     */
    protected List<? extends FeedItem> feeds;

    protected PodcastBindingBase binding;
    protected FeedAdAdapter adapter;

    /**
     * playAudio compares its playing audio id with the chosen track. It is assigned only in the
     * same one-time branch as appSettings.
     */
    protected PreferenceStore playerState;
    /**
     * Set when the service attaches through the callback, or fetched from the activity when a seek
     * drag starts. While it is null, seeking and progress polling do nothing.
     */
    protected MediaPlayerService playerService;

    /**
     * Holder of the last clicked row. It receives the forwarded started, paused, resumed,
     * completed and stopped events, and it is dropped in onDestroy.
     */
    protected PlaybackListener playbackListener;
    protected MediaPlaybackActivity.PlaybackCallback playbackCallback;

    /**
     * Episode shown in the player panel. Its key decides which callback events may touch the play
     * button and labels.
     */
    protected PodcastInfo playingEpisode;
    /**
     * When non-null, onViewReady binds this instead of playingEpisode.
     */
    protected PodcastInfo pendingEpisode;

    /**
     * Current feed. getCurrentItem fills it lazily from the KEY_PODCAST_FEED argument.
     */
    protected FeedItem feed;

    protected long podcastId;

    /**
     * Adapter position of the last clicked row. Auto-play continues from the row after it.
     */
    protected int selectedPosition;

    protected String totalTimeText;
    protected String currentTimeText;

    protected FeedListViewModel feedListViewModel;
    protected PodcastListViewModel podcastListViewModel;
    protected PodcastRepository appSettings;

    protected Handler handler;
    protected SeekBar seekBar;
    /**
     * initialize sets this to true, but initServices then overwrites it with the stored setting
     * after initialize returns, so the setting wins.
     */
    protected boolean autoPlayNext = false;
    protected boolean resumeOnStart = false;
    protected boolean isResumed = false;
    /**
     * The fragment's own flag, set on service attach. ProgressUpdater checks the activity's
     * serviceBound instead.
     */
    protected boolean serviceBound;

    /**
     * Only the most recently posted empty-state task is kept here; earlier posts still run.
     */
    protected Runnable emptyStateRunnable;

    /**
     * While true, a ProgressUpdater run that still fires returns without rescheduling itself.
     */
    private boolean progressPaused = false;
    /**
     * Created at construction, so the null check in startProgressUpdates matters only if the field
     * is later cleared.
     */
    protected Runnable progressRunnable = createProgressUpdater();

    /**
     * Removed from the main-thread handler in unregisterCallbacks, together with showTask and
     * hideTask.
     */
    protected Runnable scheduledRunnable;

    @Override
    protected void initServices() {
        super.initServices();
        // Both stores are looked up once; a later call keeps the existing references.
        if (appSettings == null) {
            appSettings = controller.getPodcastRepository();
            playerState = controller.getPreferenceStore();
        }

        if (getArguments() != null) {
            int origin = getArguments().getInt("KEY_INITIATOR");
            Feed feed = getArguments().getParcelable("KEY_PODCAST_FEED");
            Podcast episode = getArguments().getParcelable("KEY_PODCAST");
            // A key of 0 means no episode argument. For example, with KEY_PODCAST absent the id
            // falls back to the KEY_PODCAST_ID long, and Bundle.getLong returns 0 if that key is
            // absent too.
            long podcastId = episode == null ? 0L : episode.getPodcastKey();
            // On a first run the adapter is not created yet, so this mainly stores the feed.
            setCurrentItem(feed);
            // bindEpisode returns early while binding is null, so before the view exists only the
            // field is set.
            if (episode != null)
                setPlayingEpisode(episode);

            if (podcastId == 0L)
                podcastId = getArguments().getLong("KEY_PODCAST_ID");
            // Must come before initialize, which passes initiator to the view model and to the
            // current-feed filter.
            setInitiator(origin);
            setPodcastId(podcastId);
        }

        initialize();

        setTitleResId(R.string.title_search_podcasts);
        // Overrides the true value that initialize set through setAutoPlay.
        autoPlayNext = controller.getSettings().isAutoPlayNext();
    }

    @Override
    protected void onLoad() {
        super.onLoad();
        setTitleResId(R.string.title_search_podcasts);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is not attached here; the container handles that. rootView is kept for the
        // base class.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_podcast, container, false);
        rootView = binding.getRoot();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onViewReady attaches the adapter and binds the episode before onViewCreated(View) adds
        // listeners and registers the playback callback.
        onViewReady(view);
        onViewCreated(view);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A search starts only when keywords are set. Offline, the same toast that
        // requestFeedAction would show is shown here.
        if (!CommonUtils.isBlank(getKeywords())) {
            if (!CommonUtils.isNetworkAvailable(activity)) {
                mainActivity.showToastResAsync(R.string.msg_is_not_connected);
            } else {
                requestFeedAction(getKeywords(), true);
            }
        }
    }

    @Override
    protected void onViewReady(View view) {
        recyclerView = binding.recyclerView;
        // The adapter was created in initialize during initServices and must exist by now.
        recyclerView.setAdapter(adapter);
        emptyView = (RelativeLayout) view.findViewById(R.id.empty);
        // A pending episode takes priority over the playing one when the panel is first drawn.
        bindEpisode(pendingEpisode == null ? playingEpisode : pendingEpisode);

        // onViewCreated uses fabMoreDown and fabPodcast without checks, so the layout must include
        // both.
        if (binding.fabMoreDown != null) {
            ThemeUtils.setImageButtonDrawable(activity, binding.fabMoreDown.deleteButton, R.drawable.ic_delete);
            ThemeUtils.setImageButtonDrawable(activity, binding.fabMoreDown.shareButton, R.drawable.ic_share);
            ThemeUtils.setImageButtonDrawable(activity, binding.fabMoreDown.infoButton, R.drawable.ic_info);
        }

        if (binding.fabPodcast != null) {
            ThemeUtils.setImageButtonDrawable(activity, binding.fabPodcast.favoriteButton, R.drawable.ic_heart);
            ThemeUtils.setImageButtonDrawable(activity, binding.fabPodcast.trendingButton, R.drawable.ic_whatshot);
            ThemeUtils.setImageButtonDrawable(activity, binding.fabPodcast.feedButton, R.drawable.ic_feed);
        }

        int accentColor = ContextCompat.getColor(activity, R.color.color_accent);
        // The accent button on the description panel is tinted with the accent color; the other
        // buttons only get their drawables.
        ThemeUtils.tintImageViewDrawable(binding.descPodcast.accentButton, accentColor);
    }

    @Override
    protected void onViewCreated(View view) {
        RecyclerView.ItemAnimator itemAnimator = new DefaultItemAnimator();
        // Rows animate in over 400 ms and out over 300 ms.
        itemAnimator.setAddDuration(400L);
        itemAnimator.setRemoveDuration(300L);
        recyclerView.setItemAnimator(itemAnimator);

        // Set listeners
        binding.fabPodcast.trendingButton.setOnClickListener(this);
        binding.fabPodcast.feedButton.setOnClickListener(this);
        binding.fabPodcast.favoriteButton.setOnClickListener(this);
        binding.descPodcast.accentButton.setOnClickListener(this);
        binding.playerBinding.previousButton.setOnClickListener(this);
        binding.playerBinding.playButton.setOnClickListener(this);
        binding.playerBinding.seekBar.setOnSeekBarChangeListener(this);

        // Update label of FabButton
        binding.fabPodcast.feedButton.setLabelText(getString(R.string.action_menu_podcast_feeds));

        binding.fabMoreDown.infoButton.setOnClickListener(this);
        binding.fabMoreDown.deleteButton.setOnClickListener(this);
        binding.fabMoreDown.shareButton.setOnClickListener(this);

        // Handle click event of a list item
        ItemClickSupport.get(recyclerView)
                .setOnItemClickListener(this::onItemClick);

        // Runs after the views are wired, because the callback writes into binding.playerBinding.
        registerPlaybackCallback();

        // Swipe-to-refresh is set up through the base class with this root view.
        setupRefreshLayout(view);
    }

    /**
     * Called at the end of observeFeedList, after the feed observer is registered.
     */
    protected abstract void observeListData();

    protected void observeFeedList() {
        int[] flags = {2};

        // The flag array and the 0L id are passed as they stand. The returned view model is kept
        // for later use.
        feedListViewModel = getSettingsManager().obtainFeedListViewModel(this, flags, 0L);

        // Observation is tied to this fragment's lifecycle, so deliveries stop when it is
        // destroyed.
        feedListViewModel.getFeeds().observe(this, this::onFeedsLoaded);
        observeListData();
    }

    protected void onFeedsLoaded(List<Feed> feeds) {
        // A null list is ignored and the previous feeds stay.
        if (feeds != null)
            setFeeds(feeds);
    }

    @Override
    protected void setupSearchMenu(Menu menu) {
        super.setupSearchMenu(menu);

        // The search item is made visible once the base class has set up the menu.
        searchMenuItem.setVisible(true);
    }

    protected void initialize() {
        // The handler is created here on the calling thread and runs both the progress loop and
        // startProgressUpdates' posts.
        handler = new Handler();

        // Created before the observers so that onPodcastsLoaded and setCurrentItem find it.
        adapter = new FeedAdAdapter(activity);

        setAutoPlay(true);

        FeedItem feed = getCurrentItem();
        // Only initiator 73 limits the list to the current feed
        long currentId = feed == null || initiator != 73 ? -1L : feed.getFeedId();

        podcastListViewModel = getSettingsManager().obtainPodcastListViewModel(this, initiator, currentId);

        observePodcasts();
        observeFeedList();
    }

    protected void registerPlaybackCallback() {
        // Only onProgress returns early for a foreign track. The other handlers still forward
        // events to playbackListener, and onPlaybackCompleted changes the play icon without
        // checking the id.
        playbackCallback = new MediaPlaybackActivity.PlaybackCallback() {

            @Override
            public void onPlaybackStarted(MediaPlayerService player, ArrayList<Audio> queue, Audio track, int index) {
                // Passes the base class's current position on, not the index the service reports.
                int position = getCurrentPosition();
                long duration = track.getDuration();
                long id = track.getId();

                if (playingEpisode != null && playingEpisode.getPodcastKey() == id) {
                    ThemeUtils.setImageButtonDrawable(activity,
                            binding.playerBinding.playButton, R.drawable.ic_pause);

                    // Playback is saved only when the episode's stored index equals the track
                    // duration, for example both 1800000.
                    if (playingEpisode.getPodcastIndex() == duration)
                        controller.getPreferenceStore().savePlayback(duration, id);
                }

                if (playbackListener != null) {
                    playbackListener.onPlaylistStarted(player, queue, track, position);
                }
            }

            @Override
            public void onPlaybackPaused(Audio track, int index, long duration) {
                int position = getCurrentPosition();
                long id = track.getId();

                if (playingEpisode != null && playingEpisode.getPodcastKey() == id)
                    ThemeUtils.setImageButtonDrawable(activity,
                            binding.playerBinding.playButton, R.drawable.ic_play);

                if (playbackListener != null)
                    playbackListener.onAudioPaused(track, position, duration);

            }

            @Override
            public void onPlaybackResumed(Audio track, int index, long duration) {
                int position = getCurrentPosition();
                long id = track.getId();

                if (playingEpisode != null && playingEpisode.getPodcastKey() == id)
                    ThemeUtils.setImageButtonDrawable(activity,
                            binding.playerBinding.playButton, R.drawable.ic_pause);

                if (playbackListener != null)
                    playbackListener.onAudioPrepared(track, position, duration);

            }

            @Override
            public void onPlaybackCompleted(Audio track, int index) {
                ThemeUtils.setImageButtonDrawable(activity,
                        binding.playerBinding.playButton, R.drawable.ic_play);

                // The position is copied into a final local, so the delayed playNext uses the row
                // that just finished even if selectedPosition changes in the next 1500 ms.
                final int position = selectedPosition;

                if (autoPlayNext) {
                    // The finished track's saved position is reset to 0, so it would start from
                    // the beginning next time.
                    controller.getPreferenceStore().savePosition(track.getId(), 0);
                    controller.getAppExecutors().mainThread().postDelayed(() -> playNext(position), 1500);
                }

                if (playbackListener != null)
                    playbackListener.onAudioChanged(track, position);

            }

            // Moves to the following row only if it is inside the adapter and its holder is laid
            // out. Clicking that row runs onItemClick, which plays it. For example, position 4 of
            // 10 gives 5 and plays; position 9 of 10 gives 10 and stops. An off-screen row has no
            // holder, so nothing plays.
            private void playNext(int position) {
                int newPosition = position + 1;

                if (newPosition > 0 && newPosition < getItemCount()) {
                    binding.playerBinding.seekBar.setProgress(0);
                    // getEpisode replaces playingEpisode only when newPosition equals the current
                    // position; otherwise it returns the existing episode, which is used here only
                    // as a non-null check.
                    PodcastInfo episode = getEpisode(newPosition);
                    RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(newPosition);

                    if (episode != null && holder != null)
                        ((PodcastAdapter.PodcastViewHolder) holder).itemView.performClick();
                }
            }

            @Override
            public void onPlaybackStopped(Audio track, int index, long duration) {
                int position = getCurrentPosition();

                if (playbackListener != null)
                    playbackListener.onAudioStopped(track, position, duration);
            }

            @Override
            public void onProgress(MediaPlayerService player, Audio track, long totalTime, long currentTime, int percent) {
                // Ticks for any other track leave the panel untouched.
                if (playingEpisode == null || playingEpisode.getPodcastKey() != track.getId()) {
                    return;
                }

                String totalTimeText = TextFormatter.formatDuration(totalTime);
                String currentTimeText = TextFormatter.formatDuration(currentTime);

                binding.playerBinding.timeText.setText(currentTimeText);
                binding.playerBinding.seekBar.setProgress(percent);

                // While the episode does not report prepared, each tick also sets the duration
                // label, hides the loader and calls withPlayed(true).
                if (!playingEpisode.isPrepared()) {
                    binding.playerBinding.durationText.setText(totalTimeText);
                    showLoading(false);
                    playingEpisode.withPlayed(true);
                }

            }

            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                // During buffering the duration label shows the buffered percent, for example
                // "45%", and the seek bar shows the same value with the loader visible.
                binding.playerBinding.timeText.setText("0%");
                binding.playerBinding.durationText.setVisibility(View.VISIBLE);
                binding.playerBinding.durationText.setText(percent + "%");
                binding.playerBinding.seekBar.setProgress(percent);
                showLoading(true);
            }

            @Override
            public void onServiceAttached(MediaPlayerService service) {
                // Gives seekTo and the progress loop a service reference without asking the
                // activity again.
                BasePodcastFragment.this.serviceBound = true;
                BasePodcastFragment.this.playerService = service;
            }

        };

        // Register callback
        mainActivity.setPlaybackListener(playbackCallback);
    }

    /**
     * Loading shows the spinner and tints the download icon and spinner blue. Otherwise it hides
     * the spinner and tints the icon white_60.
     */
    private void showLoading(boolean loading) {
        if (loading) {
            binding.playerBinding.progressBar.setVisibility(View.VISIBLE);
            int color = ContextCompat.getColor(activity, R.color.blue);

            ThemeUtils.tintImageViewDrawable(binding.playerBinding.downloadIcon, color);
            binding.playerBinding.progressBar.getIndeterminateDrawable()
                    .setColorFilter(color, PorterDuff.Mode.MULTIPLY);

        } else {
            binding.playerBinding.progressBar.setVisibility(View.GONE);
            int color = ContextCompat.getColor(activity, R.color.white_60);

            ThemeUtils.tintImageViewDrawable(binding.playerBinding.downloadIcon, color);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        this.seekBar = seekBar;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        this.seekBar = seekBar;
        // The service is fetched from the activity if no attach event has arrived yet.
        if (playerService == null)
            playerService = mainActivity.getMediaService();

        // Polling stops so that updateProgress does not move the thumb under the user's finger.
        stopProgressUpdates();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        this.seekBar = seekBar;
        // Seeks first, then resumes polling, so the next tick reflects the new position.
        seekTo(seekBar);
        startProgressUpdates();
    }

    protected void seekTo(SeekBar seekBar) {
        // A service that reports no positive duration, for example before preparation, cannot be
        // seeked.
        if (playerService == null || playerService.getDuration() <= 0)
            return; // Nothing to seek

        int totalTime = playerService.getDuration();
        // The thumb value is mapped onto the service duration by MathUtils.scaleValue.
        int seekPosition = MathUtils.scaleValue(seekBar.getProgress(), totalTime);
        playerService.seekTo(seekPosition);
        // The saved position is read back from the service after the seek rather than taken from
        // the computed value.
        long currentTime = playerService.getCurrentPosition();

        if (playingEpisode != null)
            controller.getPreferenceStore().savePosition(playingEpisode.getPodcastKey(), (int) currentTime);
    }

    protected void startProgressUpdates() {
        // The flag is cleared before posting; otherwise the first run would return at once. The
        // first tick comes after 1001 ms.
        progressPaused = false;
        if (progressRunnable == null)
            progressRunnable = new ProgressUpdater();

        handler.postDelayed(progressRunnable, 1001);
    }

    private void stopProgressUpdates() {
        // The flag makes a run that still fires quit; removeCallbacks drops runs that are already
        // queued.
        progressPaused = true;
        if (progressRunnable != null)
            handler.removeCallbacks(progressRunnable);
    }

    protected void pausePlayback() {
        // Clears resumeOnStart even when nothing is playing.
        resumeOnStart = false;
        if (playerService != null && playerService.isPlaying()) {
            playerService.pausePlayback();
        }
    }

    /**
     * Reschedules itself only while the service is playing with a positive duration. Once playback
     * pauses or ends the chain stops, and only startProgressUpdates restarts it.
     */
    private class ProgressUpdater implements Runnable {
        @Override
        public void run() {
            // Requires the activity's bound flag, not the fragment's serviceBound.
            if (!mainActivity.serviceBound || playerService == null || progressPaused)
                return;

            if (playerService.isPlaying() && playerService.getDuration() > 0) {
                BasePodcastFragment.this.updateProgress();
                handler.postDelayed(this, 1001);
            }
        }
    }

    private BasePodcastFragment.ProgressUpdater createProgressUpdater() {
        return new BasePodcastFragment.ProgressUpdater();
    }

    /**
     * The percent from MathUtils.percentOf drives the seek bar. Both time strings are kept in
     * fields, but only the current time is shown here.
     */
    protected void updateProgress() {
        if (playerService == null)
            return;

        if (playerService.isPlaying() && playerService.getDuration() > 0) {
            long totalTime = playerService.getDuration();
            long currentTime = playerService.getCurrentPosition();
            totalTimeText = TextFormatter.formatDuration(totalTime);
            currentTimeText = TextFormatter.formatDuration(currentTime);
            int progress = MathUtils.percentOf(currentTime, totalTime);
            binding.playerBinding.seekBar.setProgress(progress);
            binding.playerBinding.timeText.setText(currentTimeText);
        }
    }

    protected void observePodcasts() {
        podcastListViewModel.getPodcasts().observe(this, this::onPodcastsLoaded);
    }

    protected void onPodcastsLoaded(android.arch.paging.PagedList<Podcast> callback) {
        // The adapter gets the callback even when it is null.
        if (adapter != null)
            adapter.setListCallback(callback);

        // count stays 0 for a null or empty list. An empty but non-null list also shows the empty
        // state.
        int count = 0;

        if (callback != null) {
            setPodcastList(callback);
            if (!callback.isEmpty()) {
                count = callback.size();
                onVisibilityChanged(false);
            } else
                onVisibilityChanged(true);
        } else
            onVisibilityChanged(true);

        updateCount(count);
        // Applies the binding changes now instead of on the next frame.
        binding.executePendingBindings();
    }

    @Override
    protected void onVisibilityChanged(boolean showItem) {
        // The lambda keeps this call's value. After 500 ms the empty state is shown when showItem
        // is true and hidden otherwise.
        emptyStateRunnable = () -> applyEmptyState(showItem);

        controller.getAppExecutors().mainThread().postDelayed(emptyStateRunnable, 500);
    }

    private void applyEmptyState(boolean showItem) {
        // Both loading flags follow showItem, so the main layout and the empty layout agree.
        binding.setLoading(showItem);
        binding.emptyBinding.setLoading(showItem);

        if (emptyView != null)
            emptyView.setVisibility(showItem ? View.VISIBLE : View.GONE);

        if (showItem) {
            setEmptyTexts();
        }
    }

    /**
     * Subclasses can override this to use their own empty title and message.
     */
    protected void setEmptyTexts() {
        binding.emptyBinding.setTitle(getString(R.string.empty_podcast_title));
        binding.emptyBinding.setMessage(getString(R.string.empty_search_msg));
    }

    protected void setAutoPlay(boolean autoPlayNext) {
        this.autoPlayNext = autoPlayNext;
    }

    protected void toggleInfoPanel() {
        // isShown is true only if the panel and all its ancestors are visible. The panel, cover
        // and accent button flip together. Opening it shows ic_close on the info button; closing
        // it shows ic_info.
        boolean toggle = binding.descPodcast.infoPanel.isShown();

        binding.descPodcast.infoPanel.setVisibility(toggle ? View.GONE : View.VISIBLE);
        binding.descPodcast.coverImage.setVisibility(toggle ? View.GONE : View.VISIBLE);
        binding.descPodcast.accentButton.setVisibility(toggle ? View.GONE : View.VISIBLE);

        int icon = toggle ? R.drawable.ic_info : R.drawable.ic_close;
        ThemeUtils.setImageButtonDrawable(activity, binding.fabMoreDown.infoButton, icon);
    }

    @Override
    protected void setStickyPosition(int stickyPosition) {
        // The adapter records the selected row before the base class handles the sticky position.
        if (adapter != null) adapter.setSelectedPosition(stickyPosition);
        super.setStickyPosition(stickyPosition);
    }

    protected void setFeeds(List<? extends FeedItem> feeds) {
        this.feeds = feeds;
    }

    @Override
    protected FeedItem getCurrentItem() {
        // With no arguments it returns null and leaves the field null, so the arguments are
        // checked again on the next call.
        if (feed == null)
            feed = getArguments() == null ? null :
                    getArguments().getParcelable("KEY_PODCAST_FEED");
        return feed;
    }

    @Override
    protected void setCurrentItem(FeedItem feed) {
        // A null feed only clears the field; the binding and adapter keep the feed they had.
        if (feed != null) {
            if (binding != null) binding.setFeed(feed);
            if (adapter != null) adapter.setSource(feed);
        }
        this.feed = feed;
    }

    protected void setPodcastList(android.arch.paging.PagedList<Podcast> podcastList) {
        this.podcastList = podcastList;
    }

    protected void setPodcastId(long podcastId) {
        this.podcastId = podcastId;
    }

    /**
     * Returns without change if the binding or the episode is missing. The episode's own feed
     * comes first, then the fragment's feed.
     */
    protected void bindEpisode(PodcastInfo episode) {
        if (binding == null || episode == null)
            return;

        FeedItem feedItem = episode.getFeedRef();

        if (feedItem == null && feed != null)
            feedItem = feed;

        if (feedItem != null) {
            setCurrentItem(feedItem);
            // withFeed takes a Feed, so whichever feed is chosen here must be a Feed instance.
            episode.withFeed((Feed) feedItem);
        }

        binding.setPodcast(episode);

        String coverUrl = episode.getPodcastQuery();
        String downloadUrl = episode.getPodcastCover();

        // The cover loads only when the url is non-blank. The 0 placeholder is passed as it
        // stands.
        if (!CommonUtils.isBlank(downloadUrl))
            loadImage(downloadUrl, binding.playerBinding.coverImage, 0);

        String description = episode.withSuffix(coverUrl);
        HtmlUtils.setHtmlText(binding.titleText, description);

        // Initiator 73 hides the current-text line; every other initiator shows getPodcastQuery's
        // value in it.
        if (initiator != 73) {
            binding.currentText.setVisibility(View.VISIBLE);
            binding.currentText.setText(coverUrl);
        } else {
            binding.currentText.setVisibility(View.GONE);
        }

        // The row number is shown 1-based: current position 2 gives "3 .. " followed by the
        // adapter's status text. The adapter must exist here.
        String statusText = String.format("%s .. %s",
                (getCurrentPosition() + 1),
                adapter.buildStatusText(episode, false));

        binding.feedText.setText(statusText);
        binding.playerBinding.downloadIcon.setVisibility(
                CommonUtils.isBlank(episode.getPodcastSource()) ? View.VISIBLE : View.GONE);

        // The duration label changes only when the progress is above 0; otherwise it keeps its
        // previous text.
        if (episode.getPodcastProgress() > 0) {
            String duration = episode.getArtist();
            binding.playerBinding.durationText.setText(duration);
        }
    }

    /**
     * Fills the description panel and leaves it hidden. The info button then calls
     * toggleInfoPanel, which sees it hidden and opens it, so that button always opens the panel.
     */
    protected void bindInfoPanel(PodcastInfo episode) {
        if (binding == null || episode == null)
            return;

        String coverUrl = episode.getPodcastQuery();
        String downloadUrl = episode.getPodcastCover();
        String description = episode.withSuffix(coverUrl);

        if (!CommonUtils.isBlank(downloadUrl))
            loadImage(downloadUrl, binding.descPodcast.coverImage, 0);

        binding.descPodcast.infoPanel.setVisibility(View.GONE);

        HtmlUtils.setHtmlText(binding.descPodcast.descriptionText, episode.getPodcastNote());
        binding.descPodcast.nameText.setText(episode.getPodcastLabel());
        binding.descPodcast.subtitleText.setText(description);
    }

    protected void setPlayingEpisode(PodcastInfo playingEpisode) {
        // Binds first and then stores. bindEpisode reads the feed and binding, not this field.
        bindEpisode(playingEpisode);
        this.playingEpisode = playingEpisode;
    }

    /**
     * When position is the current position, playingEpisode is refreshed from the adapter.
     * Otherwise the stored episode is returned unchanged, which may be null.
     */
    protected PodcastInfo getEpisode(int position) {
        if (adapter != null) {
            int prevSelected = getCurrentPosition();
            if (position == prevSelected) {
                this.playingEpisode = adapter.getPodcast(position);
            }
        }
        return this.playingEpisode;
    }

    protected void loadImage(String url, ImageView imageView, int placeholder) {
        if (CommonUtils.isBlank(url))
            return;

        // fit() sizes the image to the ImageView's measured size, so the load waits until the view
        // is laid out.
        Picasso.get().load(url)
                .fit().into(imageView);
    }

    /**
     * Makes the clicked row the selection and the receiver of playback events, binds it to the
     * player panel, and starts it.
     */
    protected void onItemClick(View view) {
        PodcastAdapter.PodcastViewHolder holder =
                (PodcastAdapter.PodcastViewHolder) recyclerView.getChildViewHolder(view);
        int selectedPosition = holder.getAdapterPosition();
        // -1: the holder has no position
        if (selectedPosition == -1)
            return;

        if (!binding.playerLayout.isShown()) {
            // The first selection reveals the player panel and the close button.
            binding.playerLayout.setVisibility(View.VISIBLE);
            binding.fabMoreDown.closeButton.setVisibility(View.VISIBLE);
        }

        setStickyPosition(selectedPosition);
        // adapter.notifyItemChanged is called with the old selection before it is overwritten, then with the new
        // one.
        adapter.notifyItemChanged(this.selectedPosition);
        this.selectedPosition = selectedPosition;
        adapter.notifyItemChanged(this.selectedPosition);

        // Row holders act as playback listeners, so this row now receives the forwarded events.
        this.playbackListener = holder;

        PodcastInfo episode = getEpisode(selectedPosition);
        onEpisodeSelected(episode, selectedPosition);
        playSelectedEpisode();

        // The loader is shown when the episode reports playing and hidden otherwise.
        boolean effect = episode.isPlaying();
        showLoading(effect);

        String id = String.valueOf(episode.getPodcastKey());
        String title = episode.getTitleText();
        // The selection is logged with the episode key and title.
        mainActivity.logEvent(id, title, "INTERSTITIAL_PODCAST");
    }

    /**
     * Subclasses can override this to react to a selection. The base resets the played flag and
     * rebinds the player panel.
     */
    protected void onEpisodeSelected(PodcastInfo episode, int position) {
        episode.withPlayed(false);
        setPlayingEpisode(episode);
    }

    /**
     * The adapter marks the episode's key as selected even when there is no audio to play.
     */
    protected void playSelectedEpisode() {
        if (playingEpisode != null) {
            Audio audio = playingEpisode.getCurrentAudio();
            adapter.setSelectedId(playingEpisode.getPodcastKey());
            if (audio != null) {
                playAudio(audio);
            }
        }
    }

    protected void playAudio(Audio audio) {
        // The pause icon is set right away only when this audio is not already the one recorded as
        // playing.
        final boolean updateStatus = audio.getId() != playerState.getPlayingAudioId();

        if (updateStatus)
            ThemeUtils.setImageButtonDrawable(activity,
                    binding.playerBinding.playButton, R.drawable.ic_pause);

        // The player is handed the list's episodes, so its next and previous step through them.
        ArrayList<Audio> episodes = new ArrayList<>();
        // index is the position in the built list, not the adapter position. For adapter rows [A,
        // null, B] with audio B, the list is [A, B] and index is 1. If the audio is not found,
        // index stays -1.
        int index = -1;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            Podcast item = adapter.getPodcast(i);
            if (item == null) continue;
            if (item.getCurrentAudio().getId() == audio.getId()) index = episodes.size();
            episodes.add(item.getCurrentAudio());
        }
        // The activity gets the list and index before playAudio so that its next and previous
        // steps use them.
        mainActivity.playlist = episodes;
        mainActivity.currentIndex = index;
        mainActivity.playAudio(audio, updateStatus);
    }

    protected void requestFeedAction(String query, boolean insert) {
        // A blank query or a missing repository returns without any message.
        if (CommonUtils.isBlank(query) || appSettings == null)
            return;

        if (!CommonUtils.isNetworkAvailable(activity)) {
            mainActivity.showToastResAsync(R.string.msg_is_not_connected);
        } else {
            int dialogType = 105;
            // 105 is passed on as the dialog type for a keyword search.
            mainActivity.searchPodcasts(dialogType, query);
        }
    }

    protected void requestTopList() {
        if (!CommonUtils.isNetworkAvailable(activity)) {
            mainActivity.showToastResAsync(R.string.msg_is_not_connected);
        } else {
            // Playback pauses before the top list opens; 106 and a null query are passed on.
            pausePlayback();
            int dialogType = 106;
            mainActivity.searchPodcasts(dialogType, (String) null);
        }
    }

    protected void unregisterCallbacks() {
        // Each task is removed only if it was created; a null field is skipped.
        if (showTask != null)
            controller.getAppExecutors().mainThread().removeCallbacks(showTask);

        if (hideTask != null)
            controller.getAppExecutors().mainThread().removeCallbacks(hideTask);

        if (scheduledRunnable != null)
            controller.getAppExecutors().mainThread().removeCallbacks(scheduledRunnable);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen pauses playback and clears resumeOnStart.
        pausePlayback();
    }

    @Override
    public void onStop() {
        super.onStop();
        unregisterCallbacks();

        // The query listener is dropped once the fragment is no longer visible.
        if (queryListener != null)
            queryListener = null;

        isResumed = false;
        // The activity is told that no resume is pending.
        mainActivity.setResumePending(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The playing episode's index and key are stored before the callbacks are dropped.
        if (playingEpisode != null)
            controller.getPreferenceStore().savePlayback(playingEpisode.getPodcastIndex(), playingEpisode.getPodcastKey());

        // Cancel callback
        if (playbackListener != null) {
            playbackListener = null;
        }

        // Cancel callback
        if (playbackCallback != null) {
            // The activity's listener is cleared only if it is still this callback, so a callback
            // registered later by another fragment stays.
            if (mainActivity.listener == playbackCallback) mainActivity.setPlaybackListener(null);
            playbackCallback = null;
        }

        // Sets the pause flag so any queued progress tick ends without touching the destroyed
        // view.
        stopProgressUpdates();
    }

    @Override
    protected void onSearch(String query, boolean sortBy) {
        super.onSearch(query, sortBy);

        // Every search from the menu also runs a podcast search through the activity.
        requestFeedAction(query, true);
    }

    @Override
    public void onClick(View v) {
        // The episode is looked up once for all buttons. Buttons that need it show a select-item
        // toast when it is null.
        PodcastInfo episode = getEpisode(getCurrentPosition());

        switch (v.getId()) {

            case R.id.btn_close:
                // The close button only toggles the panel, closing it if it is open.
                toggleInfoPanel();
                break;

            case R.id.btn_share:
                if (episode == null)
                    mainActivity.showToastResAsync(R.string.msg_select_item);
                else
                    ShareUtils.sharePodcast(activity, episode);
                break;

            case R.id.btn_delete:
                if (episode == null) {
                    mainActivity.showToastResAsync(R.string.msg_select_item);
                } else {
                    controller.getDialogs().showDeleteDialog(episode, v);
                }
                break;

            case R.id.btn_info:
                if (episode == null) {
                    mainActivity.showToastResAsync(R.string.msg_select_item);
                } else {
                    bindInfoPanel(episode);
                    toggleInfoPanel();
                }
                break;

            case R.id.btn_play:
                playSelectedEpisode();
                break;

            case R.id.btn_favorites:
                // Playback pauses before the list for 71 opens with no episode.
                pausePlayback();
                mainActivity.openPodcastList(71, (PodcastInfo) null);
                break;

            case R.id.btn_toplist:
                requestTopList();
                break;

            case R.id.btn_feeds:
                // Opens the feeds menu dialog, type 22, under its tag.
                mainActivity.showDialog(22, "TAG_DIALOG_MENU_FEEDS_FOR_PODCAST");
                break;
        }
    }
}
