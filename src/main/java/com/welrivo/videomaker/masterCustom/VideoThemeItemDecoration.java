package com.welrivo.videomaker.masterCustom;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welrivo.videomaker.masterUtils.Utils;

/**
 * Even spacing of the given dp between and around grid cells: half of it on each side of a cell.
 */
public class VideoThemeItemDecoration extends RecyclerView.ItemDecoration {
    public int halfSpace;

    public VideoThemeItemDecoration(Context context, int dp) {
        // Example: 8 dp at density 2 is 16 px, giving 8 px per side and 16 px between cells. An
        // odd pixel count loses one pixel to the integer division.
        this.halfSpace = Utils.dpToPx(context, dp) / 2;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.set(halfSpace, halfSpace, halfSpace, halfSpace);
    }
}
