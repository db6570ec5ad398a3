/*
 * Lists effects by name and, when a row is tapped, hands that EffectClass to
 * BaseActivity.checkAndOpenVideoPlayerActivity with an empty path. add replaces the whole list
 * instead of appending to it, then redraws every row.
 */
package com.welrivo.videomaker.masterAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welrivo.video.master.R;
import com.welrivo.videomaker.masterModel.EffectClass;
import com.welrivo.videomaker.masterUtils.BaseActivity;

import java.util.List;

public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.MyViewHolder> {
    public Context context;
    public List<EffectClass> effectList;

    public SearchAdapter(Context context, List<EffectClass> list) {
        this.context = context;
        this.effectList = list;
    }

    public void add(List<EffectClass> list) {
        this.effectList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The list passed to the constructor and to add must be non-null, since its size is read
        // directly.
        return this.effectList.size();
    }

    @Override
    @NonNull
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new MyViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_layout_trending_search, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, final int position) {
        myViewHolder.titleText.setText(this.effectList.get(position).getName());
        myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                ((BaseActivity) SearchAdapter.this.context).checkAndOpenVideoPlayerActivity(SearchAdapter.this.effectList.get(position), "");
            }
        });
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText;

        public MyViewHolder(View view) {
            super(view);
            titleText = view.findViewById(R.id.tv_trending_search);
        }
    }
}
