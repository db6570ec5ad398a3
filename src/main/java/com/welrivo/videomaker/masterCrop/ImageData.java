/*
 * Holds a target height, width and file name in public, mutable fields with plain getters and
 * setters, and is Serializable; CropActivity reads it for the output file name and the aspect
 * ratio.
 */
package com.welrivo.videomaker.masterCrop;

import java.io.Serializable;

public class ImageData implements Serializable {
    public int ImgHeight;
    public String ImgName;
    public int ImgWidth;

    public ImageData(int imgHeight, String imgName, int imgWidth) {
        this.ImgHeight = imgHeight;
        this.ImgName = imgName;
        this.ImgWidth = imgWidth;
    }

    public int getImgHeight() {
        return this.ImgHeight;
    }

    public void setImgHeight(int i) {
        this.ImgHeight = i;
    }

    public String getImgName() {
        return this.ImgName;
    }

    public void setImgName(String str) {
        this.ImgName = str;
    }

    public int getImgWidth() {
        return this.ImgWidth;
    }

    public void setImgWidth(int i) {
        this.ImgWidth = i;
    }
}
