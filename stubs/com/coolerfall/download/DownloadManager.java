// Stand-in for the coolerfall Android download manager library: the app never adds a download through it.
package com.coolerfall.download;

import android.content.Context;

public class DownloadManager {
    private DownloadManager() {
    }

    /** Cancels a queued download; none is ever queued here, so there is nothing to cancel. */
    public boolean cancel(int downloadId) {
        return false;
    }

    /** Nothing runs in it, so there is nothing to free. */
    public void release() {
    }

    public static final class Builder {
        private Context context;

        public Builder context(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            return this;
        }

        /**
         * Ignored here. The library fetches downloads with it.
         */
        public Builder downloader(Downloader downloader) {
            return this;
        }

        public Builder threadPoolSize(int threadPoolSize) {
            return this;
        }

        public DownloadManager build() {
            if (context == null) {
                throw new IllegalStateException("context is required");
            }
            return new DownloadManager();
        }
    }
}
