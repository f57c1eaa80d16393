/*
 * Drives a home-screen widget that shows one article from the app's shared playback list and reads
 * articles aloud through AppSpeechService. Every custom widget action passes through onReceive,
 * which first calls initWidget to load the article list and build the single shared RemoteViews,
 * then dispatches to navigation, share, play or pause handling. The article index and playback
 * status are stored in the application's playback state, so they carry over between the separate
 * provider instances the system creates for each broadcast. Play, previous and next bind the
 * speech service when needed and start playback after a 600 ms delay, which gives the asynchronous
 * binding time to connect. The service reports back with WIDGET_ARTICLE_PLAYBACK broadcasts tagged
 * with initiator 1004, and those only swap the play or pause icon.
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
import android.os.IBinder;
import android.view.View;
import android.widget.RemoteViews;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import vip.gaus.drupal.pocket.db.entity.Article;
import vip.gaus.drupal.pocket.free.R;
import vip.gaus.drupal.pocket.common.PlaybackState;
import vip.gaus.drupal.pocket.ui.ActivityMain;
import vip.gaus.drupal.pocket.util.CommonUtils;
import vip.gaus.drupal.pocket.util.Logger;
import vip.gaus.drupal.pocket.widget.AppSpeechService;
import vip.gaus.web.HtmlUtils;

/*
    Handle widget interactions
    Article list and TTS article reading/playback
 */
public class AppWidgetArticle extends AppWidgetProvider {

    /**
     * Shared by every instance and built once in initWidget; pushUpdate sends this same object to
     * every widget of this provider, so per-widget differences exist only in the click intents.
     */
    private static RemoteViews remoteViews;
    private AppController app;
    private ArrayList<Article> articles;
    /**
     * Static copy of the shown article's index, kept equal to the persisted index by
     * setCurrentIndex; it is -1 until the first clamp turns it into a valid position.
     */
    public static int currentIndex = -1;
    /**
     * Last status string received from the speech service in onPlaybackBroadcast.
     */
    private String playbackStatus;
    /**
     * Last state passed to setPlaybackState, and sent as SPEECH_STATUS by broadcastPlay.
     */
    private PlaybackState playbackState;

    /**
     * Monitor held by onServiceConnected while it publishes speechService and serviceBound.
     */
    private static final Object lock = new Object();
    /**
     * Static so that a binding made while handling one broadcast is still visible to the instances
     * that handle later broadcasts.
     */
    private static AppSpeechService speechService;
    private static boolean serviceBound = false;
    /**
     * Flipped on every playArticle call.
     */
    private boolean toggled = false;

    /**
     * The system creates receivers through this public no-argument constructor, so app starts null
     * and is filled in by initApp.
     */
    public AppWidgetArticle(){}

    private AppWidgetArticle(Application application) {
        this.app = (AppController) application;
    }

