/*
 * Drives a home-screen podcast widget that shows the current episode from the app's shared
 * playback state and lets the user play, pause, skip and open it. Button presses come back to this
 * provider as broadcasts; onReceive loads the audio list and one shared RemoteViews, then routes
 * each action to a handler. The handlers start and bind MediaPlayerService, or broadcast a play
 * request once it is bound, and then push the refreshed views to every widget of this provider.
 * The selected position lives in AppController's playback state and is mirrored in the static
 * currentIndex. While the service reports playback, a Handler-driven ProgressUpdater redraws
 * elapsed and total time about once a second.
 */
package vip.gaus.drupal.pocket;

import android.app.Application;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.view.View;
import android.widget.RemoteViews;

import java.net.URL;
import java.util.ArrayList;
import java.util.Random;

import vip.gaus.util.TextFormatter;
import vip.gaus.web.HtmlUtils;
import vip.gaus.drupal.pocket.free.R;
import vip.gaus.drupal.pocket.listener.ServiceListener;
import vip.gaus.drupal.pocket.media.Audio;
import vip.gaus.drupal.pocket.common.PlaybackState;
import vip.gaus.drupal.pocket.ui.ActivityMain;
import vip.gaus.drupal.pocket.util.CommonUtils;
import vip.gaus.drupal.pocket.widget.MediaPlayerService;

@SuppressWarnings({"WeakerAccess", "unused"})
public class AppWidgetPodcast extends AppWidgetProvider implements ServiceListener {
    // Static, so every provider instance sees it. -1 means nothing has been chosen yet;
    // setCurrentIndex turns any out-of-range value into 0 before it is used.
    public static int currentIndex = -1;
    
