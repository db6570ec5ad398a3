/*
 * Lists the app's saved videos in a two-column staggered grid, with a native banner ad. loadVideos
 * scans the app's external directory for video files over 1 KB into videoPaths, then either shows
 * the empty view or attaches a new MyCreationAdapter over that list. An OK result for request
 * DELETED_VIDEO rescans, and refreshAdapter hands the list back to the adapter while hiding the
 * top bar during an action mode. The create button restarts at the category screen in a fresh
 * task.
 */
package com.welrivo.videomaker.masterActivity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.ActionMode;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;
import com.welrivo.video.master.R;
import com.welrivo.videomaker.masterAdapter.MyCreationAdapter;
import com.welrivo.videomaker.masterCustom.VideoThemeItemDecoration;
import com.welrivo.videomaker.masterUtils.BaseActivity;
import com.welrivo.videomaker.masterUtils.Utils;

import java.io.File;
import java.util.ArrayList;

public class masterMyCreationActivity extends BaseActivity {
    /**
     * Created in the constructor; onDestroy clears everything posted to it.
     */
    public Handler handler;
    /**
     * Request code checked in onActivityResult; a matching OK result rescans the directory.
     */
    public static int DELETED_VIDEO = 12;
    public RelativeLayout noVideoView;
    public MyCreationAdapter adapter;
    public RecyclerView recyclerView;
    public LinearLayout adView;
    /**
     * Shared with the adapter built in loadVideos; refreshAdapter assigns it to the adapter again.
     */
    public ArrayList<String> videoPaths;
    public LinearLayout topLayout, createLayout;
    public boolean isPendingRefresh = false;
    /**
     * Non-null while an action mode is active; refreshAdapter hides the top bar in that case.
     */
    public ActionMode actionMode;
    public Menu menu;
    public ImageView backButton;
    public NativeAdLayout nativeAdLayout;
    public NativeAd nativeAd;
    public NativeBannerAd nativeBannerAd;
    public TextView adslayout;

    public masterMyCreationActivity() {

        this.videoPaths = new ArrayList<>();
        // The no-argument Handler binds to the looper of the thread constructing the activity.
        this.handler = new Handler();


    }

    public void loadVideos() {
        // Looked up on every call, so this must run after setContentView.
        this.recyclerView = findViewById(R.id.rv_video_list);
        // Cleared first so a rescan does not duplicate entries.
        this.videoPaths.clear();
        for (File f : new File(Utils.getExternalDirectoryPath(this)).listFiles()) {
            // Strictly more than 1024 bytes: a 1024-byte file is skipped, a 1025-byte one kept.
            if (Utils.isVideoFile(f.getPath()) && f.length() > 1 * 1024) {
                this.videoPaths.add(f.getPath());
            }
        }
        // On empty it returns before building an adapter, so any earlier adapter stays attached
        // but hidden.
        if (this.videoPaths.size() == 0) {
            this.noVideoView.setVisibility(View.VISIBLE);
            this.recyclerView.setVisibility(View.GONE);
            return;
        }
        this.recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        this.adapter = new MyCreationAdapter(this, this.videoPaths);
        // Checked so repeated rescans do not stack spacing decorations.
        if (this.recyclerView.getItemDecorationCount() == 0) {
            this.recyclerView.addItemDecoration(new VideoThemeItemDecoration(this, 8));
        }
        this.recyclerView.setAdapter(this.adapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == DELETED_VIDEO) {
            loadVideos();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycreation);
        // Looked up before loadVideos, whose empty branch shows it.
        noVideoView = findViewById(R.id.rv_no_video_view);
        topLayout = findViewById(R.id.top_ll);
        adslayout = findViewById(R.id.adslayout);
        loadnativebanner();
        createLayout = findViewById(R.id.createll);
        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        createLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // NEW_TASK with CLEAR_TASK discards this task's stack, so the category screen
                // becomes its only activity and back does not return here.
                Intent intent1 = new Intent(masterMyCreationActivity.this, masterCategoryActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent1);
                finish();
            }
        });
        loadVideos();
        nativeAdLayout = findViewById(R.id.native_ad_container);
    }

    public void loadnativebanner() {
        nativeBannerAd = new NativeBannerAd(this, getApplication().getString(R.string.fbnativebanner));
        nativeBannerAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Inflate Native Banner Ad into Container
                View adView = NativeBannerAdView.render(masterMyCreationActivity.this, nativeBannerAd, NativeBannerAdView.Type.HEIGHT_100);
                ((LinearLayout) findViewById(R.id.native_banner_ad_container)).addView(adView);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
            }
        });

        // Request an ad
        nativeBannerAd.loadAd();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops every pending post on handler so nothing runs after destroy.
        handler.removeCallbacksAndMessages(null);
        nativeBannerAd.destroy();
    }

    /**
     * Expects loadVideos to have built the adapter, which happens only when at least one video was
     * found.
     */
    public void refreshAdapter() {
        if (actionMode == null)
            topLayout.setVisibility(View.VISIBLE);
        else topLayout.setVisibility(View.GONE);
        // Points the adapter at videoPaths again before redrawing every cell.
        this.adapter.videosList = this.videoPaths;
        this.adapter.notifyDataSetChanged();
    }
}
