// Stand-in for FFmpegKit (com.arthenica.ffmpegkit), which is not served here; written from the app's calls.
package com.arthenica.ffmpegkit;

/** Called once when a session's process has ended. */
public interface FFmpegSessionCompleteCallback {
    void apply(FFmpegSession session);
}
