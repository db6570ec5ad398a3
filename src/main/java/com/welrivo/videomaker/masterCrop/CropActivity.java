/*
 * Turns one picked image into a picture of the fixed size given by the selected effect, either by
 * cropping a region at that aspect ratio or by showing the whole image in full mode over a blurred
 * copy of the image. The crop and full buttons set cropMode and call updateMode, which swaps the
 * visible view. Done reads the bitmap from the active view, scales it to the effect's crop width
 * and height, saves it under imageData's name, and returns the saved path as "cropUrl"; Back
 * returns RESULT_CANCELED. The static helpers resolve document, content and file Uris to
 * filesystem paths through the "_data" column.
 */
package com.welrivo.videomaker.masterCrop;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.welrivo.video.master.R;
import com.welrivo.videomaker.masterActivity.masterVideoCreatingActivity;
import com.welrivo.videomaker.masterModel.EffectClass;
import com.welrivo.videomaker.masterUtils.BaseActivity;
import com.naver.android.helloyako.imagecrop.view.ImageCropView;

public class CropActivity extends BaseActivity {
    public Uri imageUri;
    public String filePath;
    public Bitmap originalBitmap;
    public Bitmap croppedBitmap;
    public ImageCropView cropView;
    /**
     * Starts true, so the screen opens in crop mode; Done reads this field to choose where the
     * bitmap comes from.
     */
    public boolean cropMode = true;
    public ImageView backButton;
    public ImageView imageView;
    public ImageView doneButton;
    public AppCompatTextView cropButton;
    public AppCompatTextView fullButton;
    public LinearLayout adView;
    public ProgressBar progressBar;
    public TextView adslayout;
    public EffectClass effectClass;
    public ImageData imageData;
    public ImageView blurBackground;
    public SeekBar blurSeekBar;
    public FrameLayout blurLayout;
    public LinearLayout fullLayout;
    public UnifiedNativeAd nativeAdadmob;
    public NativeAdLayout nativeAdLayout;
    public NativeAd nativeAd;

