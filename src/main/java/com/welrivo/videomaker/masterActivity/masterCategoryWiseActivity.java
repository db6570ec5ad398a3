/*
 * Shows one category's video effects in a two-column staggered grid fetched over Retrofit, with a
 * native banner ad. onCreate maps the cat_id extra to a header image and label, and that label
 * plus ".json" becomes the request path, so the label must be set before setupRecyclerView starts
 * the first loadEffectsList. Loads also start from pull-to-refresh, the no-internet dialog's retry
 * and a regained connection, and the isLoading flag lets only one request run at a time. Results
 * go into the inner adapter, whose cells size thumbnails by the item's width and open the tapped
 * item after an interstitial ad.
 */
package com.welrivo.videomaker.masterActivity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.welrivo.video.master.R;
import com.welrivo.videomaker.masterAdGoogle;
import com.welrivo.videomaker.masterApplication;
import com.welrivo.videomaker.masterCustom.VideoThemeItemDecoration;
import com.welrivo.videomaker.masterModel.EffectClass;
import com.welrivo.videomaker.masterService.ResponseData;
import com.welrivo.videomaker.masterService.VideoStatusClient;
import com.welrivo.videomaker.masterService.VideoStatusService;
import com.welrivo.videomaker.masterUtils.BaseActivity;
import com.welrivo.videomaker.masterUtils.Utils;
import com.treebo.internetavailabilitychecker.InternetAvailabilityChecker;
import com.treebo.internetavailabilitychecker.InternetConnectivityListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class masterCategoryWiseActivity extends BaseActivity implements InternetConnectivityListener {

    /**
     * Holds the list from the latest response; after a replace, the adapter keeps this same list
     * object rather than a copy.
     */
    public List<EffectClass> effectList = new ArrayList<>();
    public int categoryId;
    /**
     * True when the last response carried at least one item; onResponse uses it to choose between
     * replacing and appending.
     */
    public boolean hasMore = true;
    /**
     * Set before a request is enqueued and cleared in both callbacks, so a call while one is in
     * flight does nothing, not even show the spinner.
     */
    public boolean isLoading = false;
    /**
     * Starts as HOT's code, 2, and is what every reload passes to loadEffectsList.
     */
    public int listType = VideoListType.HOT.getValue();
    public RecyclerView recyclerView;
    public ImageView loadingImg;
    public LinearLayout progressContainer;
    public RelativeLayout noInternetLayout;
    public InternetAvailabilityChecker internetChecker;
    public CategoryWiseVideoListAdapter adapter;
    public UnifiedNativeAd nativeAdadmob;
    public SwipeRefreshLayout swipeToRefresh;
    public TextView adslayout;
    public NativeBannerAd nativeBannerAd;
    public ImageView catImage, backButton;
    public TextView catText;

    /**
     * Must run after setContentView and before setupRecyclerView, since setupRecyclerView and the
     * progress helpers use these views.
     */
    private void bind() {

        recyclerView = findViewById(R.id.rv_frame_list);
        progressContainer = findViewById(R.id.lv_progress_container);
        loadingImg = findViewById(R.id.loadingImg);
        noInternetLayout = findViewById(R.id.rv_no_internet);
        backButton = findViewById(R.id.imgBack);

    }

    /**
     * Online, shows the spinner and fetches the current category; offline, hides the grid, shows
     * the no-internet view and a dialog left only by retrying or pressing back. The type argument
     * is only logged; the request path comes from the header label, e.g. "Love" requests
     * "Love.json".
     */
    public void loadEffectsList(int type) {
        Log.e("fetchEffectsList: ", "" + type);
        if (Utils.isConnectingToInternet(this)) {
            if (!isLoading) {
                showProgress();
                isLoading = true;
                VideoStatusService service = VideoStatusClient.getClient().create(VideoStatusService.class);
                Call<ResponseData<List<EffectClass>>> call = service.getEffectsList(catText.getText() + ".json");
                call.enqueue(new Callback<ResponseData<List<EffectClass>>>() {
                    @Override
                    public void onResponse(Call<ResponseData<List<EffectClass>>> call, Response<ResponseData<List<EffectClass>>> response) {
                        try {
                            // Spinner and flag are reset first so they clear even when the
                            // response is unsuccessful or reading its body throws below.
                            hideProgress();
                            masterCategoryWiseActivity.this.isLoading = false;
                            if (response.isSuccessful()) {
                                // Undoes the offline state left by an earlier attempt made without
                                // a connection.
                                if (noInternetLayout.getVisibility() == View.VISIBLE) {
                                    recyclerView.setVisibility(View.VISIBLE);
                                    noInternetLayout.setVisibility(View.GONE);
                                }

                                // A null body or data list throws here and lands in the catch,
                                // leaving the current grid as it is.
                                masterCategoryWiseActivity.this.hasMore = !response.body().getData().isEmpty();
                                effectList = response.body().getData();
                                // Example: 12 items arrive, so hasMore is true and they replace
                                // the grid; 0 items arrive, so the empty list is appended and the
                                // grid keeps its current items.
                                if (hasMore) {
                                    adapter.replaceVideoList(effectList);
                                } else {
                                    adapter.addToVideoList(effectList);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseData<List<EffectClass>>> call, Throwable t) {
                        // A network failure clears the spinner and the flag but leaves the list
                        // and the offline view untouched.
                        hideProgress();
                        masterCategoryWiseActivity.this.isLoading = false;
                        Log.d("TAG", "ResponseData = " + t.toString());
                    }
                });
            }
        } else {
            recyclerView.setVisibility(View.GONE);
            noInternetLayout.setVisibility(View.VISIBLE);
            Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.dialog_nointernet);
            // Not cancelable, so a tap outside cannot close it; only the retry area or the back
            // key below dismiss it.
            dialog.setCancelable(false);
            LinearLayout dialogBtn = dialog.findViewById(R.id.dialog_ll);
            dialogBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    // Retries with the same listType; if still offline this builds and shows a
                    // fresh dialog.
                    loadEffectsList(listType);
                }
            });
            dialog.show();
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog1, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dialog.dismiss();
                        // Back leaves the screen rather than only closing the dialog, since the
                        // dialog is all that is offered while offline.
                        onBackPressed();
                        return true;
                    } else {
                        return false;
                    }
                }
            });
        }
    }

    /**
     * Reloads only when the adapter exists and is still empty, so a regained connection never
     * replaces a list already shown; such a list is shown again. Losing the connection shows the
     * spinner, which hides the list.
     */
    @Override
    public void onInternetConnectivityChanged(boolean isConnected) {
        if (isConnected) {
            // The listener is registered in onCreate before setupRecyclerView creates the adapter,
            // so the null check covers a callback arriving in between.
            if (adapter != null && adapter.getItemCount() == 0) {
                loadEffectsList(listType);
            } else {
                hideProgress();
            }
        } else {
            showProgress();
        }
    }

    /**
     * hideProgress and showProgress are exact opposites, swapping the spinner container and the
     * grid.
     */
    public void hideProgress() {
        progressContainer.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    public void showProgress() {
        recyclerView.setVisibility(View.GONE);
        progressContainer.setVisibility(View.VISIBLE);
    }

    public void setupRecyclerView() {
        // Cells get different heights from getVideoHeight, which a staggered grid lays out without
        // aligning rows.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        adapter = new CategoryWiseVideoListAdapter(this);
        recyclerView.addItemDecoration(new VideoThemeItemDecoration(masterApplication.getContext(), 8));
        recyclerView.setAdapter(adapter);
        // With no animator, the full redraws from notifyDataSetChanged show no change animations.
        recyclerView.setItemAnimator(null);
        // The first fetch starts here, so the header label and the adapter must already be in
        // place.
        loadEffectsList(listType);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_wise);

        catImage = findViewById(R.id.catImg);
        catText = findViewById(R.id.catTxt);
        // Default 0 matches no branch below, leaving the header image and label as the layout
        // defines them, and that label text is still used for the request.
        categoryId = getIntent().getIntExtra("cat_id", 0);
        adslayout = findViewById(R.id.adslayout);
        if (categoryId == 1) {
            catImage.setImageDrawable(getResources().getDrawable(R.drawable.cat_love));
            catText.setText("Love");
        } else if (categoryId == 2) {
            catImage.setImageDrawable(getResources().getDrawable(R.drawable.cat_magic));
            catText.setText("Magical");
        } else if (categoryId == 3) {
            catImage.setImageDrawable(getResources().getDrawable(R.drawable.cat_birthday));
            catText.setText("Birthday");
        } else if (categoryId == 4) {
            catImage.setImageDrawable(getResources().getDrawable(R.drawable.cat_lyrical));
            catText.setText("Lyrical");
        } else if (categoryId == 5) {
            catImage.setImageDrawable(getResources().getDrawable(R.drawable.cat_funny));
            catText.setText("Funny");
        } else if (categoryId == 6) {
            catImage.setImageDrawable(getResources().getDrawable(R.drawable.cat_dialogue));
            catText.setText("Dialogue");
        } else if (categoryId == 7) {
            catImage.setImageDrawable(getResources().getDrawable(R.drawable.cat_cool));
            catText.setText("Cool");
        } else if (categoryId == 8) {
            catImage.setImageDrawable(getResources().getDrawable(R.drawable.cat_attitude));
            catText.setText("Attitude");
        }
        // Runs after the label is set and before setupRecyclerView, which needs the grid view and
        // starts loading.
        bind();
        Glide.with(this).load(R.raw.loading).into(loadingImg);
        // Registered before the grid exists; onDestroy removes it again.
        internetChecker = InternetAvailabilityChecker.getInstance();
        internetChecker.addInternetConnectivityListener(this);
        setupRecyclerView();
        swipeToRefresh = findViewById(R.id.swipe_refresh_layout);

        swipeToRefresh.setColorSchemeResources(R.color.notification_color);
        swipeToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
           public void onRefresh() {
              loadEffectsList(listType);
                // The swipe indicator stops at once; the fetch shows its own spinner instead, and
                // if one is already running the swipe does nothing.
                swipeToRefresh.setRefreshing(false);
          }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Requested last; its listener adds the rendered view whenever the ad loads.
        loadnativebanner();
    }

    @Override
    public void onDestroy() {
        // Unregistering stops connectivity callbacks from reaching this activity's views after it
        // is gone.
        internetChecker.removeInternetConnectivityListener(this);
        // nativeBannerAd is created by loadnativebanner at the end of onCreate, so this expects
        // onCreate to have completed.
        nativeBannerAd.destroy();
        super.onDestroy();
    }

    public void loadnativebanner() {
        nativeBannerAd = new NativeBannerAd(this, getApplication().getString(R.string.fbnativebanner));
        // Only onAdLoaded acts, appending a rendered view each time; a load error leaves the
        // container as the layout defines it.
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
                View adView = NativeBannerAdView.render(masterCategoryWiseActivity.this, nativeBannerAd, NativeBannerAdView.Type.HEIGHT_100);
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

    /**
     * Grid adapter fed by replaceVideoList and addToVideoList from onResponse; each cell opens its
     * item through the activity.
     */
    public class CategoryWiseVideoListAdapter extends RecyclerView.Adapter<CategoryWiseVideoListAdapter.MyViewHolder> {

        public List<EffectClass> effectList = new ArrayList<>();

        public Context context;
        /**
         * Holds a copy of effectList's contents, refreshed by both update methods.
         */
        public List<EffectClass> tempArray = new ArrayList<>();

        public CategoryWiseVideoListAdapter(Context context ) {
            this.context = context;
        }

        /**
         * Width 540 gets a portrait 16:9 height, any other width a landscape 9:16 height, both
         * truncated by integer division. With 500 px: 540 gives 8000/9 = 888, otherwise 4500/16 =
         * 281.
         */
        private int getVideoHeight(int originalWidth, int devideWidth) {
            return originalWidth == 540 ? (devideWidth * 16) / 9 : (devideWidth * 9) / 16;
        }

        /**
         * Appends to whatever list is current, then redraws every cell.
         */
        public void addToVideoList(List<EffectClass> result) {
            effectList.addAll(result);
            tempArray.clear();
            tempArray.addAll(effectList);
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return effectList.size();
        }


        /**
         * Keeps the given list object itself, so later appends also change the caller's list.
         */
        public void replaceVideoList(List<EffectClass> result) {
            this.effectList = result;
            tempArray.clear();
            tempArray.addAll(effectList);
            notifyDataSetChanged();

        }

        @Override
        @NonNull
        public CategoryWiseVideoListAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches the view itself.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_home_video_list, parent, false);
            return new MyViewHolder(itemView);
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {

            public ImageView themeImage, backgroundImage, downloadButton;
            public TextView nameText;


            public MyViewHolder(View view) {
                super(view);
                downloadButton = view.findViewById(R.id.cat_download);
                themeImage = view.findViewById(R.id.iv_theme_image);
                nameText = view.findViewById(R.id.tv_theme_name);
                backgroundImage = view.findViewById(R.id.imgbg);

            }
        }

        @Override
        public void onBindViewHolder(final @NonNull MyViewHolder holder, final int position) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            ((Activity) this.context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            // Half the screen width minus 16 dp of spacing gives one column's width, the base for
            // the thumbnail height.
            int videoViewWidth = (displayMetrics.widthPixels / 2) - Utils.dpToPx(this.context, 16);
            ViewGroup.LayoutParams params = holder.themeImage.getLayoutParams();

            // The click listener below captures currentItem, so a tap opens the item bound at that
            // moment.
            EffectClass currentItem = effectList.get(position);
            params.height = getVideoHeight(currentItem.getWidth(), videoViewWidth);
            holder.themeImage.setLayoutParams(params);

            if (currentItem.getWidth() == 960) {
                Glide.with(this.context).load(currentItem.getImage_url()).into(holder.themeImage);
            } else {
                Glide.with(this.context).load(currentItem.getImage_url()).into(holder.themeImage);
            }

            holder.nameText.setText(currentItem.getName());
            holder.themeImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The context must be a masterCategoryWiseActivity for the cast in the
                    // callback. The item bound to this cell is opened when the ad finishes.
                    masterAdGoogle.getInstance().displayInterstitial(context, new masterAdGoogle.MyCallback() {
                        @Override
                        public void callbackCall() {
                            ((masterCategoryWiseActivity ) CategoryWiseVideoListAdapter.this.context).checkAndOpenVideoPlayerActivity(currentItem, "");

                        }
                    });

                }
            });

            // Backgrounds cycle bg2 to bg5 every four positions, e.g. position 5 gets bg3; the
            // text is white in every case.
            if (position % 4 == 0) {
                holder.backgroundImage.setImageResource(R.drawable.bg2);
                holder.nameText.setTextColor(getResources().getColor(R.color.white));
            }

            else if (position % 4 == 1) {
                holder.backgroundImage.setImageResource(R.drawable.bg3);
                holder.nameText.setTextColor(getResources().getColor(R.color.white));
            }

            else if (position % 4 == 2) {
                holder.backgroundImage.setImageResource(R.drawable.bg4);
                holder.nameText.setTextColor(getResources().getColor(R.color.white));
            }

            else if (position % 4 == 3) {
                holder.backgroundImage.setImageResource(R.drawable.bg5);
                holder.nameText.setTextColor(getResources().getColor(R.color.white));
            }
        }
    }

    /**
     * The codes do not follow declaration order (HOT's ordinal is 1 but its value 2), so callers
     * read getValue rather than ordinal.
     */
    public enum VideoListType {
        NEWEST(3),
        HOT(2),
        RANDOM(1),
        OLDEST(4);

        public int value;

        private VideoListType(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }
    }
}