    // onReceive sets this to the provider itself, so a completed bind reaches onServiceBound,
    // which flushes any deferred play.
    protected ServiceListener listener;
    // onServiceConnected holds this monitor while it stores the service, and notifies all waiters
    // on it once the bound flag is set.
    private final Object serviceLock = new Object();
    private boolean serviceBound = false;
    private ArrayList<Audio> audioList;
    private MediaPlayerService mediaService;
    private boolean playToggle = false;
    // pendingPlay and pendingIndex carry a play request from playAudio, made while the service was
    // unbound, to onServiceBound; broadcastPlay clears the flag.
    private boolean pendingPlay = false;
    private int pendingIndex = 0;
    // Set when startService or bindService throws, so playAudio does not queue a play that can
    // never be delivered.
    private boolean serviceStartFailed = false;
    private String totalTimeText;
    private String elapsedTimeText;
    private String playbackStatus;
    // Local copy of the status; broadcastPlay sends its name. ensureAppController sets it to
    // STOPPED the first time it runs on an instance.
    private PlaybackState playbackState;
    // The no-argument Handler uses the looper of the thread that builds the provider; progress
    // ticks run on that thread.
    private Handler handler = new Handler();
    private ServiceConnection serviceConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Only a MediaPlayerService.LocalBinder is accepted; any other binder leaves
            // mediaService and the bound flag unchanged.
            if (service instanceof MediaPlayerService.LocalBinder) {
                synchronized (serviceLock) {
                    MediaPlayerService.LocalBinder binder = (MediaPlayerService.LocalBinder) service;
                    mediaService = binder.getService();
                    setBound(true);
                    serviceLock.notifyAll();
                    if (listener != null) {
                        listener.onServiceBound(mediaService);
                    }
                }
            }
        }
        public void onServiceDisconnected(ComponentName name) {
            // Only the flag is cleared; mediaService still points at the old service, so
            // ProgressUpdater checks serviceBound before using it.
            setBound(false);
        }
    };
    
    private Runnable progressTask = createProgressTask();
    // Read by ProgressUpdater on every tick; cancelProgressUpdate and setPlaybackState set it, and
    // scheduleProgressUpdate clears it.
    private boolean progressStopped = false;
    // Static and shared by all widget ids. pushWidgetUpdate sends this one object to every widget
    // of the provider, so all of them show the same episode and buttons.
    private static RemoteViews widgetViews;
    
    private AppController appController;
    private Random random;
    
    // The system creates the receiver through this constructor; appController is then filled
    // lazily by ensureAppController.
    public AppWidgetPodcast() {
    }
    
    // The cast requires the Application to be an AppController; any other type throws
    // ClassCastException.
    private AppWidgetPodcast(final Application context) {
        super();
        appController = (AppController) context;
        random = new Random();
    }
    
    // Every entry point reaches this through prepareViews before it touches appController. The
    // STOPPED reset happens only on the call that first fills the field.
    private void ensureAppController() {
        if (appController == null) {
            appController = AppController.getInstance();
            playbackState = PlaybackState.STOPPED;
        }
    }
    
    // Only the six widget actions are handled here. Every broadcast, handled or not, still reaches
    // super.onReceive, which dispatches the system widget callbacks such as onUpdate and
    // onEnabled.
    @Override
    public void onReceive(final Context context, final Intent intent) {
        final String action = intent.getAction();
        if (!CommonUtils.isBlank(action)) {
            if (action.equals("vip.gaus.drupal.pocket.action.WIDGET_PODCAST_PLAYBACK") ||
                    action.equals("vip.gaus.drupal.pocket.action.WIDGET_PODCAST_TO_ACTIVITY") ||
                    action.equals("vip.gaus.drupal.pocket.action.WIDGET_PODCAST_STOP") ||
                    action.equals("vip.gaus.drupal.pocket.action.WIDGET_PODCAST_PREV") ||
                    action.equals("vip.gaus.drupal.pocket.action.WIDGET_PODCAST_NEXT") ||
                    action.equals("vip.gaus.drupal.pocket.action.WIDGET_PODCAST_PLAY")
            ) {
                // Must run first: it fills audioList and creates widgetViews, which every handler
                // below reads.
                prepareViews(context);
                setListener(this);
                switch (action) {
                    case "vip.gaus.drupal.pocket.action.WIDGET_PODCAST_PLAYBACK":
                        onPlaybackStatus(context, intent);
                        break;
                    case "vip.gaus.drupal.pocket.action.WIDGET_PODCAST_STOP":
                        onStop(context, intent);
                        break;
                    case "vip.gaus.drupal.pocket.action.WIDGET_PODCAST_PREV":
                        // The controller's stop hooks for the article and podcast widgets run
                        // before any new playback is started from this widget.
                        stopOtherWidgets();
                        skipPrevious(context, intent);
                        break;
                    case "vip.gaus.drupal.pocket.action.WIDGET_PODCAST_NEXT":
                        stopOtherWidgets();
                        skipNext(context, intent);
                        break;
                    case "vip.gaus.drupal.pocket.action.WIDGET_PODCAST_PLAY":
                        stopOtherWidgets();
                        onPlay(context, intent);
                        break;
                    case "vip.gaus.drupal.pocket.action.WIDGET_PODCAST_TO_ACTIVITY":
                        // Falls back to INVALID_APPWIDGET_ID when the intent carries no widget id.
                        openActivity(context, intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID));
                        break;
                }
            }
        }
        super.onReceive(context, intent);
    }
    
    private void stopOtherWidgets() {
        appController.stopArticleWidget();
        appController.stopPodcastWidget();
    }
    
    // Click intents are attached for this one id, but the refresh pushes the shared views to all
    // widgets of the provider.
    void updateWidget(final Context context, final int appWidgetId) {
        bindClickIntents(context, appWidgetId);
        refreshWidgetViews(context);
    }
    
    private void refreshWidgetViews(final Context context) {
        bindCurrentAudio();
        pushWidgetUpdate(context);
    }
    
    // setCurrentIndex runs first so the stored index is clamped before getCurrentAudio reads it
    // back from the playback state.
    private void bindCurrentAudio() {
        setCurrentIndex(currentIndex);
        Audio current = getCurrentAudio();
        if (current == null) {
            return;
        }
        String title = current.getTitle();
        String feed = current.getFeed();
        if (!CommonUtils.isBlank(title)) {
            title = HtmlUtils.fromHtml(title);
        }
        if (widgetViews != null) {
            widgetViews.setTextViewText(R.id.wp__title, title);
            int elapsed = appController.getPlaybackState().getElapsedTime(current.getId());
            int totalTime = appController.getPlaybackState().getTotalTime(current.getId());
            // When the state has no total yet (0 or less), the episode's own duration is shown
            // instead: state total 0 and duration 1800 give 1800.
            totalTime = totalTime < 1 ? current.getDuration() : totalTime;
            // An elapsed time at or past the total is shown as zero: elapsed 1800 against total
            // 1800 gives 0, elapsed 300 stays 300.
            elapsed = elapsed >= totalTime ? 0 : elapsed;
            widgetViews.setTextViewText(R.id.wp__elapsed_time, TextFormatter.formatDuration(elapsed));
            widgetViews.setTextViewText(R.id.wp__total_time, TextFormatter.formatDuration(totalTime));
            // The previous button is hidden on the first item and the next button on the last;
            // with 5 items, index 4 hides next and index 0 hides prev.
            widgetViews.setViewVisibility(R.id.btn_wp_prev, currentIndex == 0 ? View.GONE : View.VISIBLE);
            if (audioList != null && !audioList.isEmpty()) {
                widgetViews.setViewVisibility(R.id.btn_wp_next, currentIndex == audioList.size() - 1 ? View.GONE : View.VISIBLE);
            }
            // The host line reads "feed | host" and is only rewritten when the link is non-blank
            // and parses as a URL; otherwise the old text stays.
            String link = current.getLink();
            if (!CommonUtils.isBlank(link)) {
                URL url = CommonUtils.parseUrl(link);
                if (url != null) {
                    String hostName = String.format("%s | %s", feed, url.getHost());
                    widgetViews.setTextViewText(R.id.wp__host, hostName);
                }
            }
        }
        // Counter and progress ticks are refreshed on every bind, even when widgetViews was null
        // above.
        updateItemCount();
        scheduleProgressUpdate();
        widgetViews.setEmptyView(R.id.wp__content, R.id.wp__empty_icon);
    }
    
    // Shows a 1-based position taken from the playback state: stored index 2 in a list of 5 gives
    // "3/5". With no list the counter is hidden.
    protected void updateItemCount() {
        if (widgetViews == null) {
            return;
        }
        if (audioList != null && !audioList.isEmpty()) {
            int offset = appController.getPlaybackState().getCurrentIndex();
            int nextIndex = offset + 1;
            String indexCount = String.format("%d/%d", nextIndex, audioList.size());
            widgetViews.setTextViewText(R.id.wp__total_item, indexCount);
            widgetViews.setViewVisibility(R.id.wp__total_item, View.VISIBLE);
        } else {
            widgetViews.setViewVisibility(R.id.wp__total_item, View.GONE);
        }
    }
    
    // Text and host open the app; play, prev and next broadcast back to this provider. widgetViews
    // must already exist, so prepareViews has to run before this.
    private void bindClickIntents(final Context context, final int appWidgetId) {
        widgetViews.setOnClickPendingIntent(R.id.wp__text_container, createActivityIntent(context, appWidgetId));
        widgetViews.setOnClickPendingIntent(R.id.wp__host, createActivityIntent(context, appWidgetId));
        widgetViews.setOnClickPendingIntent(R.id.btn_wp_play, createPlayIntent(context, appWidgetId));
        widgetViews.setOnClickPendingIntent(R.id.btn_wp_prev, createPrevIntent(context, appWidgetId));
        widgetViews.setOnClickPendingIntent(R.id.btn_wp_next, createNextIntent(context, appWidgetId));
    }
    
    // Views are prepared once, then each id gets its own click intents and a push.
    @Override
    public void onUpdate(final Context context, final AppWidgetManager appWidgetManager, final int[] appWidgetIds) {
        prepareViews(context);
        for (int appWidgetId : appWidgetIds) {
            updateWidget(context, appWidgetId);
        }
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }
    
    // After a restore the widgets have new ids, so click intents are rebuilt for those ids only.
    @Override
    public void onRestored(final Context context, final int[] oldWidgetIds, final int[] newWidgetIds) {
        prepareViews(context);
        for (final int appWidgetId : newWidgetIds) {
            updateWidget(context, appWidgetId);
        }
        super.onRestored(context, oldWidgetIds, newWidgetIds);
    }
    
    // The widget id is the request code, so each widget gets its own PendingIntent.
    // FLAG_UPDATE_CURRENT replaces the extras of an existing one, so the bound flag is the value
    // at the moment the intent was built.
    public PendingIntent createPlayIntent(final Context context, final int appWidgetId) {
        Intent intent = new Intent(context, AppWidgetPodcast.class);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        intent.putExtra("MEDIAPLAYER_SERVICE_BOUND", serviceBound);
        intent.setAction("vip.gaus.drupal.pocket.action.WIDGET_PODCAST_PLAY");
        return PendingIntent.getBroadcast(context, appWidgetId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
    
    public PendingIntent createPrevIntent(final Context context, final int appWidgetId) {
        Intent intent = new Intent(context, AppWidgetPodcast.class);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        intent.setAction("vip.gaus.drupal.pocket.action.WIDGET_PODCAST_PREV");
        return PendingIntent.getBroadcast(context, appWidgetId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
    
    public PendingIntent createNextIntent(final Context context, final int appWidgetId) {
        Intent intent = new Intent(context, AppWidgetPodcast.class);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        intent.setAction("vip.gaus.drupal.pocket.action.WIDGET_PODCAST_NEXT");
        return PendingIntent.getBroadcast(context, appWidgetId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
    
    // With flags 0, an existing PendingIntent for the same id and action is returned unchanged,
    // extras included.
    private PendingIntent createActivityIntent(final Context context, final int appWidgetId) {
        Intent intent = new Intent(context, AppWidgetPodcast.class);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        intent.setAction("vip.gaus.drupal.pocket.action.WIDGET_PODCAST_TO_ACTIVITY");
        return PendingIntent.getBroadcast(context, appWidgetId, intent, 0);
    }
    
    // Does nothing when there is no current episode. Otherwise the activity is opened on the
    // episode's id and feed.
    private void openActivity(final Context context, final int appWidgetId) {
        Audio current = getCurrentAudio();
        if (current == null) {
            return;
        }
        Intent intent = new Intent(context, ActivityMain.class);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        intent.putExtra("EXTRA_WIDGET_PODCAST_ID", (int) current.getId());
        intent.putExtra("EXTRA_WIDGET_IS_PODCAST", true);
        intent.putExtra("EXTRA_WIDGET_FEED", current.getFeed());
        intent.setAction("vip.gaus.drupal.pocket.action.ACTIVITY_GOHOME");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        // The data URI encodes the whole intent, extras included, so intents for different widgets
        // or episodes compare as different.
        intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {}
    }
    
    private void setAudioList(ArrayList<Audio> audios) {
        audioList = audios;
    }
    
    // A null or empty list from the state leaves the previous audioList in place. The shared
    // RemoteViews is built only once, and at that point click intents are bound for every existing
    // widget id.
    private void prepareViews(Context context) {
        ensureAppController();
        ArrayList<Audio> audios = appController.getPlaybackState().getAudioList();
        if (audios != null && !audios.isEmpty()) {
            setAudioList(audios);
        }
        if (widgetViews == null) {
            setViews(new RemoteViews(appController.getPackageName(), R.layout.widget_podcast));
            for (int id : AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, AppWidgetPodcast.class))) {
                bindClickIntents(context, id);
            }
        }
    }
    
    // Returns 0 for both a null and an empty list, so callers need only one range check.
    private int getListSize() {
        return audioList != null && !audioList.isEmpty() ? audioList.size() : 0;
    }
    
    // Out-of-range values become 0: with 3 items, index 3 or -1 gives 0, and with no list every
    // index gives 0. The clamped value is written to both the playback state and currentIndex.
    private void setCurrentIndex(int index) {
        int position = (index > getListSize() - 1 || index < 0) ? 0 : index;
        appController.getPlaybackState().setCurrentIndex(position);
        currentIndex = position;
    }
    
    // Reads the index from the playback state, not from currentIndex, and uses the same clamp to
    // 0.
    public Audio getCurrentAudio() {
        if (audioList == null) {
            return null;
        }
        int offset = appController.getPlaybackState().getCurrentIndex();
        int position = offset > (getListSize() - 1) || offset < 0 ? 0 : offset;
        return audioList.get(position);
    }
    
    // Updates every widget of this provider at once. If no views were prepared yet, a fresh,
    // unbound layout is pushed.
    public static void pushWidgetUpdate(final Context context) {
        ComponentName comp = new ComponentName(context, AppWidgetPodcast.class);
        RemoteViews views = widgetViews == null ?
                new RemoteViews(context.getPackageName(), R.layout.widget_podcast) : widgetViews;
        AppWidgetManager.getInstance(context).updateAppWidget(comp, views);
    }
    
    @Override
    public void onEnabled(Context context) {
        prepareViews(context);
    }
    
    // Called when the last widget is removed: unbinds and stops the service if it was bound, stops
    // the progress ticks and clears the list.
    @Override
    public void onDisabled(Context context) {
        if (serviceBound) {
            appController.getApplicationContext().unbindService(serviceConnection);
            if (mediaService != null) {
                mediaService.stopSelf();
            }
        }
        cancelProgressUpdate();
        if (audioList != null) {
            audioList.clear();
        }
    }
    
    protected void setMediaService(MediaPlayerService service) {
        mediaService = service;
    }
    
    private void setBound(boolean bound) {
        serviceBound = bound;
    }
    
    private ProgressUpdater createProgressTask() {
        return new ProgressUpdater();
    }
    
    // Each call posts another callback; the first tick runs after 1001 ms. cancelProgressUpdate
    // removes every pending post of the task.
    private void scheduleProgressUpdate() {
        if (progressTask == null) {
            progressTask = new ProgressUpdater();
        }
        progressStopped = false;
        handler.postDelayed(progressTask, 1001L);
    }
    
    private void cancelProgressUpdate() {
        progressStopped = true;
        if (progressTask != null) {
            handler.removeCallbacks(progressTask);
        }
    }
    
    private void setViews(RemoteViews remoteViews) {
        widgetViews = remoteViews;
    }
    
    // true shows the play icon (idle) and false the pause icon. The change reaches the screen only
    // through a later pushWidgetUpdate of the same views.
    private void setPlayIcon(boolean playIcon) {
        int resId = playIcon ? R.drawable.ic_play : R.drawable.ic_pause;
        RemoteViews remoteViews = widgetViews == null ?
                new RemoteViews(appController.getPackageName(), R.layout.widget_podcast) : widgetViews;
        remoteViews.setImageViewResource(R.id.btn_wp_play, resId);
    }
    
    // The service is both started and bound; binding later triggers onServiceConnected and then
    // onServiceBound. Initiator 1006 is the tag onPlaybackStatus checks for. If either call
    // throws, the widget is reset to STOPPED with the play icon.
    private void startPlaybackService(final Context context, int index) {
        Intent intent = new Intent(context, MediaPlayerService.class);
        intent.putExtra("MEDIAPLAYER_INITIATOR", 1006);
        intent.putExtra("MEDIAPLAYER_INDEX", index);
        intent.putExtra("MEDIAPLAYER_REFRESH_LIST", true);
        intent.putParcelableArrayListExtra("MEDIAPLAYER_LIST", audioList);
        serviceStartFailed = false;
        try {
            context.startService(intent);
            appController.getApplicationContext().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            serviceStartFailed = true;
            setPlaybackState(PlaybackState.STOPPED);
            setPlayIcon(true);
            pushWidgetUpdate(context);
        }
    }
    
    // Unlike the service start, this asks not to refresh the list. The status sent is
    // playbackState before playAudio sets it to PLAYING.
    private void broadcastPlay(final Context context, int index) {
        Intent intent = new Intent("vip.gaus.drupal.pocket.PLAY_AUDIO");
        intent.putExtra("MEDIAPLAYER_INITIATOR", 1006);
        intent.putExtra("MEDIAPLAYER_INDEX", index);
        intent.putExtra("MEDIAPLAYER_STATUS", playbackState.toString());
        intent.putExtra("MEDIAPLAYER_REFRESH_LIST", false);
        intent.putParcelableArrayListExtra("MEDIAPLAYER_LIST", audioList);
        context.sendBroadcast(intent);
        pendingPlay = false;
    }
    
    // The index is decremented and then clamped, so stepping back from 0 gives -1 and then 0. The
    // 600 ms delay gives a freshly started service time to bind before playback is forced.
    private void skipPrevious(final Context context, final Intent intent) {
        currentIndex--;
        setCurrentIndex(currentIndex);
        if (!serviceBound) {
            startPlaybackService(context, currentIndex);
        }
        appController.getExecutor().mainThread().executeDelayed(() -> restartPlayback(context), 600);
    }
    
    private void restartPlayback(final Context context) {
        togglePlayback(context, currentIndex, true);
    }
    
    // Same flow as skipPrevious; stepping past the last item clamps back to 0.
    private void skipNext(final Context context, final Intent intent) {
        currentIndex++;
        setCurrentIndex(currentIndex);
        if (!serviceBound) {
            startPlaybackService(context, currentIndex);
        }
        appController.getExecutor().mainThread().executeDelayed(() -> replayCurrent(context), 600);
    }
    
    private void replayCurrent(final Context context) {
        togglePlayback(context, currentIndex, true);
    }
    
    private void onPlay(final Context context, final Intent intent) {
        final int offset = appController.getPlaybackState().getCurrentIndex();
        setPlayIcon(false);
        // Read before startPlaybackService, so it reflects whether the service already existed
        // before this press.
        final boolean running = MediaPlayerService.running;
        if (!serviceBound) {
            startPlaybackService(context, offset);
        }
        // A service started here plays on its first start. A running one gets force=false, so
        // pressing play on the current item pauses or resumes instead of restarting it.
        if (running) appController.getExecutor().mainThread().executeDelayed(() -> playIndexDelayed(context, offset), 610);
    }
    
    private void playIndexDelayed(final Context context, final int offset) {
        togglePlayback(context, offset, false);
    }
    
    // Marks PAUSED in both the shared state and the local copy, stops progress ticks, asks the
    // controller to stop audio, then redraws.
    private void onStop(final Context context, final Intent intent) {
        appController.getPlaybackState().setStatus(PlaybackState.PAUSED.toString());
        setPlayIcon(true);
        cancelProgressUpdate();
        playbackState = PlaybackState.PAUSED;
        appController.stopAudio();
        refreshWidgetViews(context);
    }
    
    // Does nothing without items. When the service is not bound, the play is queued for
    // onServiceBound unless the start failed.
    private void playAudio(final Context context, final int offset) {
        if (audioList == null || audioList.isEmpty()) {
            return;
        }
        if (!serviceBound) {
            startPlaybackService(context, offset);
            if (serviceStartFailed) {
                return;
            }
            // broadcast once the service has bound
            pendingIndex = offset;
            pendingPlay = true;
        } else {
            broadcastPlay(context, offset);
        }
        // Set to PLAYING right away, even when the broadcast was deferred until binding.
        setPlaybackState(PlaybackState.PLAYING);
        refreshWidgetViews(context);
    }
    
    // force always plays the given index. Otherwise a press on the index already stored in the
    // state toggles pause and resume on the service: stored 2, offset 2 while playing pauses. Any
    // other index starts that item.
    private void togglePlayback(final Context context, int index, boolean force) {
        if (force) {
            playAudio(context, index);
        } else {
            final int nowPlaying = appController.getPlaybackState().getCurrentIndex();
            if (mediaService != null && index == nowPlaying) {
                if (mediaService.isPlaying()) {
                    mediaService.pausePlayback();
                    setPlaybackState(PlaybackState.PAUSED);
                } else {
                    mediaService.resumePlayback();
                    setPlaybackState(PlaybackState.PLAYING);
                    scheduleProgressUpdate();
                    pushWidgetUpdate(context);
                }
            } else {
                playAudio(context, index);
            }
        }
        playToggle = !playToggle;
    }
    
    // Progress ticks continue only for PLAYING and RESUMED; PAUSED, STOPPED or COMPLETED set the
    // stop flag, so the next tick cancels itself.
    private void setPlaybackState(PlaybackState playbackState) {
        appController.getPlaybackState().setStatus(playbackState.toString());
        this.playbackState = playbackState;
        progressStopped = !this.playbackState.equals(PlaybackState.PLAYING) && !this.playbackState.equals(PlaybackState.RESUMED);
    }
    
    // Only broadcasts tagged with initiator 1006 are handled. The status must be the name of a
    // PlaybackState constant, since valueOf throws on any other string and on null.
    private void onPlaybackStatus(final Context context, final Intent intent) {
        final int sender = intent.getIntExtra("MEDIAPLAYER_INITIATOR", -1);
        if (sender != 1006) {
            return;
        }
        playbackStatus = intent.getStringExtra("MEDIAPLAYER_PLAYBACK_STATUS");
        intent.getIntExtra("MEDIAPLAYER_INDEX", 0);
        switch (PlaybackState.valueOf(playbackStatus)) {
            case PLAYING:
            case RESUMED:
                setPlayIcon(false);
                pushWidgetUpdate(context);
                break;
            case PAUSED:
                setPlayIcon(true);
                pushWidgetUpdate(context);
                break;
            case COMPLETED:
                setPlaybackState(PlaybackState.COMPLETED);
                setPlayIcon(true);
                pushWidgetUpdate(context);
                break;
            case STOPPED:
                setPlaybackState(PlaybackState.STOPPED);
                setPlayIcon(true);
                pushWidgetUpdate(context);
                break;
            // Any other state only stops the progress ticks and leaves the icon unchanged.
            default:
                progressStopped = true;
                break;
        }
    }
    
    // Flushes a play deferred by playAudio, using the application context because the receiver's
    // context is not kept.
    @Override
    public void onServiceBound(final MediaPlayerService service) {
        setMediaService(service);
        setBound(true);
        if (pendingPlay) {
            broadcastPlay(appController.getApplicationContext(), pendingIndex);
        }
    }
    
    public void setListener(final ServiceListener listener) {
        this.listener = listener;
    }
    
    // Runs on the handler every 1001 ms. It stops itself when the service is unbound, missing,
    // flagged stopped, not playing or reports no positive duration.
    private class ProgressUpdater implements Runnable {
        @Override public void run() {
            if (!serviceBound || mediaService == null || progressStopped) {
                cancelProgressUpdate();
                return;
            }
            if (!mediaService.isPlaying() || mediaService.getDuration() <= 0) {
                cancelProgressUpdate();
                return;
            }
            final long duration = mediaService.getDuration();
            final long elapsed = mediaService.getCurrentPosition();
            totalTimeText = TextFormatter.formatDuration(duration);
            elapsedTimeText = TextFormatter.formatDuration(elapsed);
            // Without shared views, the texts go to a new instance that only this push sends.
            final RemoteViews widgetViewsImpl = widgetViews == null ?
                    new RemoteViews(appController.getPackageName(), R.layout.widget_podcast) : widgetViews;
            widgetViewsImpl.setTextViewText(R.id.wp__elapsed_time, elapsedTimeText);
            widgetViewsImpl.setTextViewText(R.id.wp__total_time, totalTimeText);
            // Reposts before pushing, so the one-second chain goes on while the conditions above
            // hold.
            handler.postDelayed(this, 1001L);
            pushWidgetUpdate(appController.getApplicationContext());
        }
    }
}
