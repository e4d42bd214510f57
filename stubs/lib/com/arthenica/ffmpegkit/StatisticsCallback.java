// Stand-in for FFmpegKit (com.arthenica.ffmpegkit), which is not served here; written from the app's calls.
package com.arthenica.ffmpegkit;

/** Called for each progress report of a running session. */
public interface StatisticsCallback {
    void apply(Statistics statistics);
}
