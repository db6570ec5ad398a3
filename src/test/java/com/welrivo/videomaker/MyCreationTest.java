/*
 * Tests for the My Creation screen, which lists saved videos from the app's external directory and
 * plays one, with share and delete. Files are put in that directory before the screen opens,
 * either copied preview clips or files of zero bytes of a given size. play opens the first row in
 * the player, and the delete test hands the player's result back by hand so that the list reloads.
 */
package com.welrivo.videomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.Player;
import com.welrivo.video.master.R;
import com.welrivo.videomaker.masterActivity.masterMyCreationActivity;
import com.welrivo.videomaker.masterActivity.masterVideoPlayActivity;
import com.welrivo.videomaker.masterUtils.Utils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

public class MyCreationTest extends AppTest {

    /**
     * Writes a file made of the given number of zero bytes into the external directory and returns
     * it.
     */
    public File saved(String name, int bytes) throws Exception {
        File file = new File(Utils.getExternalDirectoryPath(app), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
        return file;
    }

    public masterMyCreationActivity myCreation() throws Exception {
        return (masterMyCreationActivity) next(click(launch(), R.id.btn_my_creation));
    }

    @Test
    public void listsTheSavedVideosOnlyAndPlaysOneWithShareAndDelete() throws Exception {
        Files.copy(new File("stubs/server/files/preview_a.mp4").toPath(), new File(Utils.getExternalDirectoryPath(app), "one.mp4").toPath());
        Files.copy(new File("stubs/server/files/preview_b.mp4").toPath(), new File(Utils.getExternalDirectoryPath(app), "two.mp4").toPath());
        // Neither the 100-byte .mp4 nor the .txt file may be listed; only the two copied clips
        // count.
        saved("tiny.mp4", 100);
        saved("notes.txt", 5000);
        masterMyCreationActivity creations = myCreation();
        RecyclerView list = list(creations, R.id.rv_video_list);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(View.GONE, creations.noVideoView.getVisibility());

        list.getChildAt(0).findViewById(R.id.iv_theme_image).performClick();
        masterVideoPlayActivity player = (masterVideoPlayActivity) next(creations);
        assertTrue(player.videoPath.endsWith(".mp4"));
        // Opened from My Creation, the player shows the share and delete actions and hides the
        // create button.
        assertEquals(View.VISIBLE, player.videoActionLayout.getVisibility());
        assertEquals(View.GONE, player.createButton.getVisibility());
    }

    @Test
    public void withoutVideosShowsTheNoVideoViewAndCreateOpensTheEffects() throws Exception {
        masterMyCreationActivity creations = myCreation();
        assertEquals(View.VISIBLE, creations.noVideoView.getVisibility());
        click(creations, R.id.createll);
        // The create view on an empty list starts the effect list screen.
        assertTrue(shadowOf(creations).getNextStartedActivity().getComponent().getClassName().endsWith("masterCategoryActivity"));
    }

    /**
     * Opens the first listed video; which file that is depends on the list's order.
     */
    public masterVideoPlayActivity play(masterMyCreationActivity creations) throws Exception {
        list(creations, R.id.rv_video_list).getChildAt(0).findViewById(R.id.iv_theme_image).performClick();
        return (masterVideoPlayActivity) next(creations);
    }

    @Test
    public void shareSendsTheVideoThroughAChooser() throws Exception {
        File video = saved("clip.mp4", 4096);
        masterVideoPlayActivity player = play(myCreation());
        click(player, R.id.cv_share);
        Intent chooser = shadowOf(player).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/*", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // Reading the stream back through the content resolver gives the full 4096 bytes of
        // clip.mp4.
        assertEquals(4096, app.getContentResolver().openInputStream(uri).readAllBytes().length);
        assertTrue(uri.getPath().endsWith(video.getName()));
    }

    @Test
    public void deleteAsksThenRemovesTheVideoAndTheListReloads() throws Exception {
        File first = saved("a.mp4", 4096);
        File second = saved("b.mp4", 4096);
        masterMyCreationActivity creations = myCreation();
        masterVideoPlayActivity player = play(creations);
        // The shown file is taken from the player, because the list order decides which of the two
        // files opened.
        File shown = new File(player.videoPath);

        click(player, R.id.cv_delete);
        Dialog ask = ShadowDialog.getLatestDialog();
        // Cancel leaves the file in place and keeps the player open.
        ask.findViewById(R.id.bt_cancel).performClick();
        assertTrue(shown.exists());
        assertFalse(player.isFinishing());

        click(player, R.id.cv_delete);
        // Yes deletes the shown file and finishes the player.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_yes).performClick();
        assertFalse(shown.exists());
        assertTrue(player.isFinishing());
        controller.pause().stop().destroy();
        // Once the player screen is destroyed, its player must be back in the idle state.
        assertEquals(Player.STATE_IDLE, player.player.getPlaybackState());
        // The result is passed back by hand so that My Creation reloads its list, which must then
        // hold one video and still exactly one item decoration.
        shadowOf(creations).receiveResult(player.getIntent(), shadowOf(player).getResultCode(), shadowOf(player).getResultIntent());
        idle();
        assertEquals(1, list(creations, R.id.rv_video_list).getAdapter().getItemCount());
        assertEquals(1, creations.recyclerView.getItemDecorationCount());
        // Exactly one of the two files is left, the one that was not shown.
        assertTrue(first.exists() != second.exists());
    }
}
