// Stand-in for PRDownloader's OnPauseListener (com.downloader), which no registry serves: told on the main
// thread when a download is paused.
package com.downloader;

public interface OnPauseListener {
    void onPause();
}
