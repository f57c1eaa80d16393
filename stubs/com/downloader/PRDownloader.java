// Stand-in for PRDownloader (com.downloader), which no registry serves: downloads for real over
// HTTP (see DownloadRequest), three at a time, and keeps each download's state under its id until
// it completes, fails or is cancelled.
package com.downloader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public final class PRDownloader {
    private static final Map<Integer, DownloadRequest> requests = new ConcurrentHashMap<>();
    private static final AtomicInteger nextId = new AtomicInteger(1);
    private static ExecutorService executor;
    private static Handler mainHandler;
    private static PRDownloaderConfig config = PRDownloaderConfig.newBuilder().build();

    private PRDownloader() {
    }

    /**
     * The context is ignored and no download database is opened, unlike PRDownloader, which keeps
     * the context to use its database.
     */
    public static synchronized void initialize(Context context, PRDownloaderConfig downloaderConfig) {
        config = downloaderConfig;
    }

    public static DownloadRequestBuilder download(String url, String dirPath, String fileName) {
        return new DownloadRequestBuilder(url, dirPath, fileName);
    }

    public static void pause(int downloadId) {
        DownloadRequest request = requests.get(downloadId);
        if (request != null) request.pause();
    }

    public static void resume(int downloadId) {
        DownloadRequest request = requests.get(downloadId);
        if (request != null && request.getStatus() == Status.PAUSED) request.submit();
    }

    public static void cancel(int downloadId) {
        DownloadRequest request = requests.get(downloadId);
        if (request != null) request.cancel();
    }

    public static Status getStatus(int downloadId) {
        DownloadRequest request = requests.get(downloadId);
        return request == null ? Status.UNKNOWN : request.getStatus();
    }

    static PRDownloaderConfig config() {
        return config;
    }

    /**
     * Ids count up from 1, so the same url, folder and name get a new id each time; PRDownloader
     * derives the id from those three values.
     */
    static int add(DownloadRequest request) {
        int id = nextId.getAndIncrement();
        requests.put(id, request);
        return id;
    }

    static void remove(int downloadId) {
        requests.remove(downloadId);
    }

    static synchronized void execute(Runnable task) {
        if (executor == null) executor = Executors.newFixedThreadPool(3);
        executor.execute(task);
    }

    static synchronized void post(Runnable callback) {
        if (mainHandler == null) mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(callback);
    }
}
