// Stand-in for mobile-ffmpeg (a native Android library): the return code FFmpeg.execute reports on success.
package com.arthenica.mobileffmpeg;

public class Config {
    public static final int RETURN_CODE_SUCCESS = 0;
}
