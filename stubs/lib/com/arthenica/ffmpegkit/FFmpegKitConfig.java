// Stand-in for FFmpegKit (com.arthenica.ffmpegkit), which is not served here; written from the app's calls.
package com.arthenica.ffmpegkit;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs sessions on a thread pool and keeps the list of sessions created so far. */
public class FFmpegKitConfig {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final List<FFmpegSession> SESSIONS = new ArrayList<>();

    static void addSession(FFmpegSession session) {
        synchronized (SESSIONS) {
            SESSIONS.add(session);
        }
    }

    public static List<FFmpegSession> getSessions() {
        synchronized (SESSIONS) {
            return new ArrayList<>(SESSIONS);
        }
    }

    /** Forgets every session; running processes are not stopped. */
    public static void clearSessions() {
        synchronized (SESSIONS) {
            SESSIONS.clear();
        }
    }

    /** Starts the session's command on the pool and returns at once; the callbacks report the run. */
    public static void asyncFFmpegExecute(FFmpegSession session) {
        session.future = EXECUTOR.submit(session::execute);
    }
}
