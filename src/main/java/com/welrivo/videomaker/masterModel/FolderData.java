package com.welrivo.videomaker.masterModel;

import java.util.ArrayList;

/**
 * One image folder of the picker: its absolute path and its images.
 */
public class FolderData {
    public String folderName;
    /**
     * Starts as an empty list rather than null, so images can be added before setImageData is
     * called.
     */
    public ArrayList<ImageData> imageData = new ArrayList<>();

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public ArrayList<ImageData> getImageData() {
        return imageData;
    }

    public void setImageData(ArrayList<ImageData> imageData) {
        this.imageData = imageData;
    }
}
