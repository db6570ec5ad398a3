// Stand-in for the coolerfall Android download manager library: the app never adds a download through it.
package com.coolerfall.download;

/** Fetches the bytes of a download. */
public interface Downloader {
}
