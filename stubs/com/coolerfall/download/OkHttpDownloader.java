// Stand-in for the coolerfall Android download manager library: the app never adds a download through it.
package com.coolerfall.download;

import okhttp3.OkHttpClient;

public class OkHttpDownloader implements Downloader {
    private OkHttpDownloader() {
    }

    /**
     * The client is ignored.
     */
    public static OkHttpDownloader create(OkHttpClient client) {
        return new OkHttpDownloader();
    }
}
