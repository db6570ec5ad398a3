/*
 * Keeps a fixed placeholder string in LiveData, set in the constructor, which a screen can observe
 * through the read-only view that getText returns.
 */
package com.welrivo.videomaker.masterActivity.masterui.masterslideshow;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class SlideshowViewModel extends ViewModel {

    public MutableLiveData<String> mText;

    public SlideshowViewModel() {
        mText = new MutableLiveData<>();
        mText.setValue("This is masterslideshow fragment");
    }

    public LiveData<String> getText() {
        return mText;
    }
}
