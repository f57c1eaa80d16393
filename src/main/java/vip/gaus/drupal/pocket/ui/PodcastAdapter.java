/*
 * Lists podcast episodes from a PagedList in a RecyclerView and runs per-row downloads through
 * PRDownloader. setListCallback feeds the AsyncPagedListDiffer. onBindViewHolder binds each
 * present Podcast through PodcastViewHolder, then bindPlayingState highlights the selected row and
 * sets its play or pause icon. Each holder resolves its episode's feed, fetching it on the diskIO
 * executor when it is missing, and routes its download, cancel and favorite buttons through
 * onClick. Download ids are cached in the holder and kept in the app's download store by podcast
 * key, and status changes are written to the podcast DAO off the main thread.
 */
package vip.gaus.drupal.pocket.ui;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.downloader.Error;
import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.PRDownloader;
import com.downloader.Progress;
import com.downloader.Status;

import java.io.File;
import java.util.ArrayList;

import vip.gaus.drupal.pocket.AppFiles;
import vip.gaus.drupal.pocket.FeatureFlags;
import vip.gaus.drupal.pocket.PreferenceStore;
import vip.gaus.drupal.pocket.binding.StackItemBinding;
import vip.gaus.drupal.pocket.db.entity.Feed;
import vip.gaus.drupal.pocket.db.entity.Podcast;
import vip.gaus.drupal.pocket.free.R;
import vip.gaus.drupal.pocket.listener.PlaybackListener;
import vip.gaus.drupal.pocket.media.Audio;
import vip.gaus.drupal.pocket.model.FeedItem;
import vip.gaus.drupal.pocket.model.PodcastInfo;
import vip.gaus.drupal.pocket.util.CommonUtils;
import vip.gaus.drupal.pocket.widget.MediaPlayerService;
import vip.gaus.ui.ThemeUtils;
import vip.gaus.model.DownloadState;
import vip.gaus.web.HtmlUtils;

/**
 * {@link android.support.v7.widget.RecyclerView.Adapter} that can display a {@link Podcast}.
 */
public class PodcastAdapter extends BaseRecyclerAdapter {


    protected long selectedId = -1;
    /**
     * The episode most recently clicked, or reported as started by the player, as recorded by
     * setEpisode.
     */
    protected PodcastInfo episode;
    protected PreferenceStore settings;
    /**
     * Fallback feed for rows whose podcast has no feed reference; loadFeedInfo falls back to it.
     */
    protected FeedItem source;

    /**
     * Holds the current paged list and diffs each new submission with Podcast.DIFF_CALLBACK,
     * notifying this adapter of item-level changes.
     */
    public final android.arch.paging.AsyncPagedListDiffer<Podcast> podcasts = new android.arch.paging.AsyncPagedListDiffer<>(this,
            Podcast.DIFF_CALLBACK);

    public PodcastAdapter(){
        super();
    }

    public PodcastAdapter(Context context) {
        super(context);
        // settings is assigned only in this constructor; the no-argument constructor leaves it
        // null.
        settings = app.getPreferenceStore();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        StackItemBinding binding =
                DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                        R.layout.stack_podcast, parent, false);
        // headerView is overwritten on every inflation, so it refers to the last row created.
        headerView = binding.getRoot();
        return new PodcastViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PodcastViewHolder podcastViewHolder = (PodcastViewHolder) holder;
        StackItemBinding binding = podcastViewHolder.binding;
        Podcast podcast = getPodcast(position);

