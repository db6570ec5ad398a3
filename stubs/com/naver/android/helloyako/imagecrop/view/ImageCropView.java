// Stand-in for the helloyako ImageCropView library: shows an image file and crops its centre to a fixed ratio.
package com.naver.android.helloyako.imagecrop.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

/** No touch handling: the crop is always the largest centred area with the chosen ratio. */
@SuppressLint("AppCompatCustomView")
public class ImageCropView extends ImageView {
    private Bitmap bitmap;
    private int aspectWidth;
    private int aspectHeight;

    public ImageCropView(Context context) {
        super(context);
    }

    public ImageCropView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Loads and shows the image at path; a file that cannot be decoded leaves the view empty. */
    public void setImageFilePath(String path) {
        bitmap = BitmapFactory.decodeFile(path);
        setImageBitmap(bitmap);
    }

    public void setAspectRatio(int width, int height) {
        aspectWidth = width;
        aspectHeight = height;
    }

    /**
     * The largest centred part of the loaded image with the chosen ratio (the whole image when no
     * ratio is set), or null when nothing is loaded.
     */
    public Bitmap getCroppedImage() {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int cropWidth = width;
        int cropHeight = height;
        if (aspectWidth > 0 && aspectHeight > 0) {
            if ((long) width * aspectHeight > (long) height * aspectWidth) {
                // Wider than the ratio: keep the full height and trim the sides.
                cropWidth = (int) Math.round((double) height * aspectWidth / aspectHeight);
            } else {
                // Taller than (or equal to) the ratio: keep the full width and trim top and bottom.
                cropHeight = (int) Math.round((double) width * aspectHeight / aspectWidth);
            }
            cropWidth = Math.max(1, Math.min(cropWidth, width));
            cropHeight = Math.max(1, Math.min(cropHeight, height));
        }
        // This is always the centred area; the library crops whatever area the user has panned and
        // zoomed to.
        return Bitmap.createBitmap(bitmap, (width - cropWidth) / 2, (height - cropHeight) / 2, cropWidth, cropHeight);
    }
}