    public class CropClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // The field is set before updateMode so that Done later reads the same mode that is on
            // screen.
            CropActivity.this.cropMode = true;
            updateMode(CropActivity.this.cropMode);
        }
    }

    public class FullClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            CropActivity.this.cropMode = false;
            updateMode(CropActivity.this.cropMode);
        }
    }

    public class DoneClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Done is hidden and the progress bar shown before the save work starts; deliverResult
            // then finishes the activity, so neither is restored.
            CropActivity.this.doneButton.setVisibility(View.GONE);
            CropActivity.this.progressBar.setVisibility(View.VISIBLE);
            Bitmap bitmap;
            if (CropActivity.this.cropMode) {
                bitmap = CropActivity.this.cropView.getCroppedImage();
            } else {
                // In full mode the bitmap comes from blurLayout, whose size onCreate set to the
                // target aspect ratio.
                bitmap = Function.getBitmapFromView(CropActivity.this.blurLayout);
            }
            // Both modes are scaled to exactly getCrop_width() by getCrop_height(), so the saved
            // image has the effect's size whatever the source size.
            CropActivity.this.croppedBitmap = Bitmap.createScaledBitmap(bitmap, CropActivity.this.effectClass.getCrop_width(), CropActivity.this.effectClass.getCrop_height(), true);
            // The name comes from imageData, for example "image3.png" when tappedImageIndex is 3.
            String savedPath = Function.saveBitmap(CropActivity.this.imageData.getImgName(), CropActivity.this.croppedBitmap);
            deliverResult(savedPath, false);
        }
    }

    public class BackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            CropActivity.this.onBackPressed();
        }
    }

    public class BlurSeekBarListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // The blur is redrawn only when the drag ends, not on each progress change; 0 is
            // raised to 1 because setMin(1) applies only from API 26, so the radius stays within 1
            // to 25.
            int progress = seekBar.getProgress();
            if (progress == 0) {
                progress = 1;
            }
            BlurBuilder.create(CropActivity.this.getApplicationContext()).setBitmap(CropActivity.this.originalBitmap).setRadius(progress).setRunInBackground(true).into(CropActivity.this.blurBackground);
        }
    }

    public static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_crop);
        this.cropButton = findViewById(R.id.btnCrop);
        this.fullButton = findViewById(R.id.btnFull);
        this.backButton = findViewById(R.id.imgBack);
        this.cropView = findViewById(R.id.imgCropView);
        this.doneButton = findViewById(R.id.imgDone);
        this.progressBar = findViewById(R.id.progress_crop);
        this.imageView = findViewById(R.id.imgView);
        this.blurBackground = findViewById(R.id.imgViewBg);
        this.blurLayout = findViewById(R.id.layoutBlur);
        this.fullLayout = findViewById(R.id.layoutFull);
        this.blurSeekBar = findViewById(R.id.mSeekBarBlur);
        this.effectClass = BaseActivity.selectedEffectClass;
        this.adslayout = findViewById(R.id.adslayout);
        // The "mUrl" extra holds the picked image Uri; its string form becomes filePath, which is
        // used both for decodeFile and for the crop view.
        this.imageUri = getIntent().getParcelableExtra("mUrl");
        // The constructor takes height first and width last.
        this.imageData = new ImageData(this.effectClass.getCrop_height(), "image" + masterVideoCreatingActivity.tappedImageIndex + ".png", this.effectClass.getCrop_width());
        this.filePath = this.imageUri.toString();
        this.originalBitmap = BitmapFactory.decodeFile(this.filePath, new BitmapFactory.Options());
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.blurLayout.getLayoutParams();
        int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
        int screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
        // Fit the blur frame to the screen while keeping the target aspect ratio
        if (screenWidth < screenHeight) {
            // Portrait example: a 1080×1920 screen with a 720×1280 target gives width 1080 and
            // height 1280*1080/720 = 1920; integer division truncates any remainder.
            layoutParams.width = screenWidth;
            layoutParams.height = (this.imageData.getImgHeight() * screenWidth) / this.imageData.getImgWidth();
        } else {
            // Landscape example: a 1920×1080 screen with a 1280×720 target gives width
            // 1280*1080/720 = 1920 and height 1080.
            layoutParams.width = (this.imageData.getImgWidth() * screenHeight) / this.imageData.getImgHeight();
            layoutParams.height = screenHeight;
        }
        this.blurLayout.setLayoutParams(layoutParams);
        // Called once here so the initial view matches cropMode before any button is tapped.
        updateMode(this.cropMode);
        this.cropButton.setOnClickListener(new CropClickListener());
        this.fullButton.setOnClickListener(new FullClickListener());
        this.doneButton.setOnClickListener(new DoneClickListener());
        this.backButton.setOnClickListener(new BackClickListener());
        // SeekBar.setMin exists only from API 26, so older devices keep a minimum of 0, which the
        // listener handles.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            this.blurSeekBar.setMin(1);
        }
        this.blurSeekBar.setMax(25);
        // The initial progress of 10 is not applied to the blur; full mode first blurs at radius 5
        // and uses the bar's value only after a drag ends.
        this.blurSeekBar.setProgress(10);
        this.blurSeekBar.setOnSeekBarChangeListener(new BlurSeekBarListener());
        nativeAdLayout = findViewById(R.id.native_ad_container);
    }

    /**
     * Both buttons are reset to the plain background first, so only the active mode's button keeps
     * the highlighted one.
     */
    private void updateMode(boolean cropMode) {
        this.fullButton.setBackgroundResource(R.drawable.category_bg);
        this.cropButton.setBackgroundResource(R.drawable.category_bg);
        if (cropMode) {
            this.cropButton.setBackgroundResource(R.drawable.category_bg_full);
            this.cropView.setVisibility(View.VISIBLE);
            this.fullLayout.setVisibility(View.GONE);
            // Each switch into crop mode sets the file path and aspect ratio on the crop view
            // again.
            this.cropView.setImageFilePath(this.filePath);
            this.cropView.setAspectRatio(this.imageData.getImgWidth(), this.imageData.getImgHeight());
            return;
        }
        this.fullButton.setBackgroundResource(R.drawable.category_bg_full);
        this.cropView.setVisibility(View.GONE);
        this.fullLayout.setVisibility(View.VISIBLE);
        // Each switch into full mode starts a new blur at radius 5, even if the seek bar shows
        // another value.
        BlurBuilder.create(getApplicationContext()).setBitmap(this.originalBitmap).setRadius(5.0F).setRunInBackground(true).into(this.blurBackground);
        this.imageView.setImageURI(this.imageUri);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // A cancelled result carries no path.
        deliverResult(null, true);
    }

    /**
     * Both outcomes end the activity; a path is sent only when cancelled is false.
     */
    private void deliverResult(String path, boolean cancelled) {
        Intent intent = new Intent();
        if (cancelled) {
            // Only the OK result carries the "cropUrl" extra.
            setResult(RESULT_CANCELED, intent);
        } else {
            intent.putExtra("cropUrl", path);
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    // Resolves a document, content or file Uri to a filesystem path, or null
    public static String getPathFromURI(Context context, Uri uri) {
        // Document Uris are handled first, from KitKat on; other Uris are matched by scheme, and
        // anything unmatched gives null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
            String id;
            String str;
            String selection;
            Uri contentUri = null;
            if (isExternalStorageDocument(uri)) {
                // External storage ids have the form "volume:relativePath"; only "primary" maps to
                // the external storage directory, so "primary:DCIM/a.jpg" becomes that directory
                // plus "/DCIM/a.jpg", and other volumes give null.
                String[] split = DocumentsContract.getDocumentId(uri).split(":");
                id = split[0];
                if ("primary".equalsIgnoreCase(id)) {
                    str = split[1];
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append(Environment.getExternalStorageDirectory());
                    stringBuilder.append("/");
                    stringBuilder.append(str);
                    return stringBuilder.toString();
                }
            } else if (isDownloadsDocument(uri)) {
                String documentId = DocumentsContract.getDocumentId(uri);
                Uri parse = Uri.parse("content://downloads/public_downloads");
                // Only a numeric downloads document id names a row there; a prefixed one, such as
                // "msf:12" or "raw:/path", gives null.
                try {
                    return getDataColumn(context, ContentUris.withAppendedId(parse, Long.valueOf(documentId).longValue()), null, null);
                } catch (NumberFormatException e) {
                    return null;
                }
            } else if (isMediaDocument(uri)) {
                String[] split = DocumentsContract.getDocumentId(uri).split(":");
                str = split[0];
                if ("image".equals(str)) {
                    // Media document ids are "type:rowId"; an unknown type leaves contentUri null,
                    // which is passed to the query as is.
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(str)) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(str)) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                selection = "_id=?";
                String[] selectionArgs = new String[1];
                // The part after the colon is the row id, so "image:57" queries the images table
                // with _id=57.
                selectionArgs[0] = split[1];
                return getDataColumn(context, contentUri, selection, selectionArgs);
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            // A plain content Uri is queried directly, with no selection.
            return getDataColumn(context, uri, null, null);
        } else {
            if ("file".equalsIgnoreCase(uri.getScheme())) {
                return uri.getPath();
            }
        }
        return null;
    }

    /**
     * Asks only for the "_data" column and returns the first row's value, or null when there is no
     * cursor or no rows; the finally block closes the cursor on every path, including when
     * getColumnIndexOrThrow throws because the column is missing.
     */
    public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor query = null;
        try {
            query = context.getContentResolver().query(uri, new String[]{"_data"}, selection, selectionArgs, null);
            if (query == null || !query.moveToFirst()) {
                return null;
            }
            return query.getString(query.getColumnIndexOrThrow("_data"));
        } finally {
            if (query != null) {
                query.close();
            }
        }
    }

    /**
     * True for Uris from the downloads documents provider.
     */
    public static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    /**
     * True for Uris from the external storage documents provider.
     */
    public static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }
}
