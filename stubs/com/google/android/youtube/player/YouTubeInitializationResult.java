/*
 * Stand-in for the YouTube Android Player API's initialization result. The stand-in player
 * fragment has no YouTube service to bind to, so it reports SERVICE_MISSING, which this
 * stand-in cannot resolve for the user (no install path is offered).
 */
package com.google.android.youtube.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

public enum YouTubeInitializationResult {
    SUCCESS, SERVICE_MISSING;

    public boolean isUserRecoverableError() {
        return false;
    }

    public Dialog getErrorDialog(Activity activity, int requestCode) {
        return new AlertDialog.Builder(activity).setMessage(name()).create();
    }
}
