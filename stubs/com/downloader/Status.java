// Stand-in for PRDownloader's Status (com.downloader), which no registry serves: the state of a
// download id; UNKNOWN once it has ended or was never given.
package com.downloader;

public enum Status {
    QUEUED, RUNNING, PAUSED, COMPLETED, CANCELLED, FAILED, UNKNOWN
}
