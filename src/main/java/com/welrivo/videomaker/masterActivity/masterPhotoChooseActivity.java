/*
 * Lets the user pick a single image from the device's MediaStore images, browsed folder by folder,
 * and returns its file path as the "imgUrl" extra with RESULT_OK. onCreate starts a cursor loader,
 * and onLoadFinished groups the rows into folders and shows them in the grid through
 * CustomListAdapter. Tapping a folder puts a CustomImageAdepter for that folder index on the same
 * GridView. Tapping an image toggles its selected flag and its entry in selections, which the
 * horizontal RecyclerView strip shows. The state shared by all adapters is folders, selections and
 * imageAdapter, and the indices stored in SelectionData point into folders.
 */
package com.welrivo.videomaker.masterActivity;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.welrivo.video.master.R;
import com.welrivo.videomaker.masterCustom.ItemOffsetDecoration;
import com.welrivo.videomaker.masterModel.FolderData;
import com.welrivo.videomaker.masterModel.ImageData;
import com.welrivo.videomaker.masterModel.SelectionData;
import com.welrivo.videomaker.masterUtils.BaseActivity;

import java.io.File;
import java.util.ArrayList;

public class masterPhotoChooseActivity  extends BaseActivity implements LoaderManager.LoaderCallbacks<Cursor>{
    /**
     * This one grid serves both screens: the folder list and a folder's images. Which adapter is
     * attached decides what back does.
     */
    public GridView gridView;
    public CustomListAdapter listAdapter;
    /**
     * Holds one entry per parent directory, in the order first met in the cursor. Both the image
     * adapter and SelectionData refer to folders by their position in this list.
     */
    public ArrayList<FolderData> folders = new ArrayList<FolderData>();
    public RecyclerView recyclerView ;
    /**
     * The image click handler keeps this list to at most one entry. It feeds the recycler strip
     * and the done button.
     */
    public ArrayList<SelectionData> selections =  new ArrayList<SelectionData>();
    /**
     * This is assigned only when a folder is opened, so it is null until then.
     */
    public CustomImageAdepter imageAdapter;
    public TextView titleView;
    public ImageView doneImage,backImage;
    public MyRecycleviewAdepter recycleAdapter;
    public ProgressBar progressBar;
    /**
     * Scratch flag for the grouping loop in onLoadFinished.
     */
    public Boolean folderFound = false;
    /**
     * These defaults are replaced in onCreate by the dimension resources.
     */
    public int horizontalSpacing = 10,verticalSpacing=5;
    @Override
    public void onBackPressed() {
        // Compares adapter identity. Before the first load, both listAdapter and the grid's
        // adapter are null, so back also exits then. Otherwise the image grid returns to the
        // folder list, and the title and spacing that a folder click changed are restored.
        if(listAdapter == gridView.getAdapter()) {
            super.onBackPressed();
        }
        else {
            titleView.setText("Gallery");
            gridView.setHorizontalSpacing(horizontalSpacing);
            gridView.setVerticalSpacing(verticalSpacing);
            gridView.setAdapter(listAdapter);
        }
    }

    public void onCreate(Bundle paramBundle)
    {
        super.onCreate(paramBundle);
        setContentView(R.layout.activity_photochoose);
        this.gridView = findViewById(R.id.gridview);
        recyclerView = findViewById(R.id.recyclerView);
        // getDimension returns pixels as a float, and the cast truncates the fraction.
        horizontalSpacing =  (int)getResources().getDimension(R.dimen.horizontalSpacing);
        verticalSpacing = (int) getResources().getDimension(R.dimen.verticalSpacing);
        this.gridView.setHorizontalSpacing(horizontalSpacing);
        this.gridView.setVerticalSpacing(verticalSpacing);
        this.titleView = findViewById(R.id.tv_title);
        this.doneImage = findViewById(R.id.iv_done);
        this.backImage= findViewById(R.id.iv_back);
        // Loader id 0 delivers its cursor to onLoadFinished, which builds the folder adapter;
        // until then the grid is empty.
        getLoaderManager().initLoader(0, null, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false));
        ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(10);
        this.recyclerView.addItemDecoration(itemDecoration);
        recycleAdapter = new MyRecycleviewAdepter();
        recyclerView.setAdapter(recycleAdapter);
        progressBar = findViewById(R.id.progress_photochoose);
        this.titleView.setText("Gallery");

