// Stand-in for PRDownloader's PRDownloaderConfig (com.downloader), which no registry serves: the
// read and connect timeouts the downloads use (the database flag is kept; nothing is stored).
package com.downloader;

public class PRDownloaderConfig {
    final boolean databaseEnabled;
    final int readTimeout;
    final int connectTimeout;

    private PRDownloaderConfig(Builder builder) {
        databaseEnabled = builder.databaseEnabled;
        readTimeout = builder.readTimeout;
        connectTimeout = builder.connectTimeout;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private boolean databaseEnabled;
        private int readTimeout = 20000;
        private int connectTimeout = 20000;

        public Builder setDatabaseEnabled(boolean databaseEnabled) {
            this.databaseEnabled = databaseEnabled;
            return this;
        }

        public Builder setReadTimeout(int readTimeout) {
            this.readTimeout = readTimeout;
            return this;
        }

        public Builder setConnectTimeout(int connectTimeout) {
            this.connectTimeout = connectTimeout;
            return this;
        }

        public PRDownloaderConfig build() {
            return new PRDownloaderConfig(this);
        }
    }
}
