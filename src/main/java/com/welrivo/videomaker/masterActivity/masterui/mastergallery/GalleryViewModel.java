/*
 * Keeps a fixed placeholder string in LiveData, set in the constructor, which a screen can observe
 * through the read-only view that getText returns.
 */
package com.welrivo.videomaker.masterActivity.masterui.mastergallery;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class GalleryViewModel extends ViewModel {

    public MutableLiveData<String> mText;

    public GalleryViewModel() {
        mText = new MutableLiveData<>();
        mText.setValue("This is mastergallery fragment");
    }

    public LiveData<String> getText() {
        return mText;
    }
}
