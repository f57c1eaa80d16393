/*
 * Seven states a download can report, from queued through failed.
 */
package vip.gaus.model;

public enum DownloadState {
    QUEUED, RUNNING, PAUSED, COMPLETED, CANCELLED, UNKNOWN, FAILED
}
