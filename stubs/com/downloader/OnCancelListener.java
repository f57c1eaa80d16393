// Stand-in for PRDownloader's OnCancelListener (com.downloader), which no registry serves: told on the main
// thread when a download is cancelled.
package com.downloader;

public interface OnCancelListener {
    void onCancel();
}
