package com.welrivo.videomaker.masterModel;

/**
 * One image of the picker and whether it is selected.
 */
public class ImageData {
    public String imagePath;
    /**
     * The selected flag is the only state that changes; the path is fixed when the item is built.
     */
    public boolean selected;

    public ImageData(String imagePath, boolean selected) {
        this.imagePath = imagePath;
        this.selected = selected;
    }

    public String getImagePath() {
        return imagePath;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
