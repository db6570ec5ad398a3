/*
 * Tests for making a video: choosing a photo per slot, cropping it, and rendering the result.
 * Before each test, three PNG photos are written to external storage with known modification
 * times. The helpers build on one another: creatingScreen puts the unzipped assets in place and
 * opens the creating screen from the preview, picker opens the photo chooser for a slot, and
 * pickAndCrop then chooses, crops and hands each result back through deliver. The last test checks
 * the rendered file's streams with ffprobe.
 */
package com.welrivo.videomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.widget.GridView;

import com.welrivo.video.master.R;
import com.welrivo.videomaker.masterActivity.masterPhotoChooseActivity;
import com.welrivo.videomaker.masterActivity.masterVideoCreatingActivity;
import com.welrivo.videomaker.masterActivity.masterVideoPlayActivity;
import com.welrivo.videomaker.masterUtils.StringUtils;
import com.welrivo.videomaker.masterUtils.Utils;
import com.welrivo.videomaker.masterUtils.ZipFileManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.Arrays;

public class CreateTest extends AppTest {
    /**
     * Folder holding two of the three photos; it is set again before each test.
     */
    public File camera;

    @Before
    public void photosOnTheDevice() throws Exception {
        // Camera gets a.png (hour 1) and b.png (hour 2), and Holiday gets only c.png, so the
        // picker shows two folders holding 2 and 1 photos.
        camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        photo(new File(camera, "a.png"), Color.RED, 1);
        photo(new File(camera, "b.png"), Color.GREEN, 2);
        photo(new File(Environment.getExternalStorageDirectory(), "Pictures/Holiday/c.png"), Color.BLUE, 3);
    }

    /** A photo taken at the given hour, so that the media store's date order is known. */
    public static void photo(File file, int color, int hour) throws Exception {
        // Storage starts empty, so the folders are made first; each photo is a 400x300 bitmap
        // filled with one colour.
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The hour is turned into milliseconds with a long factor, for example hour 2 gives
        // 7,200,000, so the photos have a fixed order by date.
        file.setLastModified(hour * 3600000L);
    }

    /** The creating screen of "Sunset Glow" (two slots, crop 360x640), its assets on the device. */
    public masterVideoCreatingActivity creatingScreen() throws Exception {
        // With the asset folder unzipped beforehand, the preview's create button opens the
        // creating screen with no download step.
        ZipFileManager.unZipDirectory("stubs/server/files/asset_a.zip", Utils.getDataDirectoryPath(app) + "asset_a/");
        return (masterVideoCreatingActivity) next(click(preview(), R.id.create_button));
    }

    public masterPhotoChooseActivity picker(masterVideoCreatingActivity creating, int slot) throws Exception {
        // Clicking a slot's row opens the picker; it waits for grid children because the media
        // list loads after the screen starts.
        list(creating, R.id.rv_images).getChildAt(slot).performClick();
        masterPhotoChooseActivity picker = (masterPhotoChooseActivity) next(creating);
        waitFor(() -> picker.gridView.getChildCount() > 0);
        return picker;
    }

    /**
     * Clicks a grid cell and waits until the grid has children again, because opening a folder
     * replaces the grid's contents.
     */
    public static void tap(GridView grid, int position) throws InterruptedException {
        grid.getChildAt(position).performClick();
        waitFor(() -> grid.getChildCount() > 0);
    }

    /** Hands the finished child's result to the activity that started it. */
    public static void deliver(Activity child, Activity parent) {
        assertTrue(child.isFinishing());
        // Robolectric does not pass a finished activity's result back by itself, so the result
        // code and intent are handed over here, and idle runs the work this posts.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        idle();
    }

    /** Picks the first camera photo for the slot and crops it in crop or full mode. */
    public String pickAndCrop(masterVideoCreatingActivity creating, int slot, boolean full) throws Exception {
        masterPhotoChooseActivity picker = picker(creating, slot);
        // The first tap opens the first folder, and the second tap selects the first photo in it.
        tap(picker.gridView, 0);
        tap(picker.gridView, 0);
        click(picker, R.id.iv_done);
        deliver(picker, creating);
        // Once it has the picked photo, the creating screen opens the crop screen, which is taken
        // here.
        Activity crop = next(creating);
        if (full) {
            // btnFull switches to full mode before imgDone saves the picture; without it the
            // default crop mode is used.
            click(crop, R.id.btnFull);
        }
        click(crop, R.id.imgDone);
        deliver(crop, creating);
        // The cropped file's path is read from the slot's entry in imagePaths.
        return creating.imagePaths.get(slot);
    }

