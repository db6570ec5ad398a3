package com.welrivo.videomaker.masterUtils;

public class StringUtils {
    /**
     * Intent extra: the path of a saved video that the player opens.
     */
    public static final String SAVED_FILE_PATH = "saved_file_path";
}
