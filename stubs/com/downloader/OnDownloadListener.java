// Stand-in for PRDownloader's OnDownloadListener (com.downloader), which no registry serves: told
// on the main thread when a download ends, written in full or failed.
package com.downloader;

public interface OnDownloadListener {
    void onDownloadComplete();

    void onError(Error error);
}
