// Stand-in for FFmpegKit (com.arthenica.ffmpegkit), which is not served here; written from the app's calls.
package com.arthenica.ffmpegkit;

/** One line of ffmpeg log output. */
public class Log {
    private final long sessionId;
    private final String message;

    public Log(long sessionId, String message) {
        this.sessionId = sessionId;
        this.message = message;
    }

    public long getSessionId() {
        return sessionId;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return message;
    }
}
