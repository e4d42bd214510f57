// Stand-in for FFmpegKit (com.arthenica.ffmpegkit), which is not served here; written from the app's calls.
package com.arthenica.ffmpegkit;

/** Called for each line ffmpeg writes to its log (stderr). */
public interface LogCallback {
    void apply(Log log);
}
