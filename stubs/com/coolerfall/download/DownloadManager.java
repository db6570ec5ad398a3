// Stand-in for the coolerfall Android download manager library: the app never adds a download through it.
package com.coolerfall.download;

import android.content.Context;

public class DownloadManager {
    private final Context context;
    private final Downloader downloader;
    private final int threadPoolSize;
    private boolean released;

    private DownloadManager(Builder builder) {
        this.context = builder.context;
        this.downloader = builder.downloader;
        this.threadPoolSize = builder.threadPoolSize;
    }

    /** Cancels a queued download; none is ever queued here, so there is nothing to cancel. */
    public boolean cancel(int downloadId) {
        return false;
    }

    public void release() {
        released = true;
    }

    public static final class Builder {
        private Context context;
        private Downloader downloader;
        private int threadPoolSize = 3;

        public Builder context(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            return this;
        }

        public Builder downloader(Downloader downloader) {
            this.downloader = downloader;
            return this;
        }

        public Builder threadPoolSize(int threadPoolSize) {
            this.threadPoolSize = threadPoolSize;
            return this;
        }

        public DownloadManager build() {
            if (context == null) {
                throw new IllegalStateException("context is required");
            }
            return new DownloadManager(this);
        }
    }
}
