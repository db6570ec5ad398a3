/*
 * Keeps a fixed placeholder string in LiveData, set in the constructor, which a screen can observe
 * through the read-only view that getText returns.
 */
package com.welrivo.videomaker.masterActivity.masterui.mastersend;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class SendViewModel extends ViewModel {

    public MutableLiveData<String> mText;

    public SendViewModel() {
        mText = new MutableLiveData<>();
        mText.setValue("This is mastersend fragment");
    }

    public LiveData<String> getText() {
        return mText;
    }
}
