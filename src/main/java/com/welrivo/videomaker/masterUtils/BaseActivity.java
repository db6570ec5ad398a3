package com.welrivo.videomaker.masterUtils;

import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.welrivo.videomaker.masterActivity.masterMyCreationActivity;
import com.welrivo.videomaker.masterActivity.masterVideoCreatingActivity;
import com.welrivo.videomaker.masterActivity.masterVideoPlayActivity;
import com.welrivo.videomaker.masterModel.EffectClass;

import java.io.File;

/**
 * The screens' common base: the effect being worked on and the moves between player, creating
 * screen and share sheet.
 */
public class BaseActivity extends AppCompatActivity {
    /**
     * Static so the next screen can read the chosen effect without it travelling in the intent.
     * Every open sets it, to null for saved videos.
     */
    public static EffectClass selectedEffectClass;

    /**
     * With an effect the player previews it; with null it plays the saved video at path. The
     * player can delete a saved video, so it is started for a result.
     */
    public void checkAndOpenVideoPlayerActivity(EffectClass effect, String path) {
        selectedEffectClass = effect;
        Intent intent = new Intent(this, masterVideoPlayActivity.class);
        intent.putExtra(StringUtils.SAVED_FILE_PATH, path);
        // DELETED_VIDEO lets the caller's onActivityResult recognise that the player deleted the
        // video.
        startActivityForResult(intent, masterMyCreationActivity.DELETED_VIDEO);
    }

    public void checkAndOpenCreateVideoActivity(EffectClass effect) {
        selectedEffectClass = effect;
        startActivity(new Intent(this, masterVideoCreatingActivity.class));
    }

    public void shareVideoWIthShareIntent(String path) {
        // The authority must match a FileProvider declared as the package name plus
        // ".fileprovider", or getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(path));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("video/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Lets the app that receives the share read the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(intent, "Share video"));
    }
}
