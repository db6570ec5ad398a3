package com.welrivo.videomaker.masterModel;

/**
 * One effect of the server's lists, as Gson reads it: names, thumbnail, preview video, asset zip
 * and the size that each picture of the effect is cropped to.
 */
public class EffectClass {
    /**
     * Field names match the JSON keys, because Gson maps by field name by default. Renaming a
     * field silently leaves it unset.
     */
    public int id;
    public String name;
    public String image_url;
    public String video_url;
    public String asset_url;
    public int assets_size;
    public int width;
    public int crop_width;
    public int crop_height;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getVideo_url() {
        return video_url;
    }

    public String getAsset_url() {
        return asset_url;
    }

    public int getAssets_size() {
        return assets_size;
    }

    public int getWidth() {
        return width;
    }

    public int getCrop_width() {
        return crop_width;
    }

    public int getCrop_height() {
        return crop_height;
    }
}
