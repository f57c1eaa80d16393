/*
 * Base for the app's activities. onCreate copies shared services from the AppController singleton
 * into protected fields, then restores the current tab from the saved bookmark position. Starting
 * an activity plays a slide transition, and finishing or going back plays the reverse one. The
 * toast helpers post to the UI thread so background code can call them, and logEvent reports a
 * Firebase select-content event.
 */
package vip.gaus.drupal.pocket.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;

import vip.gaus.drupal.pocket.AppController;
import vip.gaus.drupal.pocket.AppExecutors;
import vip.gaus.drupal.pocket.AppPrefs;
import vip.gaus.drupal.pocket.EntitySaver;
import vip.gaus.drupal.pocket.ItemActionController;
import vip.gaus.drupal.pocket.PocketRepository;
import vip.gaus.drupal.pocket.PreferenceStore;
import vip.gaus.drupal.pocket.db.AppDatabase;
import vip.gaus.drupal.pocket.free.R;

/**
 * Base activity holding the shared services, transitions, toasts and analytics.
 */

public abstract class BaseActivity extends AppCompatActivity {

    protected FirebaseAnalytics analytics;
    protected AppController app;
    protected ItemActionController contentHelper;
    protected PocketRepository preferences;
    protected AppExecutors executors;
    protected AppDatabase database;
    protected PreferenceStore mediaHelper;
    protected AppPrefs prefs;
    protected EntitySaver userHelper;

    /**
     * currentTab starts at 0 and requestedTab at -1 until setRequestedTab stores a value.
     */
    protected int currentTab = 0, requestedTab = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Services must be bound first because applyTheme reads prefs.
        initServices();

        applyTheme();
    }

    private void initServices() {
        // Services are fetched only once per activity instance. Each field holds the getter
        // assigned to it below, for example preferences holds getAnalytics() and contentHelper
        // holds getAppPrefs().
        if(app == null) {

            analytics = FirebaseAnalytics.getInstance(this);

            // initialize the services used by the app
            app = AppController.getInstance();
            preferences = app.getAnalytics();
            executors = app.getExecutor();

            database = app.getDatabase();
            prefs = app.getSettings();
            contentHelper = app.getAppPrefs();

            userHelper = app.getDownloader();
            mediaHelper = app.getPlaybackState();

        }
    }

    private void applyTheme() {
        // Reads the stored bookmark position and uses it directly as the current tab index.
        int position = prefs.getBookmarkPos();
        setCurrentTab(position);
    }

    public void setRequestedTab(int requestedTab) {
        this.requestedTab = requestedTab;
    }

    /**
     * Maps a saved position to a tab index.
     *
     * @param position The saved position
     * @return The tab index
     */
    public int getLastPosition(int position) {
        return prefs.getBookmarkPosFor(position);
    }

    public void setCurrentTab(int currentTab) {
        this.currentTab = currentTab;
    }


    @Override
    public void finish() {
        super.finish();
        // overridePendingTransition must run right after finish or startActivity to replace the
        // default window animation for that transition.
        overrideExitAnimation();
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overrideEnterAnimation();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overrideExitAnimation();
    }


    protected void overrideEnterAnimation(){
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }

    protected void overrideExitAnimation(){
        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
    }

    public void showToastRes(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_LONG).show();
    }

    public void showToastResAsync(int resId) {
        // Posting through runOnUiThread lets worker threads call this, since a Toast has to be
        // made on a thread with a Looper.
        runOnUiThread(()-> showToastRes(resId));
    }

    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    public void showMessage(String message) {
        runOnUiThread(()-> showToast(message));
    }

    public void showMessage(int resId) {
        // The string is resolved on the calling thread, and only the toast itself is posted.
        showMessage(getString(resId));
    }

    protected void logEvent(String id, String name, String contentType){
        // Any exception while logging is swallowed, so analytics problems never reach the caller.
        try {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, id);
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, name);
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, contentType);
            analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
        }catch (Exception ignored){}
    }

}
