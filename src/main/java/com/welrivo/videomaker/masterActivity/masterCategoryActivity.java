/*
 * Shows a browsing screen that downloads a list of video effects from a remote JSON endpoint and
 * lays them out in a two-column staggered grid, next to nine category tiles, a search button and a
 * native banner ad. onCreate binds the views, builds the adapter and starts the first loadEffects
 * call. Swipe-to-refresh, the no-internet dialog and connectivity changes all lead back into
 * loadEffects. The isFetching flag keeps this screen to one request at a time. Item taps and
 * category taps wait for an interstitial ad callback before the next activity starts.
 */
package com.welrivo.videomaker.masterActivity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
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
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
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

public class masterCategoryActivity extends BaseActivity implements InternetConnectivityListener {

    /**
     * Static, so it outlives this activity and is shared by every instance. Each successful
     * response reassigns it, and replaceVideoList stores the same list object in the adapter, so
     * later changes to one are seen through the other.
     */
    public static List<EffectClass> effectList = new ArrayList<>();
    /**
     * Set from the last successful response: false when the returned data list was empty. It picks
     * between appending to the adapter and replacing its list.
     */
    public boolean hasEffects = true;
    /**
     * Set before a request is enqueued and cleared in both Retrofit callbacks. While it is true,
     * loadEffects makes no new request, so repeated refreshes do not stack calls.
     */
    public boolean isFetching = false;
    public ImageView loadingImg, searchButton;
    public LinearLayout loveCategory, magicCategory, birthdayCategory, lyricalCategory, funnyCategory,
            dialogueCategory, coolCategory, attitudeCategory, greetingCategory;
    public TextView adslayout;
    public UnifiedNativeAd nativeAdadmob;
    public RecyclerView recyclerView;
    public InternetAvailabilityChecker internetChecker;
    public RelativeLayout noInternetLayout;
    public LinearLayout progressContainer;
    public SwipeRefreshLayout swipeToRefresh;
    /**
     * Starts as NEWEST, whose value is 3, and is passed to every loadEffects call.
     */
    public int listType = VideoListType.NEWEST.getValue();
    public CategoryVideoListAdapter adapter;
    public NativeBannerAd nativeBannerAd;

