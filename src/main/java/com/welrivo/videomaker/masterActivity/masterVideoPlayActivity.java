/*
 * Plays one video full screen with ExoPlayer: either a video the user saved, or the preview of an
 * effect that can be downloaded and unpacked before moving on to video creation. onCreate takes
 * the effect from selectedEffectClass and the saved path from the intent, then loadEffectVideo
 * picks the source. For an effect, GetDataFromLocal looks for an already unpacked output.mp4 and
 * then calls initPlayer. Without an effect, the share and delete actions are shown instead. A
 * create tap runs through handleCreateClick, downloadFile and DownloadFileFromURL, which unzips
 * the package. assetFileName must be set by GetDataFromLocal before downloadFile builds its paths,
 * and flagstop links the dialog's cancel button to the download thread.
 */
package com.welrivo.videomaker.masterActivity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.androidstudy.networkmanager.Tovuti;
import com.bumptech.glide.Glide;
import com.coolerfall.download.DownloadManager;
import com.coolerfall.download.OkHttpDownloader;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.welrivo.video.master.R;
import com.welrivo.videomaker.masterAdGoogle;
import com.welrivo.videomaker.masterCustom.FacebookAds;
import com.welrivo.videomaker.masterModel.EffectClass;
import com.welrivo.videomaker.masterService.ResponseData;
import com.welrivo.videomaker.masterService.VideoStatusClient;
import com.welrivo.videomaker.masterService.VideoStatusService;
import com.welrivo.videomaker.masterUtils.BaseActivity;
import com.welrivo.videomaker.masterUtils.StringUtils;
import com.welrivo.videomaker.masterUtils.Utils;
import com.welrivo.videomaker.masterUtils.ZipFileManager;
import com.sasank.roundedhorizontalprogress.RoundedHorizontalProgressBar;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Every field is public and is read and written both by the activity and by its inner AsyncTask
 * classes. The background work of those tasks runs off the main thread, and their callbacks run on
 * it.
 */
public class masterVideoPlayActivity extends BaseActivity {
    public ImageView backIcon;
    /**
     * Only cleared of pending work in onDestroy. The delayed icon hides in the pause and resume
     * methods post to new Handler instances, so that cleanup does not reach them.
     */
    public final Handler delayHandler = new Handler();
    public RelativeLayout cv_delete;
    public RelativeLayout cv_share;
    public RelativeLayout createButton;
    public Button fullPlayerButton;
    public ImageView downloadImage, pauseIcon, playIcon;
    public DownloadManager downloadManager;
    /**
     * Passed to downloadManager.cancel by the download dialog's dismiss listener.
     */
    public int downloadId;
    public Dialog downloadDialog;
    public RoundedHorizontalProgressBar downloadProgressBar;
    public DefaultHttpDataSourceFactory httpDataSourceFactory;
    public ExtractorsFactory extractorsFactory;
    public MediaSource mediaSource;
    public NativeBannerAd nativeBannerAd;
    public PlayerView playerView;
    public TextView downloadProgressText;
    public TrackSelector trackSelector;
    /**
     * Together with playbackPosition, this is the target of the seek done when the listeners are
     * attached and when playback ends; the ended case resets the position to 0.
     */
    public int windowIndex = 0;
    public EffectClass effectClass;
    public final Handler actionHandler = new Handler();
    public ProgressBar loaderProgressBar;
    /**
     * Derived from the last part of the effect's asset URL by GetDataFromLocal. The same name is
     * used twice: under the download directory it names the zip file, and under the data directory
     * it names the folder the zip is unpacked into.
     */
    public String assetFileName = "";
    /**
     * Starts true because initPlayer starts playback at once; togglePlayback flips it on each tap
     * of the full-player button.
     */
    public boolean isPlaybackEnabled = true;
    public LinearLayout videoActionLayout;
    /**
     * Makes the create button appear only on the first STATE_READY, so later buffering and ready
     * cycles do not show it again.
     */
    public boolean createButtonShown = false;
    public int retryCount = 0;
    public SimpleExoPlayer player;
    public long playbackPosition = 0;
    /**
     * Holds the intent's saved-file path at first. For an effect it is replaced by the effect's
     * video URL, and then by a local output.mp4 if one is found.
     */
    public String videoPath = "";

