// Stand-in for PRDownloader's OnProgressListener (com.downloader), which no registry serves: told
// on the main thread how many bytes a download has.
package com.downloader;

public interface OnProgressListener {
    void onProgress(Progress progress);
}
