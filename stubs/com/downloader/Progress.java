// Stand-in for PRDownloader's Progress (com.downloader), which no registry serves: bytes written
// so far and the whole length (-1 while the server gives none).
package com.downloader;

public class Progress {
    public long currentBytes;
    public long totalBytes;

    public Progress(long currentBytes, long totalBytes) {
        this.currentBytes = currentBytes;
        this.totalBytes = totalBytes;
    }
}