        this.backImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View paramAnonymousView)
            {
                masterPhotoChooseActivity.this.onBackPressed();
            }
        });
        this.doneImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View paramAnonymousView)
            {
                // Only the first entry is returned, because a selection is limited to one image.
                if (masterPhotoChooseActivity.this.selections.size() >= 1) {
                    masterPhotoChooseActivity.this.doneImage.setVisibility(View.GONE);
                    masterPhotoChooseActivity.this.progressBar.setVisibility(View.VISIBLE);
                    Intent it = new Intent();
                    it.putExtra("imgUrl",masterPhotoChooseActivity.this.selections.get(0).getFilepath());
                    masterPhotoChooseActivity.this.setResult(Activity.RESULT_OK,it);
                    masterPhotoChooseActivity.this.finish();
                }
                else
                {
                    Toast.makeText(masterPhotoChooseActivity.this.getApplicationContext(),"Please select image",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public Loader<Cursor> onCreateLoader(int paramInt, Bundle paramBundle)
    {
        // A null projection asks for all columns, with no filter. Rows come sorted by DATE_ADDED
        // ascending, so folders and their images are ordered oldest first.
        return new CursorLoader(this, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, MediaStore.Images.Media.DATE_ADDED);
    }

    /**
     * Rebuilds folders by grouping image paths by parent directory. A new folders list replaces
     * the old one, so FolderData indices held in imageAdapter may no longer match after a reload,
     * and the selections, which hold such indices too, are dropped.
     */
    public void onLoadFinished(Loader<Cursor> paramLoader, Cursor paramCursor)
    {
        int k=0;
        folders = new ArrayList<>();
        selections.clear();
        recycleAdapter.notifyDataSetChanged();

        int i = paramCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        paramCursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
        folderFound = false;
        // A cursor handed on again, as after the device turns, has already been read to its end.
        paramCursor.moveToPosition(-1);
        while (paramCursor.moveToNext()) {
            String url = paramCursor.getString(i);
            // The grouping key is the absolute path of the image's parent directory.
            File file = new File(paramCursor.getString(paramCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA))).getParentFile();
            // Linear search through the folders built so far. For example, rows /a/x.jpg,
            // /b/y.jpg, /a/z.jpg give [/a: x, z] and [/b: y].
            for (int iTemp = 0; iTemp < folders.size(); iTemp++) {
                if (folders.get(iTemp).getFolderName().equals(file.getAbsolutePath())) {
                    folderFound = true;
                    k = iTemp;
                    break;
                }
                // Resetting the flag on each miss leaves it describing only the current row. On
                // the first row the list is empty, so the value set before the loop, false,
                // stands.
                folderFound = false;
            }
            if(folderFound) {
                // Copies the folder's images, appends the new one, and sets the list back, so the
                // append does not depend on getImageData returning a live list.
                ArrayList<ImageData> imageDatas = new ArrayList<>();
                imageDatas.addAll(folders.get(k).getImageData());
                imageDatas.add(new ImageData(url,false));
                folders.get(k).setImageData(imageDatas);
            }else{
                ArrayList<ImageData> imageDatas = new ArrayList<>();
                imageDatas.add(new ImageData(url,false));
                FolderData imageFolder = new FolderData();
                imageFolder.setFolderName(file.getAbsolutePath());
                imageFolder.setImageData(imageDatas);
                folders.add(imageFolder);
            }
        }

        // A fresh adapter is made on each load. Its identity is what onBackPressed checks.
        this.listAdapter = new CustomListAdapter();

        this.gridView.setHorizontalSpacing(horizontalSpacing);
        this.gridView.setVerticalSpacing(verticalSpacing);
        this.titleView.setText("Gallery");
        // Every reload shows the folder list, even if an image grid was open.
        this.gridView.setAdapter(this.listAdapter);
    }

    public void onLoaderReset(Loader<Cursor> paramLoader) {}

    public class CustomImageAdepter extends BaseAdapter
    {
        /**
         * Position in folders when the adapter was created.
         */
        public int folderIndex;
        public LayoutInflater mInflater;

        public CustomImageAdepter(int i)
        {
            folderIndex = i;
            mInflater = LayoutInflater.from(masterPhotoChooseActivity.this);

        }
        public int getFolderIndex() {
            return folderIndex;
        }
        public void removeImage(String imgUrl)
        {
            // Removes each entry whose path matches imgUrl ignoring case, and refreshes the strip.
            for(int i=0;i< selections.size();i++)
            {
                if(selections.get(i).getFilepath().equalsIgnoreCase(imgUrl))
                {
                    selections.remove(i);
                }
                recycleAdapter.notifyDataSetChanged();
            }
        }
        public int getCount()
        {
            // Counts the images of the one folder this adapter shows.
            return folders.get(folderIndex).getImageData().size();
        }
        public Object getItem(int paramInt)
        {
            return folders.get(this.folderIndex).getImageData().get(paramInt);
        }
        public long getItemId(int paramInt)
        {
            return paramInt;
        }
        public View getView(final int paramInt, View paramView, ViewGroup paramViewGroup)
        {
            final ViewHolder localViewHolder;
            if (paramView == null)
            {
                paramView = this.mInflater.inflate(R.layout.adepter_image, paramViewGroup, false);
                localViewHolder = new ViewHolder();
                localViewHolder.imageView = paramView.findViewById(R.id.imageview);
                localViewHolder.selectView = paramView.findViewById(R.id.iv_select);
                paramView.setTag(localViewHolder);
            }
            else {
                localViewHolder = (ViewHolder)paramView.getTag();
            }
            // Loads the image by its path, so a recycled row gets the image for its new position.
            Glide.with(masterPhotoChooseActivity.this).load(folders.get(this.folderIndex).getImageData().get(paramInt).getImagePath()).into(localViewHolder.imageView);
            // The badge follows the ImageData flag, so recycled views show the right state.
            if(folders.get(this.folderIndex).getImageData().get(paramInt).getSelected())
            {
                localViewHolder.selectView.setVisibility(View.VISIBLE);
            }
            else
            {
                localViewHolder.selectView.setVisibility(View.GONE);
            }
            paramView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View paramAnonymousView)
                {
                    // Deselecting clears the whole selections list. That removes this image
                    // because the limit keeps at most one entry.
                    if(folders.get(folderIndex).getImageData().get(paramInt).getSelected()) {
                            folders.get(folderIndex).getImageData().get(paramInt).setSelected(false);
                            selections.clear();
                        localViewHolder.selectView.setVisibility(View.GONE);
                        recycleAdapter.notifyDataSetChanged();
                        }
                    else
                    {
                        // A second image cannot be added while one is selected; the user must
                        // first deselect it, here or in the strip.
                        if(selections.size()>= 1)
                        {
                            Toast.makeText(getApplicationContext(),"You can't select more than one image.",Toast.LENGTH_SHORT).show();
                        }
                        else {
                            folders.get(folderIndex).getImageData().get(paramInt).setSelected(true);
                            // Stores the folder and file indices so the strip can later find this
                            // ImageData and clear its flag.
                            selections.add(new SelectionData(folderIndex, paramInt, folders.get(folderIndex).getImageData().get(paramInt).getImagePath()));
                                localViewHolder.selectView.setVisibility(View.VISIBLE);
                                recycleAdapter.notifyDataSetChanged();
                            }
                        }

                }
            });
            return paramView;
        }

        public class ViewHolder
        {
            public ImageView imageView;
            public ImageView selectView;

            public ViewHolder()
            {
            }
        }
    }

    public class CustomListAdapter extends BaseAdapter
    {
        public LayoutInflater inflater;
        public SparseBooleanArray selectionFlags;
        public CustomListAdapter()
        {
            this.inflater = LayoutInflater.from(masterPhotoChooseActivity.this.getApplicationContext());
            this.selectionFlags = new SparseBooleanArray();
        }
        public int getCount()
        {
            return folders.size();
        }
        public Object getItem(int paramInt)
        {
            // Returns null, and getItemId returns 0, because folder clicks use the position
            // directly.
            return null;
        }
        public long getItemId(int paramInt)
        {
            return 0L;
        }
        public View getView(final int paramInt, View paramView, ViewGroup paramViewGroup)
        {
            final ViewHolder localViewHolder;
            if (paramView == null)
            {
                paramView = this.inflater.inflate(R.layout.adepter_folder, paramViewGroup, false);
                localViewHolder = new ViewHolder();
                localViewHolder.imageView = paramView.findViewById(R.id.imageview);
                localViewHolder.folderNameView = paramView.findViewById(R.id.tv_foldername);
                localViewHolder.countView = paramView.findViewById(R.id.tv_count);
                paramView.setTag(localViewHolder);
            }
            else {
                localViewHolder = (ViewHolder)paramView.getTag();
            }
            // The thumbnail is the folder's first image. Every folder is created with at least one
            // image, so get(0) has an element.
            Glide.with(masterPhotoChooseActivity.this.getApplicationContext()).load(folders.get(paramInt).getImageData().get(0).getImagePath()).into(localViewHolder.imageView);
            // Kept final so the click handler can use the folder's last path segment as the title.
            final File b = new File(folders.get(paramInt).getFolderName());
            localViewHolder.folderNameView.setText(b.getName());
            // Builds a String from the count, because setText with an int would look up a string
            // resource.
            localViewHolder.countView.setText(""+folders.get(paramInt).getImageData().size());

            paramView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View paramAnonymousView)
                {
                    // Opening a folder makes a new image adapter and replaces imageAdapter, which
                    // the strip checks when it deselects.
                    masterPhotoChooseActivity.this.imageAdapter = new CustomImageAdepter(paramInt);
                    masterPhotoChooseActivity.this.gridView.setHorizontalSpacing(horizontalSpacing);
                    masterPhotoChooseActivity.this.gridView.setVerticalSpacing(horizontalSpacing);
                    masterPhotoChooseActivity.this.titleView.setText(b.getName());
                    masterPhotoChooseActivity.this.gridView.setAdapter(masterPhotoChooseActivity.this.imageAdapter);
                }
            });
            return paramView;
        }

        public class ViewHolder
        {
            public ImageView imageView;
            public TextView folderNameView;
            public TextView countView;

            public ViewHolder()
            {
            }
        }
    }
    public class MyRecycleviewAdepter extends RecyclerView.Adapter<MyRecycleviewAdepter.ViewHolder> {


        public class ViewHolder extends RecyclerView.ViewHolder {
            public ImageView imageView;

            public ViewHolder(View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.imageview);
            }
        }

        // Create new views (invoked by the layout manager)
        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adepter_image_recycle, parent, false);
            return new ViewHolder(v);
        }

        // Replace the contents of a view (invoked by the layout manager)
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

            // Each strip item shows the selected image's path through Glide.
            Glide.with(getApplicationContext()).load(selections.get(position).getFilepath()).into(holder.imageView);
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View paramAnonymousView)
                {
                    // Clears the selected flag through the stored indices. The image grid is
                    // refreshed only when it shows that same folder, so a visible badge
                    // disappears.
                    folders.get(selections.get(position).getFolderIndex()).getImageData().get(selections.get(position).getFileIndex()).setSelected(false);
                    if(imageAdapter.getFolderIndex() == selections.get(position).getFolderIndex()) {
                        imageAdapter.notifyDataSetChanged();
                    }
                    // Removes the entry and redraws the whole strip, so the remaining positions
                    // are rebound.
                    selections.remove(position);
                    notifyDataSetChanged();
                }
            });
        }

        // Return the size of the selection list (invoked by the layout manager)
        @Override
        public int getItemCount() {
            // The strip shows exactly the entries in selections.
            return selections.size();
        }

    }
}