        // A null podcast comes from an unloaded position, and the row is cleared instead of bound.
        if (podcast != null){
            podcastViewHolder.bind(podcast);
            bindPlayingState(holder, binding, position);
        } else {
            podcastViewHolder.reset();
        }
    }

    protected void setSelectedId(long selectedId) {
        this.selectedId = selectedId;
    }

    /*
     * Highlight selected podcast
     */
    protected void bindPlayingState(RecyclerView.ViewHolder holder, StackItemBinding binding, int pos) {
        // A selection of -1 is treated as position 0, so the first row is highlighted when nothing
        // is selected.
        int currentPosition = getSelectedPosition() == -1 ? 0 : getSelectedPosition();
        boolean isPlaying = pos == currentPosition;


        if (isPlaying) {
            setSelectedView(holder.itemView);
        } else {
            // A non-current row releases the selection only if it is itself the stored selected
            // view, so binding some other row does not drop the real selection.
            if (selectedView == holder.itemView) {
                setSelectedView(null);
            }
            holder.itemView.setSelected(false);
        }

        int colorPlayedBg = ThemeUtils.getThemeColor(context,
                R.attr.playingIndicatorBgColor);
        int bgColor = !isPlaying ? Color.TRANSPARENT : colorPlayedBg;
        binding.itemContainer.setBackgroundColor(bgColor);

        // The current row shows the pause icon and every other row shows the play icon.
        int playRes = isPlaying ? R.drawable.ic_pause : R.drawable.ic_play;
        ThemeUtils.setImageButtonDrawable(context, binding.playButton, playRes);
    }


    public Podcast getPodcast(int position) {
        // Valid positions run from 0 to podcasts.getItemCount() - 1 inclusive. Any other position returns
        // null. For example, with podcasts.getItemCount() equal to 5, position 5 gives null.
        return position >= 0 && position <= (podcasts.getItemCount() - 1) ? podcasts.getItem(position) : null;
    }

    private void setEpisode(PodcastInfo episode) {
        this.episode = episode;
    }

    public class PodcastViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener, PlaybackListener {

        protected final StackItemBinding binding;
        protected Podcast podcast;
        protected int position;
        protected int downloadId; //Download id of the podcast download task.
        protected FeedItem feedSource;

        /**
         * The holder listens on three buttons and onClick tells them apart by view id; playButton
         * gets no listener here.
         */
        PodcastViewHolder(final StackItemBinding binding) {
            super(binding.getRoot());

            binding.downloadButton.setOnClickListener(this);
            binding.cancelButton.setOnClickListener(this);
            binding.favoriteButton.setOnClickListener(this);
            this.binding = binding;
        }

        void bind(Podcast podcast) {
            this.podcast = podcast;
            // These are cleared first so that the download id and feed of the podcast that used
            // this recycled holder before do not carry over; getDownloadId then reloads the stored
            // id for the new podcast key.
            downloadId = 0;
            feedSource = null;
            position = getAdapterPosition();
            loadFeedInfo();
            // Hides the cancel button and progress bar unless the stored download for this podcast
            // is running.
            updateControlsVisibility();

            String feedName = feedSource == null ? null :  feedSource.getName();
            final String title = podcast.withSuffix(feedName);
            HtmlUtils.setHtmlText(binding.textView, title);
            binding.metaView.setText(buildStatusText(podcast, true));

            // A podcast with a local file shows the play button (showFavorite(false) also hides
            // cancelButton); any other podcast shows the download button.
            if (isSubscribed()) {
                showFavorite(false);
            } else {
                showDownloadButton();
            }

            applyPadding(binding.textContainer, position, podcasts.getItemCount());

            // 35: favorites list
            if (listPosition == 35){
                ThemeUtils.setImageButtonDrawable(context, binding.favoriteButton,
                        R.drawable.ic_delete);
            }

            onBindExtra(position, binding);

            ThemeUtils.tintImageButtonDrawable(binding.favoriteButton, ContextCompat.getColor(context,
                    R.color.color_accent));
            ThemeUtils.tintImageButtonDrawable(binding.downloadButton, ContextCompat.getColor(context,
                    R.color.color_accent));
            ThemeUtils.tintImageButtonDrawable(binding.cancelButton, ContextCompat.getColor(context,
                    R.color.color_accent));
            binding.setItem(this.podcast);
            // Title is the 1-based row number, for example "3" for adapter position 2.
            binding.setTitle(String.valueOf(position + 1));
            binding.executePendingBindings();
        }

        void reset(){
            itemView.setVisibility(View.GONE);
            itemView.setVisibility(View.VISIBLE);
            binding.textView.setText(null);
            binding.metaView.setText(null);
            updateControlsVisibility();
            itemView.invalidate();
            binding.invalidateAll();
        }

        boolean isSubscribed() {

            return podcast.hasLocalFile();
        }

        void loadFeedInfo() {
            // An index of 1 marks the podcast as a favorite, and the favorite button icon is set
            // to match.
            boolean isFavorite = podcast.getIndex() == 1;

            app.getFavorites().setFavoriteIcon(isFavorite, binding.favoriteButton);

            /*
            * Load feed if it does not exist
            */
            if (podcast.getFeedRef() == null || podcast.getFeedRef().getFeedId() == 0) {
                // A missing feed reference, or one with feed id 0, starts a lookup on the disk
                // executor; the result arrives later through fetchFeed.
                app.getExecutors().diskIO().execute(() -> PodcastViewHolder.this.fetchFeed());
            }

            // This fills feedSource only when it is empty. A value from an earlier fetch for this
            // podcast is kept.
            if (feedSource == null) {
                // A reference with feed id 0 is still used here; only a null reference falls back
                // to the adapter-level source.
                feedSource = podcast.getFeedRef() == null ? PodcastAdapter.this.source : podcast.getFeedRef();
            }
        }

        private void fetchFeed() {
            // target captures the podcast bound at the moment of the call, so the posted result
            // can be checked against later rebinds.
            final Podcast target = podcast;
            // The feed is looked up with the podcast date as the key, on the diskIO thread.
            final Feed feed = app.getDatabase().getFeedDao().findFeed(target.getPodcastDate());
            // Posting to itemView returns to the UI thread. If the holder has been rebound to
            // another podcast meanwhile, the result is dropped rather than attached to the wrong
            // item.
            itemView.post(() -> {
                if (podcast != target) return;
                target.withFeed(feed);
                setSource(feed);
            });
        }

        void setSource(FeedItem feedSource) {
            this.feedSource = feedSource;
        }


        void updateControlsVisibility() {
            Status downloadState = PRDownloader.getStatus(getDownloadId());

            // Only hides controls and never shows them; showProgress does that.
            if (Status.RUNNING != downloadState) {
                binding.cancelButton.setVisibility(View.GONE);
                binding.progressBar.setVisibility(View.GONE);
            }
        }

        void showProgress() {
            binding.cancelButton.setVisibility(View.VISIBLE);
            binding.progressBar.setVisibility(View.VISIBLE);
        }

        void showDownloadButton() {
            binding.downloadButton.setVisibility(View.VISIBLE);
            binding.playButton.setVisibility(View.GONE);
        }

        void setDownloadState(int downloadId) {
            this.downloadId = downloadId;

            // Zero means there is no active download, so the stored id for this podcast key is
            // cleared; any other id is saved so a later bind can find the running download.
            if (downloadId == 0){
                app.getDownloadStore().clearDownloadId(podcast.getPodcastKey());
            } else {
                app.getDownloadStore().saveDownloadId(podcast.getPodcastKey(), downloadId);
            }
        }

        int getDownloadId() {
            // Lazily loads the id from the download store when the cached value is 0 and a podcast
            // is bound.
            if (downloadId == 0 && podcast != null){
                downloadId = app.getDownloadStore().getDownloadId(podcast.getPodcastKey());
            }

            return downloadId;
        }


        void startDownload(final PodcastInfo podcast) {

            // Show toast if not connected
            if (!CommonUtils.isNetworkAvailable(context)) {
                activity.showToastResAsync(R.string.msg_is_not_connected);
                return;
            }

            int dlCount = app.getPreferenceStore().getDownloadCount();

            // The count grows by one in onDownloadComplete; with ads enabled, a count of 31 opens
            // the purchase dialog and 30 does not.
            if (FeatureFlags.adsEnabled && dlCount > 30) {
                activity.showPurchaseDialog();
                updateControlsVisibility();
                return;
            }

            final String url = podcast.getPodcastSlug();

            // Returning here happens before showProgress, so no controls appear.
            if (CommonUtils.isBlank(url)) return;

            showProgress();

            final boolean downloading = Status.RUNNING ==
                    PRDownloader.getStatus(getDownloadId());

            // While the state is Status.RUNNING, a press passes the id to PRDownloader.pause instead of enqueuing a
            // second download.
            if (downloading) {
                PRDownloader.pause(getDownloadId());
            } else {
                // The bar stays indeterminate and blue until onDownloadStarted or
                // onDownloadProgress switches it to determinate.
                binding.downloadButton.setVisibility(View.GONE);
                binding.progressBar.setIndeterminate(true);
                final int color = ContextCompat.getColor(context, R.color.blue);
                binding.progressBar.getIndeterminateDrawable().setColorFilter(color,
                        PorterDuff.Mode.SRC_IN);

                // For a paused id, the press goes to PRDownloader.resume and returns before anything new is
                // enqueued.
                boolean isDownloadingPaused = Status.PAUSED == PRDownloader.getStatus(getDownloadId());

                if (isDownloadingPaused){
                    PRDownloader.resume(getDownloadId());
                    return;
                }

                // The album is the file name; persistDownloadStatus looks the file up again with
                // the same album and feed URL.
                final String songTitle = podcast.getAlbum();
                int downloadId = 0;

                // Without a feed there is no target folder, so the row goes back to showing the
                // download button.
                if (feedSource != null) {
                    String feedUrl = feedSource.getFeedUrl();
                    // Files go into a "podcasts" subdirectory named after the feed URL.
                    final String path = app.getAppFiles().getDirectory("podcasts"
                            + File.separator + feedUrl).toString();
                    downloadId = enqueueDownload(podcast, url, path, songTitle);

                    setDownloadState(downloadId);
                    app.getDownloadStore().saveDownloadId(podcast.getPodcastKey(), downloadId);
                } else {
                    binding.progressBar.setIndeterminate(false);
                    binding.downloadButton.setVisibility(View.VISIBLE);
                    updateControlsVisibility();
                }

            }
        }

        /**
         * Switches the row to playback by hiding download and showing play. true, used after a
         * completed download, turns cancelButton into a disabled green check; false hides
         * cancelButton.
         */
        void showFavorite(boolean isFavorite) {
            binding.downloadButton.setVisibility(View.GONE);
            binding.playButton.setVisibility(View.VISIBLE);

            if (isFavorite){
                binding.cancelButton.setEnabled(false);
                ThemeUtils.setImageButtonDrawable(context, binding.cancelButton,
                        R.drawable.ic_check);
                ThemeUtils.tintImageButtonDrawable(binding.cancelButton, ContextCompat.getColor(context,
                        R.color.green));
            } else {
                binding.cancelButton.setVisibility(View.GONE);
            }

        }

        int enqueueDownload(final PodcastInfo podcast, String url, String path, final String fileName) {
            // Builds a PRDownloader request, wires its callbacks to this holder and returns the id
            // from start; pause, resume, cancel and getStatus use that id.
            return PRDownloader.download(url, path, fileName).build().setOnStartOrResumeListener(
                    (OnStartOrResumeListener) () -> {
                        onDownloadStarted();
                    }).setOnPauseListener(
                    (OnPauseListener) () -> {
                        onDownloadPaused(podcast);
                    }).setOnCancelListener((OnCancelListener) () -> {
                        onDownloadCancelled(podcast);
                    }).setOnProgressListener(progress -> {
                        onDownloadProgress(progress);
                    }).start(new OnDownloadListener() {
                        @Override
                        public void onDownloadComplete() {
                            // On completion the row shows the check, the stored id is cleared, the
                            // completed-download count goes up by one and the state is recorded as
                            // COMPLETED.
                            showFavorite(true);
                            setDownloadState(0);

                            int count = app.getPreferenceStore().getDownloadCount();
                            app.getPreferenceStore().setDownloadCount(count+1);

                            updateDownloadStatus(podcast, DownloadState.COMPLETED);
                        }

                        @Override
                        public void onError(Error e) {

                            // On error the download icon comes back, cancelButton becomes a
                            // disabled red error icon, the id is cleared and the state is recorded
                            // as FAILED.
                            ThemeUtils.setImageButtonDrawable(context, binding.downloadButton,
                                    R.drawable.ic_file_download);
                            activity.showToastResAsync(R.string.msg_action_failed);
                            binding.progressBar.setProgress(0);
                            setDownloadState(0);
                            binding.cancelButton.setEnabled(false);
                            ThemeUtils.setImageButtonDrawable(context, binding.cancelButton,
                                    R.drawable.ic_error);
                            ThemeUtils.tintImageButtonDrawable(binding.cancelButton,
                                    ContextCompat.getColor(context, R.color.red_error));
                            binding.progressBar.setIndeterminate(false);
                            binding.downloadButton.setVisibility(View.VISIBLE);
                            updateDownloadStatus(podcast, DownloadState.FAILED);
                            // updateDownloadStatus has already passed FAILED to withArticle, so
                            // the rebuilt text takes the FAILED branch of buildStatusText.
                            binding.metaView.setText(buildStatusText(podcast, true));
                        }
                    });
        }

        private void onDownloadStarted() {
            binding.progressBar.setIndeterminate(false);
            binding.downloadButton.setEnabled(true);
            // While the download runs, the download button shows pause, because startDownload
            // pauses a running download when pressed.
            ThemeUtils.setImageButtonDrawable(context, binding.downloadButton, R.drawable.ic_pause);
            ThemeUtils.tintImageButtonDrawable(binding.downloadButton,
                    ContextCompat.getColor(context, R.color.blue));
            binding.cancelButton.setEnabled(true);
        }

        private void onDownloadPaused(final PodcastInfo podcast) {
            // The sync icon marks a paused download; the next press on this button resumes it.
            ThemeUtils.setImageButtonDrawable(context, binding.downloadButton, R.drawable.ic_sync);
            ThemeUtils.tintImageButtonDrawable(binding.downloadButton,
                    ContextCompat.getColor(context, R.color.blue));
            updateDownloadStatus(podcast, DownloadState.PAUSED);
        }

        private void onDownloadCancelled(final PodcastInfo podcast) {
            binding.downloadButton.setVisibility(View.VISIBLE);
            binding.cancelButton.setEnabled(false);
            binding.progressBar.setProgress(0);
            // The status text is built from the holder's current podcast, while the CANCELLED
            // state goes to the podcast captured when the download was enqueued.
            binding.metaView.setText(buildStatusText(this.podcast, true));
            setDownloadState(0);
            binding.progressBar.setIndeterminate(false);
            updateDownloadStatus(podcast, DownloadState.CANCELLED);
        }

        private void onDownloadProgress(Progress progress) {
            // Percentage in long arithmetic; for example, 2,500,000 of 10,000,000 bytes gives
            // 2,500,000 × 100 / 10,000,000 = 25.
            long lengthFetched = (progress.currentBytes * 100L / (progress.totalBytes));
            binding.progressBar.setProgress((int) lengthFetched);
            binding.metaView.setText(AppFiles.formatSizeRatio(progress.currentBytes,
                    progress.totalBytes));
            binding.progressBar.setIndeterminate(false);
        }

        void cancelDownload() {
            // Only asks PRDownloader to cancel; row cleanup happens in the cancel listener through
            // onDownloadCancelled.
            PRDownloader.cancel(getDownloadId());
        }

        void updateDownloadStatus(final PodcastInfo podcast, DownloadState downloadState) {
            // The state is set on the model at once, so the UI sees it, while the database write
            // runs on the diskIO executor.
            podcast.withArticle(downloadState);

            app.getExecutors().diskIO().execute(
                    () -> PodcastViewHolder.this.persistDownloadStatus(podcast, downloadState)
            );
        }

        private void persistDownloadStatus(PodcastInfo podcast, DownloadState downloadState) {
            String filePath;
            int fileSize;
            File source = null;

            if (feedSource != null) {
                source = app.getAppFiles().getPodcastFile(feedSource.getFeedUrl(), podcast.getAlbum());
            }

            // By default the podcast's existing source and index are written back as the path and
            // size.
            filePath = podcast.getPodcastSource();
            fileSize = podcast.getPodcastIndex();

            // Only a completed download whose file is found under the feed folder replaces them
            // with that file's absolute path and its length cast to int.
            if (downloadState == DownloadState.COMPLETED && source != null && source.exists()) {
                filePath = source.getAbsolutePath();
                fileSize = (int) source.length();
            }

            app.getDatabase().getPodcastDao().updateDownloadInfo(filePath, fileSize,
                    podcast.getArticleRef().ordinal(), podcast.getPodcastKey());

        }

        @Override
        public void onClick(View v) {
            int pos = getAdapterPosition();
            // Clicks on a holder with no adapter position, or whose position has no loaded item,
            // are ignored.
            if (pos == RecyclerView.NO_POSITION) return;
            PodcastInfo podcastInfo = getPodcast(pos);

            if (podcastInfo == null) return;

            // A podcast without a feed reference refreshes the feed info first, so startDownload
            // has a feedSource.
            if (podcastInfo.getFeedRef() == null){
                loadFeedInfo();
            }

            setEpisode(podcastInfo);
            int id = v.getId();

            switch (id){
                case R.id.btn_download:
                    startDownload(podcastInfo);
                    break;
                case R.id.btn_cancel:
                    cancelDownload();
                    break;
                case R.id.btn_fave:
                    // In the favorites list the button removes the favorite, but ad builds open
                    // the purchase dialog instead.
                    if (listPosition == 35) {

                        if (FeatureFlags.adsEnabled) {
                            activity.showPurchaseDialog();
                        } else {
                            app.getFavorites().removeFavorite(podcastInfo, binding.favoriteButton);
                        }
                    } else {
                        // Anywhere else the button toggles the favorite state.
                        app.getFavorites().toggleFavorite((Podcast) podcastInfo, true, binding.favoriteButton);
                    }
                    break;
            }
        }

        @Override
        public void onPlaylistStarted(MediaPlayerService service, ArrayList<Audio> queue,
                                      Audio audio, int position) {
            PodcastInfo podcast = binding.getItem();
            // Reacts only when the player's audio id equals this row's podcast key; it then
            // records the episode and sets the pause icon on the selected row's play button, not
            // on this holder's button.
            if (podcast != null && podcast.getPodcastKey() == audio.getId()){
                setEpisode(podcast);

                if (selectedView != null) {
                    ThemeUtils.setImageButtonDrawable(context, (ImageButton) selectedView
                            .findViewById(R.id.btn_play), R.drawable.ic_pause);
                }
            }
        }

        @Override
        public void onAudioPrepared(Audio audio, int position, long duration) {

            // Prepared, changed and stopped events reset the selected row's button to play
            // whatever the audio is; a paused event does the same only when the audio matches this
            // row.
            if (selectedView != null) {
                ThemeUtils.setImageButtonDrawable(context, (ImageButton) selectedView.findViewById(
                        R.id.btn_play), R.drawable.ic_play);
            }
        }

        @Override
        public void onAudioPaused(Audio audio, int position, long duration) {
            PodcastInfo podcast = binding.getItem();
            if (podcast != null && podcast.getPodcastKey() == audio.getId() && selectedView != null) {
                ThemeUtils.setImageButtonDrawable(context, (ImageButton) selectedView.findViewById(
                        R.id.btn_play), R.drawable.ic_play);
            }
        }

        @Override
        public void onAudioChanged(Audio audio, int position) {

            if (selectedView != null) {
                ThemeUtils.setImageButtonDrawable(context, (ImageButton) selectedView.findViewById(
                        R.id.btn_play), R.drawable.ic_play);
            }
        }

        @Override
        public void onAudioStopped(Audio audio, int position, long duration) {

            if (selectedView != null) {
                ThemeUtils.setImageButtonDrawable(context, (ImageButton) selectedView.findViewById(
                        R.id.btn_play), R.drawable.ic_play);
            }
        }
    }

    /**
     * The line shows the subtitle, or the artist when syncLayout is set and playback progress is
     * above 0. FAILED uses the long format that includes the state; otherwise an index of 0 shows
     * the display name alone, and any other index uses the short format.
     */
    public String buildStatusText(final PodcastInfo podcastInfo, boolean syncLayout) {
        String metaStatus;
        String syncText = podcastInfo.getSubtitle();

        if (syncLayout && podcastInfo.getPodcastProgress() > 0){
            syncText = podcastInfo.getArtist();
        }

        switch (podcastInfo.getArticleRef()){
            case FAILED:
                metaStatus = app.getString(R.string.podcast_stats,
                        syncText,
                        podcastInfo.getArticleRef(),
                        podcastInfo.getDisplayName(context));
                break;
            default:
                metaStatus = podcastInfo.getPodcastIndex() == 0 ?
                        podcastInfo.getDisplayName(context) :
                        app.getString(R.string.podcast_stats_short,
                                syncText,
                                podcastInfo.getDisplayName(context));
                break;
        }

        return metaStatus;
    }


    /**
     * Sets the fallback feed that loadFeedInfo uses for podcasts with no feed reference.
     */
    public void setSource(FeedItem source) {
        this.source = source;
    }

    protected void onBindExtra(int position, StackItemBinding binding) {
        return;
    }

    /**
     * Hands a new PagedList to the differ, which computes the changes and notifies this adapter.
     */
    protected void setListCallback(android.arch.paging.PagedList<Podcast> listCallback){
        podcasts.submitList(listCallback);
    }

    @Override
    public int getItemCount() {
        return podcasts.getItemCount();
    }
}
