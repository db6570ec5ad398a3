/*
 * Turns a downloaded effect into a finished video. On create it reads the effect from
 * BaseActivity's static selectedEffectClass, finds its unzipped asset folder and opens one empty
 * slot for each numbered template image. Tapping a slot stores its index in the static
 * tappedImageIndex and chains two screens for results, the photo picker and then CropActivity; the
 * path that comes back fills that slot. Create refuses while any slot is empty. Otherwise it
 * builds ffmpeg arguments and runs them on an AsyncTask, writing into My Creation's folder and
 * opening the player when the render succeeds.
 */
package com.welrivo.videomaker.masterActivity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.arthenica.mobileffmpeg.FFmpeg;
import com.welrivo.video.master.R;
import com.welrivo.videomaker.masterAdapter.ImageSelectionAdapter;
import com.welrivo.videomaker.masterCrop.CropActivity;
import com.welrivo.videomaker.masterModel.EffectClass;
import com.welrivo.videomaker.masterUtils.BaseActivity;
import com.welrivo.videomaker.masterUtils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Fills one slot per template image of the downloaded effect with a picked and cropped photo,
 * then renders the photos over the template video into My Creation's folder.
 */
public class masterVideoCreatingActivity extends BaseActivity {
    /**
     * onActivityResult uses these request codes to tell the picker's answer from the cropper's, so
     * the two must differ.
     */
    public static final int PICK_IMAGE = 101;
    public static final int CROP_IMAGE = 102;
    /**
     * The slot being filled; CropActivity names its file after it.
     */
    public static int tappedImageIndex = 0;
    public EffectClass effectClass;
    public String templatePath;
    /**
     * One entry per slot, in slot order. "" marks a slot that is still empty, which createVideo
     * checks for.
     */
    public ArrayList<String> imagePaths = new ArrayList<>();
    public ImageSelectionAdapter adapter;
    public ProgressBar renderProgress;
    public TextView createButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_creating);
        // Read from the static that BaseActivity's open methods set just before they start a
        // screen.
        effectClass = selectedEffectClass;
        // The asset folder is named after the zip's file name without its extension: an asset_url
        // ending in "/asset_a.zip" gives <files>/effects/asset_a/.
        templatePath = Utils.getDataDirectoryPath(this) + Utils.getFileNameFromPath(effectClass.getAsset_url()) + File.separator;
        // One empty slot per template image: image0.png, image1.png, ...
        for (int i = 0; new File(templatePath + "image" + i + ".png").exists(); i++) {
            // Counting stops at the first missing index. With image0 and image2 but no image1
            // there is one slot, and a folder with no images gives zero slots.
            imagePaths.add("");
        }
        RecyclerView recyclerView = findViewById(R.id.rv_images);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        adapter = new ImageSelectionAdapter(this);
        recyclerView.setAdapter(adapter);
        adapter.setImages(imagePaths);
        renderProgress = findViewById(R.id.pb_render);
        createButton = findViewById(R.id.tv_create);
        createButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createVideo();
            }
        });
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    public void clickedOnImageSelectionAdapter(int position) {
        // This must be set before the picker starts. The crop result arrives two screens later
        // carrying only a path, and this index decides which slot that path fills.
        tappedImageIndex = position;
        startActivityForResult(new Intent(this, masterPhotoChooseActivity.class), PICK_IMAGE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or cropper leaves the slot as it was, and the chain does not go on.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == PICK_IMAGE) {
            Intent intent = new Intent(this, CropActivity.class);
            // The picker answers with a string path under "imgUrl", which is passed on as a Uri
            // under "mUrl".
            intent.putExtra("mUrl", Uri.parse(data.getStringExtra("imgUrl")));
            startActivityForResult(intent, CROP_IMAGE);
        } else if (requestCode == CROP_IMAGE) {
            // A later crop for the same slot overwrites the earlier path.
            imagePaths.set(tappedImageIndex, data.getStringExtra("cropUrl"));
            adapter.notifyDataSetChanged();
        }
    }

    public void createVideo() {
        if (imagePaths.contains("")) {
            Toast.makeText(this, "Please select an image for every slot", Toast.LENGTH_SHORT).show();
            return;
        }
        // A new task is made on each click, because an AsyncTask instance can be executed only
        // once.
        new RenderVideo().execute();
    }

    /**
     * The ffmpeg arguments: each image in slot order is shown centred over the template video for
     * one second in turn, and the template's audio is kept.
     */
    public List<String> renderArguments(String outputPath) {
        List<String> args = new ArrayList<>();
        args.add("-i");
        // Input 0 is the template video and the images become inputs 1 to n, which is why the
        // filter refers to image i as stream i + 1.
        args.add(templatePath + "output.mp4");
        StringBuilder filter = new StringBuilder();
        // last names the stream that the next overlay draws on. Each overlay's output label
        // becomes the base of the next, so the overlays form a chain.
        String last = "0:v";
        for (int i = 0; i < imagePaths.size(); i++) {
            args.add("-i");
            args.add(imagePaths.get(i));
            // With two images the filter is
            // [0:v][1:v]overlay=...:enable='eq(mod(floor(t),2),0)'[v1];[v1][2:v]overlay=...:enable='eq(mod(floor(t),2),1)'[v2].
            // Image 0 shows in seconds 0, 2, 4 and so on, and image 1 in seconds 1, 3, 5, while
            // (W-w)/2:(H-h)/2 centres each image.
            filter.append(i == 0 ? "" : ";").append("[").append(last).append("][").append(i + 1)
                    .append(":v]overlay=(W-w)/2:(H-h)/2:enable='eq(mod(floor(t),").append(imagePaths.size())
                    .append("),").append(i).append(")'[v").append(i + 1).append("]");
            last = "v" + (i + 1);
        }
        args.add("-filter_complex");
        args.add(filter.toString());
        args.add("-map");
        // Only the end of the chain is mapped, since that stream already carries every overlay.
        args.add("[" + last + "]");
        args.add("-map");
        // The trailing ? makes the audio optional, so a template without sound still renders.
        args.add("0:a?");
        args.add("-c:v");
        args.add("libx264");
        args.add("-preset");
        args.add("ultrafast");
        args.add("-pix_fmt");
        args.add("yuv420p");
        args.add("-c:a");
        // Audio is copied unchanged. Video has to be encoded again because the overlays change its
        // frames, and yuv420p keeps the output widely playable.
        args.add("copy");
        args.add(outputPath);
        return args;
    }

    @SuppressLint("StaticFieldLeak")
    public class RenderVideo extends AsyncTask<Void, Void, String> {

        @Override
        public void onPreExecute() {
            renderProgress.setVisibility(View.VISIBLE);
            // Disabling the button keeps a second render from starting while this one runs;
            // onPostExecute enables it again on success or failure.
            createButton.setEnabled(false);
        }

        @Override
        public String doInBackground(Void... voids) {
            // The name comes from the current time in milliseconds, so each render lands as its
            // own file in My Creation's folder.
            String outputPath = Utils.getExternalDirectoryPath(masterVideoCreatingActivity.this) + "video_" + System.currentTimeMillis() + ".mp4";
            List<String> args = renderArguments(outputPath);
            // FFmpeg.execute blocks until the render is done and returns 0 on success. Any other
            // code becomes null, which onPostExecute reports to the user.
            return FFmpeg.execute(args.toArray(new String[0])) == 0 ? outputPath : null;
        }

        @Override
        public void onPostExecute(String outputPath) {
            renderProgress.setVisibility(View.GONE);
            createButton.setEnabled(true);
            if (outputPath == null) {
                Toast.makeText(masterVideoCreatingActivity.this, "The video could not be created", Toast.LENGTH_SHORT).show();
            } else {
                // Passing null as the effect makes the player play the saved file at outputPath.
                checkAndOpenVideoPlayerActivity(null, outputPath);
            }
        }
    }
}
