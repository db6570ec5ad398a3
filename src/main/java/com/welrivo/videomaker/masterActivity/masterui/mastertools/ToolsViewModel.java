/*
 * Keeps a fixed placeholder string in LiveData, set in the constructor, which a screen can observe
 * through the read-only view that getText returns.
 */
package com.welrivo.videomaker.masterActivity.masterui.mastertools;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class ToolsViewModel extends ViewModel {

    public MutableLiveData<String> mText;

    public ToolsViewModel() {
        mText = new MutableLiveData<>();
        mText.setValue("This is mastertools fragment");
    }

    public LiveData<String> getText() {
        return mText;
    }
}