    /*
        Run initialize processes
     */
    private void initApp() {
        // Check if Application instance is available
        if (null == app) {
            // Instances created by the system get the application from the singleton.
            app = AppController.getInstance();
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        final String action = intent.getAction();
        // Only these seven actions load state and are handled here; any other action, such as the
        // standard widget updates, goes straight to super.onReceive.
        if (!CommonUtils.isBlank(action) && (
                action.equals("vip.gaus.drupal.pocket.action.WIDGET_ARTICLE_PLAYBACK")
            || action.equals("vip.gaus.drupal.pocket.action.WIDGET_ARTICLE_PREV")
            || action.equals("vip.gaus.drupal.pocket.action.WIDGET_ARTICLE_NEXT")
            || action.equals("vip.gaus.drupal.pocket.action.WIDGET_ARTICLE_PLAY")
            || action.equals("vip.gaus.drupal.pocket.action.WIDGET_ARTICLE_STOP")
            || action.equals("vip.gaus.drupal.pocket.action.WIDGET_ARTICLE_TO_ACTIVITY")
            || action.equals("vip.gaus.drupal.pocket.action.WIDGET_ARTICLE_SHARE")
        )) {
            // Must come first: on a fresh instance app and articles are still null, and the
            // handlers below depend on both.
            initWidget(context);
            switch (action) {
                case "vip.gaus.drupal.pocket.action.WIDGET_ARTICLE_TO_ACTIVITY":
                    // A missing widget id extra falls back to 0.
                    int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
                    openMainActivity(context, appWidgetId);
                    break;
                case "vip.gaus.drupal.pocket.action.WIDGET_ARTICLE_SHARE":
                    Article article = currentArticle();
                    ShareUtils.shareArticle(context, article);
                    break;
                case "vip.gaus.drupal.pocket.action.WIDGET_ARTICLE_PLAYBACK":
                    onPlaybackBroadcast(context, intent);
                    break;
                case "vip.gaus.drupal.pocket.action.WIDGET_ARTICLE_STOP":
                    onPauseRequested(context, intent);
                    break;
                case "vip.gaus.drupal.pocket.action.WIDGET_ARTICLE_PREV":
                    // Previous, next and play first stop any podcast playback, then change the
                    // article or toggle speech.
                    releasePlayer();
                    playPrevious(context, intent);
                    break;
                case "vip.gaus.drupal.pocket.action.WIDGET_ARTICLE_NEXT":
                    releasePlayer();
                    playNext(context, intent);
                    break;
                case "vip.gaus.drupal.pocket.action.WIDGET_ARTICLE_PLAY":
                    releasePlayer();
                    onPlayRequested(context, intent);
                    break;
            }
        }

        // Lets AppWidgetProvider route standard widget broadcasts on to onUpdate, onEnabled,
        // onDisabled and onRestored.
        super.onReceive(context, intent);
    }

    /*
        Bind widget buttons correctly
     */
    void setupWidget(Context context, int appWidgetId) {
        // Attaches this widget's click intents, then redraws and pushes the shared views.
        setClickIntents(context, appWidgetId);
        refreshWidget(context);
    }

    private void refreshWidget(Context context) {
        // Views are filled in before the push, so the widget never receives stale text from this
        // call.
        updateViews();
        pushUpdate(context);
    }

    private void updateViews() {
        // Clamps the static index into range and persists it, so that currentArticle, which reads
        // the persisted index, picks the same article; on first use -1 becomes 0.
        setCurrentIndex(currentIndex);
        final Article article = currentArticle();
        // With no article loaded, the views stay as they are, and refreshWidget still pushes them.
        if (null == article) { return; }

        final String link = article.getImageUrl();
        final String title = article.getFeedTitle();
        final String plainFeed = article.getFeed();
        final long feedId = article.getFeedId();
        // For feed id 1, show the shortened title together with $plainFeed
        final String feed = (feedId == 1 && !CommonUtils.isBlank(title) && !CommonUtils.isBlank(plainFeed)) ?
                String.format("%s @ %s", HtmlUtils.ellipsize(title, 60), plainFeed ) : title;
        // A blank feed title shows the plain feed name whatever the feed id; for example feed id 1
        // with title "News" and feed "Site" gives "News @ Site", while a blank title gives "Site".
        final String articleFeed = (CommonUtils.isBlank(article.getFeedTitle())) ? plainFeed : feed;
        // The title view shows the image URL value run through HtmlUtils.fromHtml, or the raw
        // value when it is blank.
        final String articleTitle = (!CommonUtils.isBlank(link)) ? HtmlUtils.fromHtml(link) : link;

        remoteViews.setTextViewText(R.id.btn_wa_feed, articleFeed);
        remoteViews.setTextViewText(R.id.wa__title, articleTitle);

        // Previous is hidden on the first article and next on the last; with 5 articles, index 4
        // hides next. With an empty list the next button keeps its previous visibility.
        remoteViews.setViewVisibility(R.id.btn_wa_prev, currentIndex == 0 ? View.GONE : View.VISIBLE);
        if (null != articles && !articles.isEmpty()) {
            remoteViews.setViewVisibility(R.id.btn_wa_next, currentIndex == articles.size() - 1 ? View.GONE : View.VISIBLE);
        }
        // INVISIBLE rather than GONE, so the play button keeps its space in the layout while
        // playback is turned off in settings.
        remoteViews.setViewVisibility(R.id.btn_wa_play, (!isReady()) ? View.INVISIBLE : View.VISIBLE);

        // Update feed status indicator
        updateTotalText();

        remoteViews.setEmptyView(R.id.wa__content, R.id.wa__empty_icon);
    }

    protected void updateTotalText() {
        // If remoteViews yet is null, what use is there to update a null object! just return!!
        if (null == remoteViews) { return; }
        if (null != articles && !articles.isEmpty()) {
            // The count is one-based: index 2 of 7 articles shows "3/7".
            final String totalText = String.format("%d/%d", currentIndex + 1, articles.size());
            remoteViews.setTextViewText(R.id.wa__total_item, totalText);
            remoteViews.setViewVisibility(R.id.wa__total_item, View.VISIBLE);
        } else {
            remoteViews.setViewVisibility(R.id.wa__total_item, View.GONE);
        }
    }

    //Link button intents with #Ids
    private void setClickIntents(Context context, int appWidgetId) {
        // Main Icon and Header
        remoteViews.setOnClickPendingIntent(R.id.btn_wa_logo, toActivityPendingIntent(context, appWidgetId));

        // Share button
        remoteViews.setOnClickPendingIntent(R.id.btn_wa_share, sharePendingIntent(context, appWidgetId));
        // Play controls + previous, next
        remoteViews.setOnClickPendingIntent(R.id.btn_wa_play, playPendingIntent(context, appWidgetId));
        // Play, previous and next all use the widget id as request code; they stay distinct
        // PendingIntents because their actions differ.
        remoteViews.setOnClickPendingIntent(R.id.btn_wa_prev, prevPendingIntent(context, appWidgetId));
        remoteViews.setOnClickPendingIntent(R.id.btn_wa_next, nextPendingIntent(context, appWidgetId));

        // Article details panel
        remoteViews.setOnClickPendingIntent(R.id.btn_wa_feed, toActivityPendingIntent(context, appWidgetId));
        // The logo, feed label and title all send the TO_ACTIVITY broadcast, which opens the main
        // activity.
        remoteViews.setOnClickPendingIntent(R.id.wa__title, toActivityPendingIntent(context, appWidgetId));
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // initWidget attaches intents for all current ids the first time the views are built; the
        // loop then covers the ids in this update, and each setupWidget pushes to every widget of
        // the provider.
        initWidget(context);
        for(int appWidgetId : appWidgetIds) {
            setupWidget(context, appWidgetId);
        }
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }

    @Override
    public void onRestored(Context context, int[] oldWidgetIds, int[] newWidgetIds) {
        // After a restore the widgets have new ids, so the click intents are attached for those
        // ids.
        initWidget(context);
        for(int id : newWidgetIds) {
            setupWidget(context, id);
        }
        super.onRestored(context, oldWidgetIds, newWidgetIds);
    }

    /*
        Pending primary button intents
    */
    public PendingIntent playPendingIntent(Context context, int appWidgetId) {
        Intent intent = new Intent(context, AppWidgetArticle.class);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        intent.setAction("vip.gaus.drupal.pocket.action.WIDGET_ARTICLE_PLAY");

        // FLAG_UPDATE_CURRENT replaces the extras of an existing matching PendingIntent, so the
        // widget id extra stays current.
        return PendingIntent.getBroadcast(context, appWidgetId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public PendingIntent prevPendingIntent(Context context, int appWidgetId) {
        Intent intent = new Intent(context, AppWidgetArticle.class);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        intent.setAction("vip.gaus.drupal.pocket.action.WIDGET_ARTICLE_PREV");

        return PendingIntent.getBroadcast(context, appWidgetId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public PendingIntent nextPendingIntent(Context context, int appWidgetId) {
        Intent intent = new Intent(context, AppWidgetArticle.class);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        intent.setAction("vip.gaus.drupal.pocket.action.WIDGET_ARTICLE_NEXT");

        return PendingIntent.getBroadcast(context, appWidgetId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /*
        Pending click navigation button intents
     */

    //Point to open MainActivity
    private PendingIntent toActivityPendingIntent(Context context, int appWidgetId) {
        Intent intent = new Intent(context, AppWidgetArticle.class);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        intent.setAction("vip.gaus.drupal.pocket.action.WIDGET_ARTICLE_TO_ACTIVITY");
        // With flags 0, an existing matching PendingIntent is reused with the extras it was first
        // created with.
        return PendingIntent.getBroadcast(context, appWidgetId, intent, 0);
    }

    //Send MainActivity a HOME opening intent
    @SuppressWarnings("ConstantConditions")
    private void openMainActivity(Context context, int appWidgetId) {
        final Article article = currentArticle();
        // Without a loaded article the tap opens nothing.
        if (null == article) { return; }

        // Read only for the log line below.
        int playbackIndex = app.getPlaybackState().getArticleIndex();
        Intent intent = new Intent(context, ActivityMain.class);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        intent.putExtra("SPEECH_INDEX", currentIndex);
        intent.putExtra("SPEECH_DATA", article);
        intent.putExtra("EXTRA_WIDGET_FEED", article.getFeed());
        intent.setAction("vip.gaus.drupal.pocket.action.ACTIVITY_GOHOME");
        // NEW_TASK is required because a receiver context is not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);

        Logger.log("AppWidgetArticle", "buildButtonHome article: " + playbackIndex + "x" + currentIndex);

        // Uses the intent's own URI form as its data, so intents that differ in their extras also
        // differ in their data.
        intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
        try {
            // If no activity can handle the intent, the tap does nothing.
            context.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
            // No app to handle the intent!
        }
    }

    private PendingIntent sharePendingIntent(Context context, int appWidgetId) {
        Intent intent = new Intent(context, AppWidgetArticle.class);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        intent.setAction("vip.gaus.drupal.pocket.action.WIDGET_ARTICLE_SHARE");

        return PendingIntent.getBroadcast(context, appWidgetId, intent, 0);
    }

    private void releasePlayer() {
        // When playback is disabled in settings, other players are left running.
        if (!isReady()) { return; }
        //Release player on other widgets
        app.stopPodcastActivity();
        app.stopPodcastWidget();
    }

    private void playPrevious(final Context context, Intent intent) {
        // Pre-decrement, then clamp: previous on the first article gives -1, which clamps to 0 and
        // replays the first article.
        setCurrentIndex(--currentIndex);
        updateTotalText();

        if (isReady()) {

            // Binding is asynchronous; the 600 ms delay below gives onServiceConnected time to set
            // serviceBound before playback starts.
            if (!serviceBound) {
                bindSpeechService(context, currentIndex);
            }

            // The delayed task keeps this instance, because its articles list is what
            // playCurrentArticle reads.
            AppWidgetArticle widgetArticle = this;
            app.getExecutor().mainThread().executeDelayed(() -> widgetArticle.playCurrentArticle(context), 600);
        } else {
            //Refresh UI for no article available
            refreshWidget(context);
        }
    }

    /**
     * Passes isNew as true, so playArticle always goes through playNew, which starts the selected
     * article rather than toggling.
     */
    private void playCurrentArticle(Context context) {
        playArticle(context, currentIndex, true);
        refreshWidget(context);
    }

    private void playNext(final Context context, Intent intent) {
        // Next on the last article wraps: with 5 articles index 4 becomes 5, which clamps to 0.
        setCurrentIndex(++currentIndex);
        updateTotalText();

        if (isReady()) {

            if (!serviceBound) {
                bindSpeechService(context, currentIndex);
            }

            AppWidgetArticle widgetArticle = this;
            app.getExecutor().mainThread().executeDelayed(() -> widgetArticle.replayCurrentArticle(context), 600);
        } else {
            //Refresh UI for no article available
            refreshWidget(context);
        }
    }

    /**
     * Like playCurrentArticle: starts the selected article, then redraws.
     */
    private void replayCurrentArticle(Context context) {
        playArticle(context, currentIndex, true);
        refreshWidget(context);
    }

    @SuppressWarnings("ConstantConditions")
    private void onPlayRequested(final Context context, Intent intent) {
        // The play button is ignored while playback is disabled in settings.
        if (!isReady()) { return; }

        // Uses the persisted index, not currentIndex, as the article to start.
        @SuppressWarnings("ConstantConditions") final int playbackIndex = app.getPlaybackState().getArticleIndex();
        if (!serviceBound) {
            bindSpeechService(context, playbackIndex);
            Logger.log("AppWidgetArticle", "doOnPlay mServiceBound 1: " + serviceBound);
        }

        app.getExecutor().mainThread().executeDelayed(() -> {
            // isNew is false, so an already bound service toggles between pause and resume, and an
            // unbound one starts the article.
            playArticleAt(context, playbackIndex);
        }, 600);
    }

    private void playArticleAt(Context context, int playbackIndex) {
        playArticle(context, playbackIndex, false);
        refreshWidget(context);
    }

    @SuppressWarnings("ConstantConditions")
    private void onPauseRequested(Context context, Intent intent) {
        //Fetch recent playback status from instance
        String status = app.getPlaybackState().getArticleStatus();
        // A stop request goes to the app only when the stored status is PLAYING; in every case the
        // state ends as PAUSED.
        if (!CommonUtils.isBlank(status) && status.equals(PlaybackState.PLAYING.toString())) {
            playbackState = PlaybackState.PAUSED;
            app.stopSpeech();
            // Pushes the shared views without changing them; the icon changes when the service
            // reports back.
            pushUpdate(context);
        }
        setPlaybackState(PlaybackState.PAUSED);
    }

    private void broadcastPlay(Context context, int index) {
        // Clamps and persists the index before the article is looked up.
        setCurrentIndex(index);
        Article article = currentArticle();

        if (null == article) {
            Logger.log("AppWidgetArticle", "broadcastPlay failed");
            return;
        }

        Logger.log("AppWidgetArticle", "broadcastPlay passed");

        // The play request goes out as a broadcast carrying the article itself, not only its
        // index.
        Intent speechIntent = new Intent("vip.gaus.drupal.pocket.PLAY_SPEECH");
        // 1004: request comes from this widget
        speechIntent.putExtra("SPEECH_INITIATOR", 1004);
        speechIntent.putExtra("SPEECH_INDEX", index);
        speechIntent.putExtra("SPEECH_DATA", article);
        // When the service is already bound, playNew calls this before recording PLAYING, so the
        // previous state is sent; on the timer path PLAYING has already been recorded.
        speechIntent.putExtra("SPEECH_STATUS", playbackState);
        // Unlike the service start in bindSpeechService, which asks for a list refresh.
        speechIntent.putExtra("SPEECH_REFRESH_LIST", false);
        context.sendBroadcast(speechIntent);
    }

    //Start and bind to speech service
    private Intent bindSpeechService(Context context, int index) {
        // Returns the service intent on success and null on failure; callers check for null.
        Intent serviceIntent = new Intent(context, AppSpeechService.class);
        serviceIntent.putExtra("SPEECH_INITIATOR", 1004);
        serviceIntent.putExtra("SPEECH_REFRESH_LIST", true);
        try {
            context.startService(serviceIntent);
            // Bind through the application context because a receiver's context may not bind
            // services. Any failure here, including from startService, is logged, serviceBound
            // stays false and null is returned.
            app.getApplicationContext().bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        } catch(Exception e) {
            Logger.log("AppWidgetArticle", "bindSpeechService failed: " + e);
            return null;
        }

        return serviceIntent;
    }

    private void setArticles(ArrayList<Article> feeds) {
        this.articles = feeds;
    }

    /*
        Load the article list and create widget RemoteViews against layout
     */
    private void initWidget(Context context) {
        initApp();
        ArrayList<Article> articles = app.getPlaybackState().getArticleList();

        // A null or empty list leaves this instance's articles as they were, which is null on a
        // fresh instance.
        if (null != articles && !articles.isEmpty()) {
            setArticles(articles);
        }

        // Built once per process; click intents are attached for every widget of this provider
        // that exists at that moment.
        if (remoteViews == null) {
            //Widget layout
            remoteViews = new RemoteViews(app.getPackageName(), R.layout.widget_article);
            for (int id : AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, AppWidgetArticle.class))) {
                setClickIntents(context, id);
            }
        }
    }

    //Persist curr feed index
    private void setCurrentIndex(int index) {
        // Any index outside 0..count-1 becomes 0, including every index when the list is empty;
        // for example 7 with 5 articles becomes 0.
        if (index > articleCount() - 1 || index < 0) {index = 0; }

        app.getPlaybackState().setArticleIndex(index);
        currentIndex = index;
    }

    private Article currentArticle() {
        if (null == articles) {
            return null;
        }

        // Reads the persisted index rather than the static field; both are set together in
        // setCurrentIndex.
        int index = app.getPlaybackState().getArticleIndex();
        //Fall back to the first article if out of bounds
        if (index > articleCount() - 1 || index < 0) {index = 0; }
        final Article currentArticle = articles.get(index);
        return currentArticle;
    }

    public void pushUpdate(Context context) {
        ComponentName theWidget = new ComponentName(context, AppWidgetArticle.class);
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        // Updating by ComponentName sends the same views to every widget of this provider.
        manager.updateAppWidget(theWidget, remoteViews);
    }

    @Override
    public void onEnabled(Context context) {
        // The first widget placed builds the shared views.
        initWidget(context);
    }

    @Override
    public void onDisabled(Context context) {
        // Called when the last widget of this provider is removed. Unbinds only if a binding was
        // recorded, by this or an earlier instance.
        if (serviceBound) {
            context.getApplicationContext().unbindService(serviceConnection);
            serviceBound = false;
            if (null != speechService) {
                speechService.stopSpeech();
            }
        }

        if (null != articles) {
            // The next broadcast reloads the list in initWidget.
            articles.clear();
        }
    }

    private int articleCount() {
        // 0 for a null or empty list.
        return (null != articles && !articles.isEmpty()) ? articles.size() : 0;
    }

    private boolean isReady() {
        // Readiness depends only on the playback setting, not on whether the service is bound.
        return app.getSettings().isPlaybackEnabled();
    }

    private void setPlayIcon(boolean playing) {
        // true shows the play icon and false shows the pause icon; before any views exist, the
        // icon is set on a fresh RemoteViews instead of the shared one.
        final int drawable = playing ? R.drawable.ic_play : R.drawable.ic_pause;
        (null == remoteViews ? new RemoteViews(app.getPackageName(), R.layout.widget_article) : remoteViews)
                .setImageViewResource(R.id.btn_wa_play, drawable);
    }

    //Manage speech service
    private void playNew(final Context context, final int index) {
        // With no articles nothing is started and the state stays unchanged.
        if (null == articles || articles.isEmpty()) { return; }

        if (!serviceBound) {
            // On a bind failure the method returns before PLAYING is recorded.
            if (null == bindSpeechService(context, index)) { return; }
            // The timer runs once on its own thread: after 600 ms it plays only if the connection
            // has arrived by then, and cancel stops the timer thread.
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                public void run() {
                    timer.cancel();
                    if (serviceBound) {
                        broadcastPlay(context, index);
                        Logger.log("AppWidgetArticle", "playNew mServiceBound on mainThreadDelayed");
                    }
                }
            }, 600);
            Logger.log("AppWidgetArticle", "playNew NO mServiceBound");
        } else {//Service still alive. So just notify it.
            Logger.log("AppWidgetArticle", "playNew YES mServiceBound");
            broadcastPlay(context, index);
        }
        // PLAYING is recorded at once, even on the timer path where the broadcast comes 600 ms
        // later.
        setPlaybackState(PlaybackState.PLAYING);
    }

    private void playArticle(Context context, int index, boolean isNew) {
        // A new play always starts the article; otherwise a connected service is toggled, and a
        // missing one is started.
        if (isNew) {//First play
            //Start service and play
            playNew(context, index);
            Logger.log("AppWidgetArticle", "playArticle  playNew isNew 4 called");
        } else if (null != speechService && serviceBound) {
                toggleMedia();
        } else {    //Start service and play
            playNew(context, index);
            Logger.log("AppWidgetArticle", "playArticle  playNew 3 called");
        }

            toggled = !toggled;
    }

    private void toggleMedia() {
        // Status comes from the shared playback state, so it reflects changes made by other
        // components as well.
        String status = app.getPlaybackState().getArticleStatus();
        final Article article = currentArticle();
        // A PLAYING or RESUMED status pauses. Any other status, blank included, replays the
        // current article and is recorded as RESUMED.
        if (!CommonUtils.isBlank(status) && (status.equals(PlaybackState.PLAYING.toString()) || status.equals(PlaybackState.RESUMED.toString()))) {
            // Uses speechService directly; playArticle calls this only when the service is
            // non-null and bound.
            speechService.pauseSpeech();
            setPlaybackState(PlaybackState.PAUSED);
            Logger.log("AppWidgetArticle", "playArticle  pauseMedia called: mService");
        } else {
            speechService.playArticle(article);
            setPlaybackState(PlaybackState.RESUMED);
            Logger.log("AppWidgetArticle", "playArticle  resumeMedia called mService");
        }
    }

    @SuppressWarnings("ConstantConditions")
    private void setPlaybackState(PlaybackState state) {
        // Persists the state as a string for other components, and keeps a copy in the instance
        // field for broadcastPlay.
        app.getPlaybackState().setArticleStatus(state.toString());
        playbackState = state;
    }

    /*
        Manage service binding and playback
    */
    private static final ServiceConnection serviceConnection = new ServiceConnection() {
        // One static connection is used both here and for unbindService in onDisabled, which must
        // receive the same object that was bound.
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Another binder type leaves speechService and serviceBound unchanged.
            if (service instanceof AppSpeechService.SpeechBinder) {
                synchronized (lock) {
                    speechService = ((AppSpeechService.SpeechBinder) service).getService();
                    serviceBound = true;
                    lock.notifyAll();
                }
            }
            Logger.log("AppWidgetArticle", "mServiceConnection onServiceConnected called");
        }
        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only the flag is cleared; speechService keeps its last reference, and the next play
            // binds again.
            serviceBound = false;
            Logger.log("AppWidgetArticle", "mServiceConnection onServiceDisconnected called");
        }
    };

    private void onPlaybackBroadcast(Context context, Intent intent) {
        int initiator = intent.getIntExtra("SPEECH_INITIATOR", -1);
        // Broadcasts without initiator 1004 are ignored, so status reports meant for other
        // components leave the icon unchanged.
        if (initiator != 1004) {
            return;
        }

        // PlaybackState.valueOf throws on a missing or unknown status string.
        playbackStatus = intent.getStringExtra("SPEECH_PLAYBACK_STATUS");
        int index = intent.getIntExtra("SPEECH_INDEX", 0);
        //Update symbol depending on service media state
        switch (PlaybackState.valueOf(playbackStatus)) {
            // PLAYING and RESUMED show the pause icon; PAUSED, COMPLETED and STOPPED show the play
            // icon; each case pushes the change to all widgets.
            case PLAYING:
                Logger.log("AppWidgetArticle", "onPlaybackBroadCastReceiver status PLAYING: " + index);
                setPlayIcon(false);
                pushUpdate(context);
                break;
            case PAUSED:
                Logger.log("AppWidgetArticle", "onPlaybackBroadCastReceiver status PAUSED: " + index);
                setPlayIcon(true);
                pushUpdate(context);
                break;
            case RESUMED:
                Logger.log("AppWidgetArticle", "onPlaybackBroadCastReceiver status RESUMED: " + index);
                setPlayIcon(false);
                pushUpdate(context);
                break;
            case COMPLETED:
                Logger.log("AppWidgetArticle", "onPlaybackBroadCastReceiver status UPDATED: " + index);
                setPlayIcon(true);
                pushUpdate(context);
                break;
            case STOPPED:
                Logger.log("AppWidgetArticle", "onPlaybackBroadCastReceiver status STOPPED: " + index);
                setPlayIcon(true);
                pushUpdate(context);
                break;
        }
        Logger.log("AppWidgetArticle", "onPlaybackBroadCastReceiver called: " + index);
    }

}
