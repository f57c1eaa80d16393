// Stand-in for PRDownloader's OnStartOrResumeListener (com.downloader), which no registry serves: told on the main
// thread when a download is started or resumed.
package com.downloader;

public interface OnStartOrResumeListener {
    void onStartOrResume();
}
