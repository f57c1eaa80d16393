// Stand-in for PRDownloader's DownloadRequest (com.downloader), which no registry serves: one HTTP
// GET of url into dirPath/fileName on a worker thread, with its listeners told on the main thread.
// A paused download resumes with a Range request from the bytes already written.
package com.downloader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadRequest {
    private final String url;
    private final String dirPath;
    private final String fileName;
    private int downloadId;
    private volatile Status status = Status.UNKNOWN;
    private OnStartOrResumeListener startOrResumeListener;
    private OnPauseListener pauseListener;
    private OnCancelListener cancelListener;
    private OnProgressListener progressListener;
    private OnDownloadListener downloadListener;

    DownloadRequest(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    public DownloadRequest setOnStartOrResumeListener(OnStartOrResumeListener listener) {
        startOrResumeListener = listener;
        return this;
    }

    public DownloadRequest setOnPauseListener(OnPauseListener listener) {
        pauseListener = listener;
        return this;
    }

    public DownloadRequest setOnCancelListener(OnCancelListener listener) {
        cancelListener = listener;
        return this;
    }

    public DownloadRequest setOnProgressListener(OnProgressListener listener) {
        progressListener = listener;
        return this;
    }

    /**
     * Queues the download and returns its id, the handle for pause, resume, cancel and getStatus.
     */
    public int start(OnDownloadListener listener) {
        downloadListener = listener;
        downloadId = PRDownloader.add(this);
        submit();
        return downloadId;
    }

    Status getStatus() {
        return status;
    }

    void submit() {
        status = Status.QUEUED;
        PRDownloader.execute(this::run);
    }

    void pause() {
        if (status == Status.RUNNING || status == Status.QUEUED) status = Status.PAUSED;
    }

    void cancel() {
        Status before = status;
        status = Status.CANCELLED;
        // A running download stops itself at its next read; any other is ended here.
        if (before != Status.RUNNING) finishCancel();
    }

    private File file() {
        return new File(dirPath, fileName);
    }

    private void finishCancel() {
        file().delete();
        PRDownloader.remove(downloadId);
        if (cancelListener != null) PRDownloader.post(cancelListener::onCancel);
    }

    // One worker at a time: a resume queued while the paused worker is still closing waits for it.
    private synchronized void run() {
        if (status != Status.QUEUED) {
            if (status == Status.CANCELLED) finishCancel();
            return;
        }
        status = Status.RUNNING;
        if (startOrResumeListener != null) PRDownloader.post(startOrResumeListener::onStartOrResume);
        // Bytes are written straight to dirPath/fileName, so a partial or failed download lies
        // under the final name; PRDownloader writes to a temporary file next to it and renames
        // that file only when the download completes.
        File file = file();
        HttpURLConnection connection = null;
        try {
            new File(dirPath).mkdirs();
            long written = file.exists() ? file.length() : 0;
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(PRDownloader.config().connectTimeout);
            connection.setReadTimeout(PRDownloader.config().readTimeout);
            if (written > 0) connection.setRequestProperty("Range", "bytes=" + written + "-");
            int code = connection.getResponseCode();
            if (code >= 400) throw new IOException("HTTP " + code);
            boolean append = written > 0 && code == HttpURLConnection.HTTP_PARTIAL;
            if (!append) written = 0;
            long length = connection.getContentLengthLong();
            long total = length < 0 ? -1 : length + written;
            byte[] buffer = new byte[8192];
            long lastReport = 0;
            int n = 0;
            try (InputStream in = connection.getInputStream();
                 OutputStream out = new FileOutputStream(file, append)) {
                while (status == Status.RUNNING && (n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    written += n;
                    long now = System.currentTimeMillis();
                    if (progressListener != null && now - lastReport >= 100) {
                        lastReport = now;
                        Progress progress = new Progress(written, total);
                        PRDownloader.post(() -> progressListener.onProgress(progress));
                    }
                }
            }
            if (status == Status.CANCELLED) {
                finishCancel();
            } else if (n != -1) {
                if (pauseListener != null) PRDownloader.post(pauseListener::onPause);
            } else {
                if (progressListener != null) {
                    Progress progress = new Progress(written, total < 0 ? written : total);
                    PRDownloader.post(() -> progressListener.onProgress(progress));
                }
                status = Status.COMPLETED;
                PRDownloader.remove(downloadId);
                if (downloadListener != null) PRDownloader.post(downloadListener::onDownloadComplete);
            }
        } catch (IOException | RuntimeException e) {
            if (status == Status.CANCELLED) {
                finishCancel();
                return;
            }
            status = Status.FAILED;
            PRDownloader.remove(downloadId);
            Error error = new Error(e.toString());
            if (downloadListener != null) PRDownloader.post(() -> downloadListener.onError(error));
        } finally {
            if (connection != null) connection.disconnect();
        }
    }
}
