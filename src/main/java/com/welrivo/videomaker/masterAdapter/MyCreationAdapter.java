/*
 * Shows saved video paths as thumbnails loaded by Glide. Each row's height is computed from half
 * the screen width, less 16dp, and from the video's pixel width as reported by
 * Utils.getVideoWidth. Tapping a thumbnail passes its path, with a null effect, to
 * masterMyCreationActivity.checkAndOpenVideoPlayerActivity, so the context must be that activity.
 */
package com.welrivo.videomaker.masterAdapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.welrivo.video.master.R;
import com.welrivo.videomaker.masterActivity.masterMyCreationActivity;
import com.welrivo.videomaker.masterModel.EffectClass;
import com.welrivo.videomaker.masterUtils.Utils;

import java.util.List;

public class MyCreationAdapter extends RecyclerView.Adapter<MyCreationAdapter.MyViewHolder>{

    public Context context;
    public List<String> videosList;
    public EffectClass effect = new EffectClass();


    public MyCreationAdapter(Context context, List<String> result) {
        this.context = context;
        this.videosList = result;
        // The list must be non-null, since its size is read here in the constructor and again in
        // getItemCount.
        Log.e("mfetchDownloadedVideo",""+videosList.size());

    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.mycreation_video_list, parent, false);
        return new MyViewHolder(v);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder
    {
        public ImageView themeImage, selectImage;

        public MyViewHolder(View itemView) {
            super(itemView);
            themeImage = itemView.findViewById(R.id.iv_theme_image);
            selectImage = itemView.findViewById(R.id.iv_select);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // Screen metrics are read again on every bind, and the context is cast to Activity here,
        // so it must be one.
        DisplayMetrics display = new DisplayMetrics();
        ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(display);
        int width = display.widthPixels / 2;

        // item_width is half the screen width less the pixels Utils.dpToPx gives for 16dp; if that
        // is 48px on a 1080px-wide screen, item_width = 540 - 48 = 492.
        int video_width = Utils.dpToPx(context, 16.0f);
        int item_width = width - video_width;

        ViewGroup.LayoutParams params = holder.themeImage.getLayoutParams();
        int videoWidth = Utils.getVideoWidth(videosList.get(position));
        // Only the height is set; the width keeps whatever the layout gives it.
        params.height = getVideoHeight(videoWidth, item_width);
        holder.themeImage.setLayoutParams(params);


        Glide.with(context)
                .load(videosList.get(position))
                .into(holder.themeImage);

        holder.themeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((masterMyCreationActivity)context).checkAndOpenVideoPlayerActivity(null,videosList.get(position));
            }
        });
    }


    /**
     * The tall ratio 16/9 is used only when the video width is exactly 540; any other width,
     * including a failed or zero reading, gets the 9/16 ratio.
     */
    private int getVideoHeight(int videoWidth, int item_width) {
        if (videoWidth == 540) {
            // Integer math truncates. With item_width 492, a width of exactly 540 gives 492*16/9 =
            // 874 and any other width gives 492*9/16 = 276.
            return item_width * 16 / 9;
        } else {
            return item_width * 9 / 16;
        }
    }

    @Override
    public int getItemCount() {
        return videosList.size();
    }
}
