// Stand-in for PRDownloader's Error (com.downloader), which no registry serves: why a download
// failed (an HTTP status of 400 or more, or an I/O failure).
package com.downloader;

public class Error {
    private final String message;

    Error(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