    @SuppressLint("Range")
    private void askForPermission() {
        // The request is made only when both storage permissions are currently denied. Request
        // code 1 is not handled anywhere in this class.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);

        }

    }

    /**
     * Must run right after setContentView and before any method that touches these fields.
     * setupRecyclerView and loadEffects dereference recyclerView, progressContainer and
     * noInternetLayout without null checks.
     */
    private void bind() {
        recyclerView = findViewById(R.id.rv_frame_list);
        progressContainer = findViewById(R.id.lv_progress_container);
        loadingImg = findViewById(R.id.loadingImg);
        noInternetLayout = findViewById(R.id.rv_no_internet);
        loveCategory = findViewById(R.id.cat_love_ll);
        magicCategory = findViewById(R.id.cat_magic_ll);
        birthdayCategory = findViewById(R.id.cat_birthday_ll);
        lyricalCategory = findViewById(R.id.cat_lyrical_ll);
        funnyCategory = findViewById(R.id.cat_funny_ll);
        dialogueCategory = findViewById(R.id.cat_dialogue_ll);
        coolCategory = findViewById(R.id.cat_cool_ll);
        attitudeCategory = findViewById(R.id.cat_attitude_ll);
        greetingCategory = findViewById(R.id.cat_greeting_ll);

    }

    /**
     * The type argument is only logged. The request always asks for the same fixed JSON file,
     * whatever list type is passed.
     */
    public void loadEffects(int type) {
        Log.e("fetchEffectsList: ", type + "");
        // When offline, the list is hidden and a non-cancelable dialog is shown instead. Tapping
        // its content retries with listType; the back key dismisses it and leaves through
        // onBackPressed.
        if (!Utils.isConnectingToInternet(this)) {
            recyclerView.setVisibility(View.GONE);
            noInternetLayout.setVisibility(View.VISIBLE);

            Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.dialog_nointernet);
            dialog.setCancelable(false);
            LinearLayout ll = dialog.findViewById(R.id.dialog_ll);
            ll.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Retrying may reach this branch again while still offline, which builds and
                    // shows a new dialog each time.
                    loadEffects(listType);

                }
            });
            dialog.show();
            dialog.setOnKeyListener(new Dialog.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dialog.dismiss();
                        onBackPressed();
                        return true;
                    }
                    return false;
                }
            });
        } else {
            // While a request is pending, extra calls return without doing anything, and the
            // spinner stays as it is.
            if (!this.isFetching) {
                showLoading();
                isFetching = true;
                VideoStatusClient.getClient().create(VideoStatusService.class).getEffectsList("Randam.json").enqueue(new Callback<ResponseData<List<EffectClass>>>() {
                    @Override
                    public void onFailure(Call<ResponseData<List<EffectClass>>> call, Throwable t) {
                        // On failure the loading view is swapped back to the list, whatever it
                        // held before, and the flag is cleared so a later refresh can try again.
                        showList();
                        isFetching = false;
                        Log.d("TAG", "ResponseData = " + t.toString());
                    }

                    @Override
                    public void onResponse(Call<ResponseData<List<EffectClass>>> call, Response<ResponseData<List<EffectClass>>> response) {
                        // The list is shown and the flag cleared before the success check, so even
                        // an unsuccessful HTTP status ends the loading state. Exceptions while
                        // reading the body are printed, and the adapter keeps its previous items.
                        try {
                            showList();
                            isFetching = false;
                            if (response.isSuccessful()) {
                                // A successful response after an offline period restores the list
                                // and hides the no-internet layout.
                                if (noInternetLayout.getVisibility() == View.VISIBLE) {
                                    recyclerView.setVisibility(View.VISIBLE);
                                    noInternetLayout.setVisibility(View.GONE);
                                }
                                hasEffects = !response.body().getData().isEmpty();

                                List<EffectClass> list = response.body().getData();
                                effectList = list;
                                // An empty result goes to addToVideoList, which appends nothing
                                // but still refreshes the grid. A non-empty result replaces the
                                // adapter's contents entirely.
                                if (!hasEffects) {
                                    adapter.addToVideoList(list);
                                } else {
                                    adapter.replaceVideoList(list);
                                }

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    /**
     * showList and showLoading are mirror images: exactly one of progressContainer and
     * recyclerView is left visible.
     */
    public void showList() {

        progressContainer.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    public void showLoading() {

        recyclerView.setVisibility(View.GONE);
        progressContainer.setVisibility(View.VISIBLE);
    }

    /**
     * The adapter must exist before loadEffects runs, because the response callback calls methods
     * on it. The spacing decoration gets 8 and item animations are off, so full-list notifications
     * redraw in place.
     */
    public void setupRecyclerView() {
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        adapter = new masterCategoryActivity.CategoryVideoListAdapter(this);
        recyclerView.addItemDecoration(new VideoThemeItemDecoration(masterApplication.getContext(), 8));
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(null);
        loadEffects(listType);
    }

    /**
     * The rendered 100-height banner is added to the container only in onAdLoaded. Load errors are
     * ignored, so the container stays empty on failure.
     */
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
                // Render the native banner ad and add it to the container
                View adView = NativeBannerAdView.render(masterCategoryActivity.this, nativeBannerAd, NativeBannerAdView.Type.HEIGHT_100);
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
     * Back never returns to an earlier screen. It starts the main activity in a new task, clears
     * the old task and finishes this one.
     */
    @Override
    public void onBackPressed() {
        Intent i = new Intent(this, masterMainActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        bind();
        // The bundled raw loading animation is drawn into loadingImg, which bind() has already
        // found.
        Glide
                .with(this)
                .load(R.raw.loading)
                .into(loadingImg);
        adslayout = findViewById(R.id.adslayout);
        // Registering here pairs with the removal in onDestroy. Connectivity callbacks may arrive
        // as soon as this line runs, and onInternetConnectivityChanged checks adapter for null
        // because it is not built until the next line.
        internetChecker = InternetAvailabilityChecker.getInstance();
        internetChecker.addInternetConnectivityListener(this);
        setupRecyclerView();
        askForPermission();
        swipeToRefresh = findViewById(R.id.swipe_refresh_layout);
        swipeToRefresh.setColorSchemeResources(R.color.notification_color);
        swipeToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                loadEffects(listType);
                swipeToRefresh.setRefreshing(false);
            }

        });
        searchButton = findViewById(R.id.rl_search);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(masterCategoryActivity.this, masterSearchActivity.class));
            }
        });

        // Each tile passes a fixed id from 1 to 9 to openCategory: love 1, magic 2, birthday 3,
        // lyrical 4, funny 5, dialogue 6, cool 7, attitude 8, greeting 9.
        loveCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openCategory(1);
            }
        });
        magicCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openCategory(2);
            }
        });
        birthdayCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openCategory(3);
            }
        });
        lyricalCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openCategory(4);
            }
        });
        funnyCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openCategory(5);
            }
        });
        dialogueCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openCategory(6);
            }
        });
        coolCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openCategory(7);
            }
        });
        attitudeCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openCategory(8);
            }
        });
        greetingCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openCategory(9);
            }
        });

        loadnativebanner();

    }

    @Override
    public void onDestroy() {
        // Both resources come from onCreate. nativeBannerAd is only non-null once loadnativebanner
        // has run, which onCreate always does last.
        internetChecker.removeInternetConnectivityListener(this);
        nativeBannerAd.destroy();
        super.onDestroy();
    }

    /**
     * When masterAdGoogle reports no active connection, its alert is shown and nothing else
     * happens. Otherwise the category screen opens with the id as the "cat_id" extra, but only
     * after the interstitial callback fires.
     */
    private void openCategory(int id) {

        if (!masterAdGoogle.getInstance().hasActiveInternetConnection(this)) {
            masterAdGoogle.getInstance().alert(this);
            return;
        } else {
            masterAdGoogle.getInstance().displayInterstitial(this, new masterAdGoogle.MyCallback() {
                @Override
                public void callbackCall() {

                    Intent intent = new Intent(masterCategoryActivity.this, masterCategoryWiseActivity.class);
                    intent.putExtra("cat_id", id);
                    startActivity(intent);
                }
            });
        }
    }

    @Override
    public void onInternetConnectivityChanged(boolean isConnected) {
        // Losing the connection hides the list behind the loading view, and stays that way until a
        // reconnect or a fetch result swaps them back.
        if (isConnected) {
            // A reconnect reloads only when the adapter is empty, so items already shown are not
            // fetched again; they are shown again instead.
            if (adapter != null && adapter.getItemCount() == 0) {
                loadEffects(listType);
            } else {
                showList();
            }
        } else
            showLoading();
    }

    /**
     * Each constant carries a fixed int; getValue returns it. Only NEWEST is used in this class.
     */
    public enum VideoListType {
        NEWEST(3), HOT(2), RANDOM(1), OLDEST(4);

        public int value;

        VideoListType(int i) {
            this.value = i;
        }

        public int getValue() {
            return this.value;
        }
    }

    /**
     * Non-static inner class, so getResources() in onBindViewHolder resolves to the enclosing
     * activity. The context must be a masterCategoryActivity, because item taps cast it to that
     * type.
     */
    public class CategoryVideoListAdapter extends RecyclerView.Adapter<CategoryVideoListAdapter.MyViewHolder> {

        public Context context;
        public List<EffectClass> effectList = new ArrayList<>();
        /**
         * Rebuilt as a copy of effectList after every update. Nothing in this class reads it.
         */
        public List<EffectClass> tempArray = new ArrayList<>();

        public CategoryVideoListAdapter(Context context) {
            this.context = context;
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adapter_home_video_list, parent, false);

            return new MyViewHolder(itemView);
        }

        /**
         * Integer math, multiplying before dividing. For a base height of 492, a 540-wide item
         * gets 492*16/9 = 874, and any other width gets 492*9/16 = 276.
         */
        private int getVideoHeight(int width, int height) {
            return width == 540 ? height * 16 / 9 : height * 9 / 16;
        }

        /**
         * Appends into the adapter's current list object. After replaceVideoList, that is the same
         * object as the static effectList, so the static list grows too.
         */
        public void addToVideoList(List<EffectClass> list) {
            effectList.addAll(list);
            tempArray.clear();
            tempArray.addAll(effectList);
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return effectList.size();
        }

        /**
         * Keeps the caller's list by reference rather than copying it. Only the tempArray mirror
         * is a fresh copy.
         */
        public void replaceVideoList(List<EffectClass> list) {
            effectList = list;
            tempArray.clear();
            tempArray.addAll(effectList);
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {

            // The base size is half the screen width minus 16 dp, to match one column of the
            // two-column grid. For example, a 1080 px wide screen where 16 dp converts to 48 px
            // gives 540 - 48 = 492. getVideoHeight then scales this by the item's width field.
            DisplayMetrics displayMetrics = new DisplayMetrics();
            ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int height = (displayMetrics.widthPixels / 2) - Utils.dpToPx(context, 16.0F);

            ViewGroup.LayoutParams params = holder.thumbnail.getLayoutParams();
            EffectClass category = effectList.get(position);
            params.height = getVideoHeight(category.getWidth(), height);
            holder.thumbnail.setLayoutParams(params);
            if (category.getWidth() == 960) {
                Glide.with(context)
                        .load(category.getImage_url())
                        .into(holder.thumbnail);
            } else {
                Glide.with(context)
                        .load(category.getImage_url())
                        .into(holder.thumbnail);
            }

            holder.nameText.setText(category.getName());

            // The listener is replaced on every bind and captures this position's item. The tap
            // waits for the interstitial callback before it calls the activity's
            // checkAndOpenVideoPlayerActivity with the item and an empty string.
            holder.thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    masterAdGoogle.getInstance().displayInterstitial(context, new masterAdGoogle.MyCallback() {
                        @Override
                        public void callbackCall() {
                            ((masterCategoryActivity) context).checkAndOpenVideoPlayerActivity(category, "");
                        }
                    });
                }
            });
            // Backgrounds cycle every four rows by position: 0, 4, 8 get bg2; 1, 5 get bg3; 2, 6
            // get bg4; 3, 7 get bg5. Every branch sets white text.
            int index = position % 4;
            if (index == 0) {
                holder.background.setImageResource(R.drawable.bg2);

                holder.nameText.setTextColor(getResources().getColor(R.color.white));
            } else if (index == 1) {
                holder.background.setImageResource(R.drawable.bg3);

                holder.nameText.setTextColor(getResources().getColor(R.color.white));
            } else if (index == 2) {
                holder.background.setImageResource(R.drawable.bg4);

                holder.nameText.setTextColor(getResources().getColor(R.color.white));
            } else if (index == 3) {
                holder.background.setImageResource(R.drawable.bg5);

                holder.nameText.setTextColor(getResources().getColor(R.color.white));
            }
        }

        /**
         * Returns the live list, not a copy, so changes made by a caller show up in getItemCount
         * and binding.
         */
        public List<EffectClass> getEffectList() {
            return effectList;
        }


        public class MyViewHolder extends RecyclerView.ViewHolder {
            public ImageView thumbnail, background;
            public CardView cardView;
            public TextView nameText;

            /**
             * The view IDs must exist in the adapter_home_video_list layout. findViewById returns
             * null for a missing one, and onBindViewHolder would then fail on thumbnail, nameText
             * or background.
             */
            public MyViewHolder(View view) {
                super(view);
                thumbnail = view.findViewById(R.id.iv_theme_image);
                nameText = view.findViewById(R.id.tv_theme_name);
                cardView = view.findViewById(R.id.cv_adapter_cardView);
                background = view.findViewById(R.id.imgbg);
            }
        }

    }
}