    // Cleared to make a running download stop.
    public boolean flagstop = true;

    /**
     * Only checks the permissions and does not request them. Both read and write access must be
     * granted, otherwise handleCreateClick shows a toast.
     */
    @SuppressLint("Range")
    private boolean checkStoragePermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The player is paused through the icon-flashing path first. The download manager is released
     * only inside the player-not-null branch, and finish() runs in every case.
     */
    public void releasePlayerAndFinish() {
        pausePlayerAndFlashIcon();
        if (player != null) {
            player.setPlayWhenReady(false);
            if (downloadManager != null) {
                downloadManager.release();
            }
            if (player != null) {
                player.stop();
                player.release();
            }
        }
        finish();
    }

    public void onBackClicked() {
        releasePlayerAndFinish();
    }

    /**
     * The count request to the video status service is sent on every call, including when the
     * effect is already unpacked. Its response is ignored, and a failure is only logged.
     */
    public void downloadFile() {
        VideoStatusClient.getClient().create(VideoStatusService.class).videoCount(effectClass.getId()).enqueue(new Callback<ResponseData>() {
            @Override
            public void onResponse(Call<ResponseData> call, Response<ResponseData> response) {

            }

            @Override
            public void onFailure(Call<ResponseData> call, Throwable t) {
                Log.e("spideronerror: ", t.getMessage());
            }
        });
        if (player != null) {
            player.setPlayWhenReady(false);
        }
        // An existing unpack folder under the data directory counts as an already downloaded
        // effect, so the network download is skipped.
        String effectFilePath = Utils.getDataDirectoryPath(this) + assetFileName;
        if (new File(effectFilePath).exists()) {
            checkAndOpenCreateVideoActivity(effectClass);
            return;
        }
        // The dialog is shown before the task starts, so its progress views are on screen when the
        // first onProgressUpdate arrives.
        downloadDialog.show();
        new DownloadFileFromURL(effectClass.getAsset_url(),
                Utils.getDownloadDirectoryPath(this) + assetFileName,
                downloadProgressText, effectClass.getAssets_size(),
                downloadProgressBar, downloadDialog).execute();
    }

    /**
     * Each tap alternates between the two branches. For example, starting from true, the first tap
     * pauses and sets false, and the second tap resumes and sets true.
     */
    public void togglePlayback() {
        if (isPlaybackEnabled) {
            isPlaybackEnabled = false;
            pausePlayerAndFlashIcon();
        } else {
            isPlaybackEnabled = true;
            resumePlayer();
        }
    }

    /**
     * The result is RESULT_OK whether or not the file existed, and the outcome of delete() is not
     * checked.
     */
    public void deleteVideo() {
        File file = new File(videoPath);
        if (file.exists()) {
            file.delete();
        }
        setResult(RESULT_OK, new Intent());
        finish();
    }

    public void shareVideo() {
        shareVideoWIthShareIntent(videoPath);
    }

