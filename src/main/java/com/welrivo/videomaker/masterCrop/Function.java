package com.welrivo.videomaker.masterCrop;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Log;
import android.view.View;

import com.welrivo.videomaker.masterApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class Function {

    /**
     * Draws the view, as it is laid out, into a bitmap of its size.
     */
    public static Bitmap getBitmapFromView(View view) {
        // The view must already be laid out; a zero width or height is not a valid bitmap size and
        // makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Writes the bitmap as a PNG under that name in the app's crop folder and returns its path,
     * or null when it can't be written.
     */
    public static String saveBitmap(String name, Bitmap bitmap) {
        File folder = new File(masterApplication.getContext().getFilesDir(), "crop");
        folder.mkdirs();
        // A file already saved under the same name is overwritten.
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Log.e("saveBitmap", e.toString());
            return null;
        }
        return file.getAbsolutePath();
    }
}
