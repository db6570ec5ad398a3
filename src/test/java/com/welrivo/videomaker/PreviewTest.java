/*
 * Tests for the effect preview and the asset download behind its create button. The preview plays
 * the effect's video from the test server, or the local output.mp4 once the assets are unzipped.
 * Create downloads the asset zip into the download directory, unzips it into the data directory,
 * removes the zip and opens the creating screen. Other tests cover a denied storage permission,
 * the offline dialog, cancelling, and a download cut off halfway, served by a small socket server
 * inside the test.
 */
package com.welrivo.videomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.view.View;

import com.welrivo.video.master.R;
import com.welrivo.videomaker.masterActivity.masterVideoCreatingActivity;
import com.welrivo.videomaker.masterActivity.masterVideoPlayActivity;
import com.welrivo.videomaker.masterUtils.Utils;
import com.welrivo.videomaker.masterUtils.ZipFileManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Arrays;

public class PreviewTest extends AppTest {

    @Test
    public void previewPlaysTheEffectVideoAndShowsCreate() throws Exception {
        masterVideoPlayActivity player = preview();
        assertEquals("http://localhost:8089/preview_a.mp4", player.videoPath);
        // Playing a preview hides the share and delete actions.
        assertEquals(View.GONE, player.videoActionLayout.getVisibility());
    }

    @Test
    public void createDownloadsAndUnzipsTheAssetsThenOpensTheCreatingScreen() throws Exception {
        masterVideoPlayActivity player = preview();
        click(player, R.id.create_button);
        // The download and unzip finish later, so the test waits for the next screen to be
        // started.
        waitFor(() -> shadowOf(player).peekNextStartedActivity() != null);
        assertTrue(next(player) instanceof masterVideoCreatingActivity);
        File folder = new File(Utils.getDataDirectoryPath(app) + "asset_a");
        // The names are sorted because File.list gives no fixed order.
        assertEquals(Arrays.asList("image0.png", "image1.png", "output.mp4"), Arrays.asList(sorted(folder.list())));
        // The downloaded zip is removed once it has been unpacked.
        assertFalse(new File(Utils.getDownloadDirectoryPath(app) + "asset_a").exists());
        assertEquals(1, server.videoCount(1));
    }

    @Test
    public void downloadedAssetsArePlayedAndOpenTheCreatingScreenAtOnce() throws Exception {
        // With the assets already unpacked, the player uses the local output.mp4, and create opens
        // the creating screen at once, with no download dialog.
        ZipFileManager.unZipDirectory("stubs/server/files/asset_a.zip", Utils.getDataDirectoryPath(app) + "asset_a/");
        masterVideoPlayActivity player = preview();
        assertEquals(Utils.getDataDirectoryPath(app) + "asset_a/output.mp4", player.videoPath);
        player.findViewById(R.id.create_button).performClick();
        assertTrue(shadowOf(player).getNextStartedActivity().getComponent().getClassName().endsWith("masterVideoCreatingActivity"));
        assertFalse(player.downloadDialog.isShowing());
    }

    @Test
    public void withoutStoragePermissionCreateOnlySaysSo() throws Exception {
        masterVideoPlayActivity player = preview();
        // The permission is denied after the preview opens, so create only shows the no-permission
        // toast.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(player, R.id.create_button);
        assertEquals(app.getString(R.string.no_permission_text), ShadowToast.getTextOfLatestToast());
        assertFalse(player.downloadDialog.isShowing());
    }

    @Test
    public void offlineCreateShowsTheDialogWhoseTapRetries() throws Exception {
        masterVideoPlayActivity player = preview();
        setOnline(false);
        click(player, R.id.create_button);
        Dialog offline = ShadowDialog.getLatestDialog();
        // The offline dialog is separate from the download dialog; after reconnecting, tapping it
        // retries and the download dialog appears.
        assertTrue(offline.isShowing() && offline != player.downloadDialog);
        setOnline(true);
        offline.findViewById(R.id.dialog_ll).performClick();
        assertTrue(player.downloadDialog.isShowing());
    }

    @Test
    public void cancelStopsTheDownloadAndRemovesThePartialFile() throws Exception {
        masterVideoPlayActivity player = preview();
        player.findViewById(R.id.create_button).performClick();
        assertTrue(player.downloadDialog.isShowing());
        // Cancel makes the player set flagstop, then neither the partial download nor an unpacked
        // folder may be left.
        player.downloadDialog.findViewById(R.id.bt_cancel).performClick();
        waitFor(() -> player.flagstop);
        assertFalse(player.downloadDialog.isShowing());
        assertFalse(new File(Utils.getDownloadDirectoryPath(app) + "asset_a").exists());
        assertFalse(new File(Utils.getDataDirectoryPath(app) + "asset_a").exists());
        assertNull(shadowOf(player).getNextStartedActivity());
    }

    @Test
    public void aDownloadCutShortIsThrownAwayAndOpensNothing() throws Exception {
        byte[] zip = Files.readAllBytes(new File("stubs/server/files/asset_a.zip").toPath());
        // Port 0 asks for any free port; the socket listens only on the loopback address with a
        // backlog of 50.
        try (ServerSocket cutShort = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            new Thread(() -> {
                while (true) {
                    try (Socket socket = cutShort.accept()) {
                        BufferedReader request = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                        // Header lines are read until the blank line that ends them.
                        while (!request.readLine().isEmpty()) {
                            // the request's headers
                        }
                        OutputStream out = socket.getOutputStream();
                        // A chunk the size of the whole zip is announced in hex, but only half of
                        // it is written; leaving the try closes the socket, so the body ends
                        // early.
                        out.write(("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n" + Integer.toHexString(zip.length) + "\r\n").getBytes());
                        out.write(zip, 0, zip.length / 2);
                    } catch (IOException e) {
                        // accept fails once the server socket is closed at the end of the test,
                        // and that ends the thread.
                        return;
                    }
                }
            }).start();
            masterVideoPlayActivity player = preview();
            // Points the effect's asset URL at the socket server so that the download is cut off.
            player.effectClass.asset_url = "http://localhost:" + cutShort.getLocalPort() + "/asset_a.zip";
            click(player, R.id.create_button);
            // The dialog closes after the failure, and nothing is kept or opened.
            waitFor(() -> !player.downloadDialog.isShowing());
            assertFalse(new File(Utils.getDownloadDirectoryPath(app) + "asset_a").exists());
            assertFalse(new File(Utils.getDataDirectoryPath(app) + "asset_a").exists());
            assertNull(shadowOf(player).getNextStartedActivity());
        }
    }

    /**
     * Sorts the array in place and returns the same array.
     */
    public static String[] sorted(String[] names) {
        Arrays.sort(names);
        return names;
    }
}
