/*
 * Shows a numbered list of image slots backed by a list of file paths. Each non-empty path is
 * decoded to a bitmap when its row is bound, and a slot whose path is empty has its picture
 * hidden. Callers replace the whole list through setImages or setImagesText, which differ only in
 * the imagesSet flag they record, and each call redraws every row. Tapping a row passes its
 * position to the hosting masterVideoCreatingActivity, so the context given to the constructor
 * must be that activity or the cast in the click handler fails.
 */
package com.welrivo.videomaker.masterAdapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welrivo.video.master.R;
import com.welrivo.videomaker.masterActivity.masterVideoCreatingActivity;

import java.util.ArrayList;

public class ImageSelectionAdapter extends RecyclerView.Adapter<ImageSelectionAdapter.MyViewHolder> {
    public ArrayList<String> imageArray = new ArrayList<>();
    public Context context;
    public boolean imagesSet;

    public ImageSelectionAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so onBindViewHolder is never asked to read from it.
        if (this.imageArray != null) {
            return this.imageArray.size();
        }
        return 0;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public FrameLayout imageSelectFrame;
        public ImageView selectedImage;
        public TextView numberText;
        public ImageView thumbnail;

        public MyViewHolder(View view) {
            super(view);
            selectedImage = view.findViewById(R.id.iv_selected);
            imageSelectFrame = view.findViewById(R.id.fl_image_select);
            numberText = view.findViewById(R.id.txtNumber);
            thumbnail = view.findViewById(R.id.thmub);
        }
    }

    public void setImages(ArrayList<String> imageArray) {
        this.imageArray = imageArray;
        imagesSet = true;
        notifyDataSetChanged();
    }

    public void setImagesText(ArrayList<String> imageArray) {
        this.imageArray = imageArray;
        imagesSet = false;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder viewHolder, final int position) {
        // Row labels are one-based, so position 0 shows "1".
        viewHolder.numberText.setText(String.valueOf(position + 1));
        if (!imageArray.get(position).equals("")) {
            // Decodes the file with default options on every bind; an unreadable path gives a null
            // bitmap, which leaves the view blank but still visible.
            Bitmap bitmap = BitmapFactory.decodeFile(imageArray.get(position), new BitmapFactory.Options());
            viewHolder.selectedImage.setImageBitmap(bitmap);
            viewHolder.selectedImage.setVisibility(View.VISIBLE);
        } else {
            // This branch is needed because holders are recycled: without it, a slot with an empty
            // path would keep showing the previous row's picture.
            viewHolder.selectedImage.setVisibility(View.GONE);
        }
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                ((masterVideoCreatingActivity) ImageSelectionAdapter.this.context).clickedOnImageSelectionAdapter(position);
            }
        });
    }

    @Override
    @NonNull
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new MyViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.image_selection_adapter_layout, viewGroup, false));
    }
}
