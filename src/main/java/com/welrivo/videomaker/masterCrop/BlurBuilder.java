/*
 * Blurs a bitmap with RenderScript's intrinsic blur after shrinking it, then puts the result into
 * an ImageView either directly or through an AsyncTask. Callers chain create, setBitmap, an
 * optional setRadius and setRunInBackground, and finally into. BlurTask keeps a reference to the
 * builder and reads its fields only when blur runs, so changing the builder while a task is
 * pending changes that task's result. The output stays at the reduced size, and the view scales it
 * up to fit.
 */
package com.welrivo.videomaker.masterCrop;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

public class BlurBuilder {
    public Context context;
    public float maxRadius = 25.0f;
    public float radius = 8.0f;
    public Bitmap sourceBitmap;
    public float scale = 0.3f;
    public boolean runInBackground = false;

    public static BlurBuilder create(Context context) {
        return new BlurBuilder(context);
    }

    public BlurBuilder(Context context) {
        this.context = context;
    }

    /**
     * Returns null when no bitmap is set. The source is first shrunk by scale, 0.3 by default, so
     * a 1000x600 source becomes 300x180. This cuts the work and makes the blur wider relative to
     * the picture. A scale that rounds either side to zero makes createScaledBitmap throw.
     */
    public Bitmap blur() {
        if (this.sourceBitmap == null) {
            return null;
        }
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(this.sourceBitmap, Math.round(this.sourceBitmap.getWidth() * this.scale), Math.round(this.sourceBitmap.getHeight() * this.scale), false);
        // Created from the scaled bitmap so that the output allocation has the same size; its
        // pixels are overwritten by copyTo below.
        Bitmap outputBitmap = Bitmap.createBitmap(scaledBitmap);
        RenderScript renderScript = RenderScript.create(this.context);
        // U8_4 means four 8-bit channels per pixel, which the allocations made from the bitmaps
        // must match.
        ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
        Allocation inputAllocation = Allocation.createFromBitmap(renderScript, scaledBitmap);
        Allocation outputAllocation = Allocation.createFromBitmap(renderScript, outputBitmap);
        blurScript.setRadius(this.radius);
        blurScript.setInput(inputAllocation);
        blurScript.forEach(outputAllocation);
        outputAllocation.copyTo(outputBitmap);
        // Each call builds and tears down its own RenderScript context and script, so no state is
        // kept between blurs.
        inputAllocation.destroy();
        outputAllocation.destroy();
        blurScript.destroy();
        renderScript.destroy();
        return outputBitmap;
    }

    /**
     * Runs blur in doInBackground and sets the result in onPostExecute on the main thread. The
     * view is held through a WeakReference so that a pending task does not keep it alive. If the
     * view has been collected, or the bitmap is null, nothing is set.
     */
    public class BlurTask extends AsyncTask<Void, Void, Bitmap> {
        public final BlurBuilder builder;
        public WeakReference<ImageView> imageViewRef;

        public BlurTask(BlurBuilder blurBuilder, ImageView imageView) {
            this.builder = blurBuilder;
            this.imageViewRef = new WeakReference<>(imageView);
        }

        @Override
        public Bitmap doInBackground(Void... voidArr) {
            return blurImage(voidArr);
        }

        @Override
        public void onPostExecute(Bitmap bitmap) {
            showResult(bitmap);
        }

        public Bitmap blurImage(Void... voidArr) {
            return this.builder.blur();
        }

        public void showResult(Bitmap bitmap) {
            ImageView imageView = this.imageViewRef.get();
            if (imageView != null && bitmap != null) {
                imageView.setImageBitmap(bitmap);
            }
        }
    }

    /**
     * Values outside the open range (0, 25) are replaced by maxRadius: 30 and -1 both become 25,
     * and so does 25 itself because the check uses >=; 8 stays 8.
     */
    public BlurBuilder setRadius(float f) {
        if (f >= this.maxRadius || f <= 0.0f) {
            f = this.maxRadius;
        }
        this.radius = f;
        return this;
    }

    public BlurBuilder setBitmap(Bitmap bitmap) {
        this.sourceBitmap = bitmap;
        return this;
    }

    public BlurBuilder setRunInBackground(boolean z) {
        this.runInBackground = z;
        return this;
    }

    /**
     * On the direct path, a NullPointerException, for example from a null imageView, is printed
     * and swallowed. A missing sourceBitmap just clears the view, because blur returns null.
     */
    public void into(ImageView imageView) {
        if (!this.runInBackground) {
            try {
                imageView.setImageBitmap(blur());
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        } else {
            // Returns at once; the view is updated later, when the new task finishes.
            new BlurTask(this, imageView).execute();
        }
    }
}