    @Test
    public void pickerListsFoldersOpensOneAndReturnsTheOneSelectedPhoto() throws Exception {
        picker(creatingScreen(), 0);
        // The device turns, and the loader hands its cursor to the new screen.
        masterPhotoChooseActivity picker = (masterPhotoChooseActivity) controller.recreate().get();
        waitFor(() -> picker.gridView.getChildCount() > 0);
        // The cell texts include each folder's name and its photo count.
        assertTrue(texts(picker.gridView).containsAll(Arrays.asList("Camera", "2", "Holiday", "1")));
        click(picker, R.id.iv_done);
        // Done with nothing selected only shows a toast.
        assertEquals("Please select image", ShadowToast.getTextOfLatestToast());

        tap(picker.gridView, 0);
        assertEquals("Camera", picker.titleView.getText().toString());
        tap(picker.gridView, 0);
        tap(picker.gridView, 1);
        // A second photo is refused with a toast, and only one selection is kept.
        assertEquals("You can't select more than one image.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, picker.selections.size());

        // Back from a folder returns to the folder list, with the "Gallery" title and the list
        // adapter set again.
        picker.onBackPressed();
        assertEquals("Gallery", picker.titleView.getText().toString());
        assertEquals(picker.listAdapter, picker.gridView.getAdapter());
        click(picker, R.id.iv_done);
        // The result is the one photo that was selected, a.png from the Camera folder, passed in
        // the imgUrl extra.
        assertEquals(new File(camera, "a.png").getAbsolutePath(), shadowOf(picker).getResultIntent().getStringExtra("imgUrl"));
    }

    @Test
    public void cropSavesAPictureOfTheEffectsCropSizeInBothModes() throws Exception {
        masterVideoCreatingActivity creating = creatingScreen();
        // Slot 0 is cropped in crop mode and slot 1 in full mode; both must come out at the
        // effect's 360x640.
        for (int slot = 0; slot < 2; slot++) {
            BitmapFactory.Options size = new BitmapFactory.Options();
            // Only the bounds are decoded, which gives the size without loading the pixels.
            size.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(pickAndCrop(creating, slot, slot == 1), size);
            assertEquals(360, size.outWidth);
            assertEquals(640, size.outHeight);
        }
    }

    @Test
    public void createRefusesAnEmptySlotThenRendersTheVideoAndPlaysIt() throws Exception {
        masterVideoCreatingActivity creating = creatingScreen();
        // Each of the two slots starts out as an empty string, meaning no photo yet.
        assertEquals(Arrays.asList("", ""), creating.imagePaths);
        pickAndCrop(creating, 0, false);
        // With slot 1 still empty, create shows a toast and starts nothing; peek leaves the queue
        // of started activities unchanged.
        click(creating, R.id.tv_create);
        assertEquals("Please select an image for every slot", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(creating).peekNextStartedActivity());

        pickAndCrop(creating, 1, true);
        click(creating, R.id.tv_create);
        // Rendering runs ffmpeg and finishes later, so the test waits until the player has been
        // started.
        waitFor(() -> shadowOf(creating).peekNextStartedActivity() != null);
        masterVideoPlayActivity player = (masterVideoPlayActivity) next(creating);
        File video = new File(player.videoPath);
        // The video is saved directly in the external directory; the separator is added because
        // that path is compared with a trailing one.
        assertEquals(Utils.getExternalDirectoryPath(app), video.getParent() + File.separator);
        assertEquals(player.videoPath, player.getIntent().getStringExtra(StringUtils.SAVED_FILE_PATH));
        // ffprobe prints one codec type per stream, so the file must have a video stream followed
        // by an audio stream.
        Process probe = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "stream=codec_type", "-of", "csv=p=0", video.getPath()).start();
        BufferedReader streams = new BufferedReader(new InputStreamReader(probe.getInputStream()));
        assertEquals("video", streams.readLine());
        assertEquals("audio", streams.readLine());
    }
}
