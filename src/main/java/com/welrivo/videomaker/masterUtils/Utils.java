/*
 * Static helpers shared by the screens: a connectivity check, dp-to-pixel conversion, the app's
 * storage folders, and small checks on files and videos. Each folder getter creates its directory
 * if needed and returns a path that ends in a separator, so callers can append a file name
 * directly.
 */
package com.welrivo.videomaker.masterUtils;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import java.io.File;

public class Utils {

    public static boolean isConnectingToInternet(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and no active network both count as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static int dpToPx(Context context, float dp) {
        // Rounds to the nearest pixel: 8 dp at density 2.75 gives 22 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * My Creation's folder: the finished videos.
     */
    public static String getExternalDirectoryPath(Context context) {
        return folderPath(context.getExternalFilesDir(Environment.DIRECTORY_MOVIES));
    }

    /**
     * Unzipped effect assets, one folder per asset.
     */
    public static String getDataDirectoryPath(Context context) {
        return folderPath(new File(context.getFilesDir(), "effects"));
    }

    /**
     * Asset zips while they download.
     */
    public static String getDownloadDirectoryPath(Context context) {
        return folderPath(new File(context.getFilesDir(), "downloads"));
    }

    private static String folderPath(File folder) {
        // The result of mkdirs is ignored, since it also returns false when the folder already
        // exists.
        folder.mkdirs();
        return folder.getAbsolutePath() + File.separator;
    }

    public static boolean isVideoFile(String path) {
        // matches must fit the whole string, so the extension has to come last. "a.MP4" passes
        // after lower-casing, but "a.mp4.txt" does not.
        return path.toLowerCase().matches(".*\\.(mp4|3gp|mkv|webm|mov|avi)");
    }

    /**
     * The video's width from its metadata, or 0 when it can't be read.
     */
    public static int getVideoWidth(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            return width == null ? 0 : Integer.parseInt(width);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                // The retriever is released on every path, and any failure in release is swallowed
                // so it cannot replace the value being returned.
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * The last part of a path or URL without its extension: ".../asset_a.zip" gives "asset_a".
     */
    public static String getFileNameFromPath(String path) {
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        // The check dot > 0 keeps a name that starts with a dot, such as ".nomedia", whole. A name
        // without any dot is returned as it is.
        return dot > 0 ? name.substring(0, dot) : name;
    }
}