    /**
     * The retry tap in the no-internet dialog calls this method again. That repeats both the
     * permission check and the network check, and it can show the dialog again while the device is
     * still offline.
     */
    public void handleCreateClick() {
        if (checkStoragePermission()) {
            if (FacebookAds.GetNetworkStatus(this)) {
                downloadFile();
            } else {
                Dialog dialog = new Dialog(this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setContentView(R.layout.dialog_nointernet);
                dialog.findViewById(R.id.dialog_ll).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        handleCreateClick();
                    }
                });
                dialog.show();
            }
        } else {
            Toast.makeText(this, getString(R.string.no_permission_text), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The play icon is shown at once and hidden 1000 ms later, so it flashes briefly. Nothing
     * happens when player is null.
     */
    public void pausePlayerAndFlashIcon() {
        if (player != null) {
            pauseIcon.setVisibility(View.GONE);
            playIcon.setVisibility(View.VISIBLE);

            player.setPlayWhenReady(false);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    playIcon.setVisibility(View.GONE);
                }
            }, 1000);
        }
    }

    /**
     * Needs a non-null player, because unlike the pause methods it dereferences player without a
     * check. The pause icon flashes for 1000 ms.
     */
    public void resumePlayer() {
        playIcon.setVisibility(View.GONE);
        pauseIcon.setVisibility(View.VISIBLE);
        player.setPlayWhenReady(true);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                pauseIcon.setVisibility(View.GONE);
            }
        }, 1000);
    }

    /**
     * Same as pausePlayerAndFlashIcon, except that no delayed hide is posted, so the play icon
     * stays visible; this path is used when playback ends.
     */
    public void pausePlayer() {
        if (player != null) {
            pauseIcon.setVisibility(View.GONE);
            playIcon.setVisibility(View.VISIBLE);
            player.setPlayWhenReady(false);
        }
    }

    /**
     * Builds the player and prepares the media source for the current videoPath. It then starts
     * looping playback and attaches the state listener, which prepares the source a second time.
     */
    public void initPlayer() {
        try {
            // The inline bandwidth meter always reports an estimate of 0 and has no transfer
            // listener, so the adaptive track selector gets no real bandwidth data.
            TrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory(new BandwidthMeter() {
                @Override
                public void addEventListener(Handler eventHandler, EventListener eventListener) {
                }

                @Override
                public long getBitrateEstimate() {
                    return 0;
                }

                @Nullable
                @Override
                public TransferListener getTransferListener() {
                    return null;
                }

                @Override
                public void removeEventListener(EventListener eventListener) {
                }
            });
            trackSelector = new DefaultTrackSelector(trackSelectionFactory);
            player = ExoPlayerFactory.newSimpleInstance(this, trackSelector);
        } catch (Exception e) {
            // If building the player throws, the exception is only logged, and player keeps
            // whatever value it had before.
            Log.e("videoActivity", "exp_player" + e.toString());
        }
        this.httpDataSourceFactory = new DefaultHttpDataSourceFactory("exoplayer_video");
        this.extractorsFactory = new DefaultExtractorsFactory();
        Uri videoUri = Uri.parse(videoPath);
        if (new File(videoUri.toString()).exists()) {
            this.mediaSource = new ExtractorMediaSource(videoUri, new DefaultDataSourceFactory(this, "ua"), new DefaultExtractorsFactory(), null, null);
        } else {
            this.mediaSource = new ExtractorMediaSource(videoUri, this.httpDataSourceFactory, this.extractorsFactory, null, null);
        }
        this.playerView.setPlayer(this.player);
        this.player.prepare(this.mediaSource, true, false);
        // With REPEAT_MODE_ALL the video loops.
        this.player.setRepeatMode(SimpleExoPlayer.REPEAT_MODE_ALL);
        this.player.setPlayWhenReady(true);
        setExoPlayerListeners();
    }

    /**
     * The ad view is added to its container only when loading succeeds. Errors, clicks and
     * impressions are ignored, and the ad is destroyed in onDestroy.
     */
    public void loadnativebanner() {
        this.nativeBannerAd = new NativeBannerAd(this, getApplication().getString(R.string.fbnativebanner));
        this.nativeBannerAd.setAdListener(new NativeAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                View adView = NativeBannerAdView.render(masterVideoPlayActivity.this, nativeBannerAd, NativeBannerAdView.Type.HEIGHT_100);
                ((LinearLayout) findViewById(R.id.native_banner_ad_container)).addView(adView);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }

            @Override
            public void onMediaDownloaded(Ad ad) {

            }
        });
        this.nativeBannerAd.loadAd();
    }

    /**
     * Three cases. With no effect, the saved video plays and its actions are shown. With an effect
     * and a network connection, the remote preview is queued through GetDataFromLocal. With an
     * effect and no connection, a blocking retry dialog is shown.
     */
    public void loadEffectVideo(final EffectClass effect) {
        if (effect == null) {
            videoActionLayout.setVisibility(View.VISIBLE);
            createButton.setVisibility(View.GONE);
            initPlayer();
        } else if (FacebookAds.GetNetworkStatus(this)) {
            videoPath = effect.getVideo_url();
            this.videoActionLayout.setVisibility(View.GONE);
            // initPlayer is deliberately not called here. GetDataFromLocal calls it after its
            // lookup, so a local output.mp4 can replace the URL before the player reads videoPath.
            new GetDataFromLocal().execute();
        } else {
            Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.dialog_nointernet);
            // The dialog cannot be dismissed by back or by touching outside it. The only way out
            // is the retry tap, which calls this method again with the same effect.
            dialog.setCancelable(false);
            dialog.findViewById(R.id.dialog_ll).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    loadEffectVideo(effect);
                }
            });
            dialog.show();
        }
    }

    @Override
    public void onBackPressed() {
        releasePlayerAndFinish();
    }

    /**
     * Order matters. effectClass and videoPath must be set before loadEffectVideo reads them, and
     * setDownloadDialog also depends on effectClass.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_video_play);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        getWindow().getDecorView().setSystemUiVisibility(3847);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.loaderProgressBar = findViewById(R.id.pb_loader);
        this.pauseIcon = findViewById(R.id.iv_pause);
        this.playIcon = findViewById(R.id.iv_play);
        this.playerView = findViewById(R.id.pv_video_player);
        this.videoActionLayout = findViewById(R.id.ll_video_action);
        this.createButton = findViewById(R.id.create_button);
        this.backIcon = findViewById(R.id.ib_icon_back);
        this.fullPlayerButton = findViewById(R.id.bt_full_player);
        this.cv_share = findViewById(R.id.cv_share);
        this.cv_delete = findViewById(R.id.cv_delete);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // A null value here means a saved video is being viewed. In that case no download dialog
        // or download manager is created.
        this.effectClass = selectedEffectClass;
        this.videoPath = getIntent().getStringExtra(StringUtils.SAVED_FILE_PATH);
        this.loadEffectVideo(this.effectClass);
        // Sets up the dialog only when effectClass is non-null, so downloadDialog and
        // downloadManager stay null for saved videos.
        this.setDownloadDialog();
        this.createButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                handleCreateClick();
            }
        });
        this.backIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onBackClicked();
            }
        });
        this.fullPlayerButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                togglePlayback();
            }
        });
        this.cv_share.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                shareVideo();
            }
        });
        // Deletion needs a second confirmation. Cancel only closes the dialog, while yes closes it
        // and runs deleteVideo.
        this.cv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Dialog dialog = new Dialog(masterVideoPlayActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setContentView(R.layout.dialog_delete);
                dialog.findViewById(R.id.bt_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.findViewById(R.id.bt_yes).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        deleteVideo();
                    }
                });
                dialog.show();
            }
        });
        this.loadnativebanner();
    }

    /**
     * Pending callbacks are removed from both handler fields before the player is released.
     * nativeBannerAd was created in onCreate, so it is set by this point.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        delayHandler.removeCallbacksAndMessages(null);
        actionHandler.removeCallbacksAndMessages(null);
        if (player != null) {
            player.release();
        }
        nativeBannerAd.destroy();
    }

    /**
     * Pauses without changing isPlaybackEnabled. If that flag was true, the next full-player tap
     * goes to the pause branch again.
     */
    @Override
    public void onPause() {
        super.onPause();
        pausePlayerAndFlashIcon();
    }

    /**
     * Stops the Tovuti monitor for this context before the superclass stop runs.
     */
    @Override
    public void onStop() {
        Tovuti.from(this).stop();
        super.onStop();
    }

    /**
     * Builds the download manager, which uses OkHttp and a pool of 3 threads, along with a
     * non-cancellable progress dialog that shows a native ad, the effect name and an animated
     * download image. It does nothing when there is no effect.
     */
    public void setDownloadDialog() {
        if (effectClass != null) {
            this.downloadManager = new DownloadManager.Builder().context(this)
                    .downloader(OkHttpDownloader.create(new OkHttpClient.Builder().build()))
                    .threadPoolSize(3)
                    .build();
            this.downloadDialog = new Dialog(this);
            this.downloadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.downloadDialog.setContentView(R.layout.download_dialog);
            this.downloadDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            this.downloadDialog.setCanceledOnTouchOutside(false);
            this.downloadDialog.setCancelable(false);
            TextView textView = this.downloadDialog.findViewById(R.id.adslayout);
            // Any dismissal, whether by success, failure or cancel, asks the manager to cancel
            // downloadId. The bytes themselves are fetched by DownloadFileFromURL, not by this
            // manager.
            this.downloadDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                public void onDismiss(DialogInterface dialogInterface) {
                    downloadManager.cancel(downloadId);
                }
            });
            FrameLayout adContainer = this.downloadDialog.findViewById(R.id.Admob_Native_Frame);
            masterAdGoogle.getInstance().showNative(this, adContainer);
            ((TextView) this.downloadDialog.findViewById(R.id.tv_effect_name)).setText(this.effectClass.getName());
            this.downloadProgressBar = this.downloadDialog.findViewById(R.id.rh_progress_bar);
            this.downloadProgressText = this.downloadDialog.findViewById(R.id.download_progress);
            this.downloadImage = this.downloadDialog.findViewById(R.id.downloadImg);
            Glide.with(this)
                    .load(R.raw.download)
                    .into(this.downloadImage);
            this.downloadDialog.findViewById(R.id.bt_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clearing flagstop makes the download loop stop after its current read.
                    // cancel() also dismisses the dialog, which runs the dismiss listener above.
                    flagstop = false;
                    downloadDialog.cancel();
                }
            });
        }
    }

    /**
     * Only playback state changes drive the UI: buffering shows the loader, ready hides it, and
     * ended rewinds and pauses. Every other callback only logs.
     */
    public void setExoPlayerListeners() {
        player.addListener(new Player.EventListener() {
            @Override
            public void onTimelineChanged(Timeline timeline, @Nullable Object manifest, int reason) {
                Log.d("PlayerABC", "onTimelineChanged");
            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
                Log.d("PlayerABC", "onTracksChanged");
            }

            @Override
            public void onLoadingChanged(boolean isLoading) {
                Log.d("PlayerABC", "onLoadingChanged");
            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                Log.d("PlayerABC", "onPlayerStateChanged");
                try {
                    if (player != null) {
                        // The create button is revealed at most once, on the first ready state of
                        // an effect preview. Saved videos never show it.
                        if (playbackState == Player.STATE_BUFFERING) {
                            loaderProgressBar.setVisibility(View.VISIBLE);
                        } else if (playbackState == Player.STATE_READY) {
                            if (!createButtonShown && effectClass != null) {
                                createButtonShown = true;
                                createButton.setVisibility(View.VISIBLE);
                            }
                            loaderProgressBar.setVisibility(View.GONE);
                        } else if (playbackState == Player.STATE_ENDED) {
                            // The outer check already ensures player is non-null, so this early
                            // return does not fire on the path shown here.
                            if (player == null) {
                                return;
                            }
                            playbackPosition = 0L;
                            player.seekTo(windowIndex, playbackPosition);
                            player.setPlayWhenReady(false);
                            pausePlayer();
                        }
                    }
                } catch (Error err) {
                    Log.e("ERROR", err.getMessage());
                }
            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {
                Log.d("PlayerABC", "onRepeatModeChanged");
            }

            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
                Log.d("PlayerABC", "onShuffleModeEnabledChanged");
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                Log.d("PlayerABC", "onPlayerError");
            }

            @Override
            public void onPositionDiscontinuity(int reason) {
                Log.d("PlayerABC", "onPositionDiscontinuity");
            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
                Log.d("PlayerABC", "onPlaybackParametersChanged");
            }

            @Override
            public void onSeekProcessed() {
                Log.d("PlayerABC", "onSeekProcessed");
            }
        });
        player.seekTo(windowIndex, playbackPosition);
        player.prepare(mediaSource, true, false);
    }

     /**
      * Runs the folder lookup off the main thread and then starts the player on the main thread in
      * onPostExecute. This keeps videoPath and assetFileName settled before initPlayer reads them.
      */
     public class GetDataFromLocal extends AsyncTask<Void, Void, Void> {
         private GetDataFromLocal() {
         }

         @Override
         public void onPreExecute() {
             super.onPreExecute();
         }


         @Override
         public Void doInBackground(Void... voids) {
             if (effectClass != null) {
                 // The file name is set whenever an effect exists, even if no local folder is
                 // found. downloadFile depends on it later.
                 assetFileName = Utils.getFileNameFromPath(effectClass.getAsset_url());
                 File effectFolder = new File(Utils.getDataDirectoryPath(masterVideoPlayActivity.this) + assetFileName);
                 if (effectFolder.exists()) {
                     // The loop stops at the first entry named exactly output.mp4. If there is
                     // none, videoPath keeps the remote URL set in loadEffectVideo.
                     for (File f : effectFolder.listFiles()) {
                         if (f.getName().equals("output.mp4")) {
                             videoPath = f.getAbsolutePath();
                             return null;
                         }
                     }
                 }
             }
             return null;
         }

         @Override
         public void onPostExecute(Void aVoid) {
             initPlayer();
         }
     }

    @SuppressLint("StaticFieldLeak")
    public class DownloadFileFromURL extends AsyncTask<String, String, String> {
        public TextView progressText;
        public int totalSize;
        public String outputPath;
        public String url;
        public RoundedHorizontalProgressBar progressBar;
        public Dialog dialog;

        public DownloadFileFromURL(String url, String filePath, TextView progressText, int totalSize, RoundedHorizontalProgressBar progressBar, Dialog dialog) {
            this.outputPath = filePath;
            this.url = url;
            this.progressText = progressText;
            this.totalSize = totalSize;
            this.progressBar = progressBar;
            this.dialog = dialog;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * The response's content length is read but discarded, so progress is based on totalSize.
         * The bytes are read from a second stream opened with url2.openStream().
         */
        @Override
        public String doInBackground(String... strArr) {
            try {
                URL url2 = new URL(this.url);
                URLConnection openConnection = url2.openConnection();
                openConnection.connect();
                openConnection.getContentLength();
                InputStream bufferedInputStream = new BufferedInputStream(url2.openStream(), 8192);
                OutputStream fileOutputStream = new FileOutputStream(this.outputPath);
                byte[] buffer = new byte[1024];
                long downloaded = 0;
                while (true) {
                    int read = bufferedInputStream.read(buffer);
                    // flagstop is checked after every read. When the cancel button clears it, the
                    // loop exits and the method returns null, leaving a partial file for
                    // onPostExecute to remove.
                    if (read == -1 || !flagstop) {
                        break;
                    }
                    downloaded += read;
                    // Percent of totalSize, computed in long arithmetic. For example, 512000 bytes
                    // of 2048000 gives 100*512000/2048000 = 25. A totalSize of 0 throws
                    // ArithmeticException here, and the catch turns that into an error string.
                    publishProgress("" + ((int) ((100 * downloaded) / this.totalSize)));
                    fileOutputStream.write(buffer, 0, read);
                }
                fileOutputStream.flush();
                fileOutputStream.close();
                bufferedInputStream.close();
                return null;
            } catch (Exception e) {
                Log.e("Error: ", e.getMessage());
                // A failed download hands its error on, so the partial file is thrown away.
                return e.toString();
            }
        }

        /**
         * Values above 100, which happen when more bytes arrive than totalSize, are shown as 100.
         * For example, 1500 bytes against a size of 1000 gives 150, which is displayed as "100%".
         */
        @Override
        public void onProgressUpdate(String... strArr) {
            try {
                if (Integer.parseInt(strArr[0]) <= 100) {
                    this.progressBar.setProgress(Integer.parseInt(strArr[0]));
                    this.progressText.setText(Integer.parseInt(strArr[0]) + "%");
                } else {
                    this.progressBar.setProgress(100);
                    this.progressText.setText("100%");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.d("Downloading Progress", "===>>>>" + Integer.parseInt(strArr[0]));
        }

        @Override
        public void onPostExecute(String error) {
            if (error == null && new File(this.outputPath).exists() && flagstop) {
                try {
                    ZipFileManager.unZipDirectory(this.outputPath, Utils.getDataDirectoryPath(masterVideoPlayActivity.this) + assetFileName + File.separator);
                    Log.d("DELETED ", " " + new File(this.outputPath).delete());
                    checkAndOpenCreateVideoActivity(effectClass);
                    this.dialog.dismiss();
                } catch (Error e) {
                    Log.e("IOEXCEPTION: ", e.toString());
                }
            } else if (new File(this.outputPath).exists()) {
                // Resetting flagstop to true lets the next download run. Without it, the loop
                // would stop after its first read.
                flagstop = true;
                this.progressBar.setProgress(0);
                this.progressText.setText("0 %");
                new File(this.outputPath).delete();
                this.dialog.dismiss();
            }
        }
    }

}
