// Stand-in for mobile-ffmpeg (a native Android library): runs Debian's ffmpeg program instead.
package com.arthenica.mobileffmpeg;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FFmpeg {
    private static final String TAG = "mobile-ffmpeg";

    /**
     * Runs ffmpeg with the given arguments (overwriting outputs, printing only errors) and waits for
     * it. Returns its exit code, 0 on success, or 1 when it could not be run.
     */
    public static int execute(String[] arguments) {
        // This runs the ffmpeg program found on the path, which must be installed, not a bundled
        // native library.
        List<String> command = new ArrayList<>(Arrays.asList("ffmpeg", "-y", "-hide_banner", "-loglevel", "error"));
        command.addAll(Arrays.asList(arguments));
        Process process = null;
        try {
            process = new ProcessBuilder(command).redirectErrorStream(true).start();
            // Read all output so a full pipe cannot block the process.
            try (BufferedReader reader = new BufferedReader(
                    new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    Log.i(TAG, line);
                }
            }
            return process.waitFor();
        } catch (IOException e) {
            Log.e(TAG, "ffmpeg could not be run", e);
            if (process != null) {
                process.destroy();
            }
            return 1;
        } catch (InterruptedException e) {
            Log.e(TAG, "interrupted while waiting for ffmpeg", e);
            process.destroy();
            Thread.currentThread().interrupt();
            return 1;
        }
    }
}
