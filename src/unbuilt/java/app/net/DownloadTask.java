package app.net;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.mediarouter.media.MediaRouter;

import castdata.LoadRequestData;
import castdata.PlaybackStatus;
import castdata.TransferState;
import castsupport.CastLogger;
import castsupport.SessionException;
import checks.BrowserController;

import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.internal.cast.a5_2;
import com.google.android.gms.internal.cast.g1_2;
import com.google.android.gms.internal.cast.h1_2;
import com.google.android.gms.internal.cast.i1_2;
import com.google.android.gms.internal.cast.j1;
import com.google.android.gms.internal.cast.o4_2;
import com.google.android.gms.internal.cast.p_2;
import com.google.android.gms.internal.cast.r_2;
import com.google.android.gms.internal.cast.s_2;
import com.google.android.gms.internal.cast.t1_2;
import com.google.android.gms.internal.cast.t_2;
import com.google.android.gms.internal.cast.x1_2;
import com.google.android.gms.internal.cast.y1_2;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

import app.util2.AppUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Set;

import app.util2.MessageSession;

import tasks.CompletionListener;
import tasks.DefaultExecutors;
import tasks.ListenerEntry;
import tasks.MainExecutor;
import tasks.TaskCompletion;
import tasks.TaskResult;

/**
 * Runnable whose kind picks the job: 0 downloads a file, 1 prepares a media route transfer, and
 * anything else calls p0 on a player. What target, source, path and lockHolder hold depends on
 * kind.
 */
public final class DownloadTask implements Runnable {
    public final int kind;
    public final Object target;
    public final Object source;
    public final Object path;
    public final Object lockHolder;

    public DownloadTask(int i, Object lockHolder, Object target, Object source, Object path) {
        this.kind = i;
        this.lockHolder = lockHolder;
        this.target = target;
        this.source = source;
        this.path = path;
    }

    /**
     * For kind 1, lockHolder carries the completer that ends the preparation.
     */
    public DownloadTask(p_2 target, MediaRouter.RouteInfo source, MediaRouter.RouteInfo path, CallbackToFutureAdapter.Completer c) {
        this.kind = 1;
        this.target = target;
        this.source = source;
        this.path = path;
        this.lockHolder = c;
    }

    @Override
    public final void run() {

        switch (this.kind) {
            // Outcome codes: 1 is success or 304, 2 means the old file can't be deleted, 3 a
            // length mismatch, 4 no response, 5 no body, 6 status 400 or above, 7 a thrown error,
            // 8 any other non-200 status.
            case 0: {
                String etag = "";
                com.bumptech.glide.d_2 callback = (com.bumptech.glide.d_2) DownloadTask.this.target;
                FileDownloadCallback cb = (callback instanceof FileDownloadCallback) ? ((FileDownloadCallback) callback) : null;

                int status = 0;
                int outcome;
                Throwable error = null;
                InputStream stream = null;
                BufferedOutputStream stream2 = null;
                // which streams are closed before the outcome is reported
                boolean closeInput = false;
                boolean closeOutput = false;
                download:
                try {
                    ((Request) DownloadTask.this.source).enabled = false;
                    final Response response = gnss.AppUtils.getService().get((Request) DownloadTask.this.source);
                    if (response == null) {
                        outcome = 4;
                        break download;
                    }
                    status = response.statusCode;
                    if (status >= 400) {
                        outcome = 6;
                        break download;
                    }

                    // Without a FileDownloadCallback, length stays 0, so the size check never
                    // applies and a 304 falls through to the body and status checks.
                    long length = 0;
                    if (cb != null) {
                        etag = response.getHeader("ETag");
                        if (status == 304) {
                            outcome = 1;
                            break download;
                        }
                        try {
                            // A missing header or a value beyond int range fails to parse and
                            // leaves length at 0, which disables the size check.
                            length = Integer.parseInt(response.getHeader("Content-Length"));
                        } catch (Exception ignored) {
                            length = 0;
                        }
                    }
                    stream = response.stream;
                    closeInput = true;
                    if (stream == null) {
                        outcome = 5;
                        break download;
                    }
                    if (status != 200) {
                        outcome = 8;
                        break download;
                    }
                    // Writers sharing this SyncLock are serialized. The old file is deleted first,
                    // so the append-mode stream starts empty. If the delete fails, the outcome is
                    // 2 and nothing is written.
                    synchronized (((SyncLock) DownloadTask.this.lockHolder).lock) {
                        File file = new File(((String) DownloadTask.this.path));
                        if (file.exists() && !file.delete()) {
                            outcome = 2;
                            break download;
                        }
                        stream2 = new BufferedOutputStream(new FileOutputStream(file, true));
                        byte[] buffer = new byte[4096];
                        for (int bytesRead = 0; (bytesRead = stream.read(buffer)) != -1; ) {
                            stream2.write(buffer, 0, bytesRead);
                        }
                        stream2.flush();
                        closeOutput = true;
                        // For example, a Content-Length of 5000 with 4096 bytes on disk gives 3.
                        outcome = (length > 0 && file.length() != length) ? 3 : 1;
                    }
                } catch (Throwable e) {
                    error = e;
                    outcome = 7;
                    closeInput = true;
                    closeOutput = true;
                }

                // The output is closed under the same lock it was written under.
                synchronized (((SyncLock) DownloadTask.this.lockHolder).lock) {
                    if (closeOutput) {
                        AppUtils.closeQuietly(stream2);
                    }
                }
                if (closeInput) {
                    AppUtils.closeQuietly(stream);
                }
                if (cb != null) {
                    // The ETag is passed on only for outcome 1; every other outcome reports "".
                    cb.onDownloadFinished(outcome, status, outcome == 1 ? etag : "", error);
                    return;
                }

                ((com.bumptech.glide.d_2) DownloadTask.this.target).B(outcome, error, status);
                return;
            }
            case 1: {
                t_2 transfer = ((p_2) DownloadTask.this.target).a;
                Set callbacks = transfer.b;
                CastLogger logger = t_2.i;
                CallbackToFutureAdapter.Completer completer = (CallbackToFutureAdapter.Completer) DownloadTask.this.lockHolder;
                // The callbacks are copied so that the set can change while it is being checked
                // and notified.
                if (new HashSet(callbacks).isEmpty()) {
                    logger.debug("No need to prepare transfer without any callback");
                    completer.set(null);
                    return;
                }
                // Only a source with playback type 1 (remote) needs preparing. Every early exit
                // still completes the future with null.
                if (((MediaRouter.RouteInfo) DownloadTask.this.source).getPlaybackType() != 1) {
                    logger.debug("No need to prepare transfer when transferring from local");
                    completer.set(null);
                    return;
                }

                MessageSession session = transfer.a();
                if (session == null || !session.isConnected()) {
                    logger.debug("No need to prepare transfer when there is no media session");
                    completer.set(null);
                    return;
                }

                logger.debug("Prepare route transfer for changing endpoint");
                MediaRouter.RouteInfo destination = (MediaRouter.RouteInfo) DownloadTask.this.path;
                int transferType;
                // Transfer type 1 is to local playback, 2 to a Cast device, and 3 to any other
                // route.
                if (destination.getPlaybackType() == 0) {
                    o4_2.a(j1.CAST_TRANSFER_TO_LOCAL_USED);
                    transferType = 1;
                } else if (CastDevice.getFromBundle(destination.getExtras()) != null) {
                    transferType = 2;
                } else {
                    transferType = 3;
                }
                // Stored before the callbacks run, so they see the type and the completer.
                transfer.e = transferType;
                transfer.g = completer;
                logger.debug("notify transferring with type = %d", transferType);
                for (Object item : new HashSet(callbacks)) {
                    g1_2 transferCallback = (g1_2) item;
                    int type = transfer.e;
                    CastLogger callbackLogger = h1_2.k;
                    callbackLogger.debug("onTransferring with type = %d", type);
                    h1_2 handler = transferCallback.a;
                    handler.j = true;
                    handler.c();
                    i1_2 sessionInfo = handler.g;
                    x1_2 builder = handler.b_3.b(sessionInfo);
                    a5_2 eventBuilder = t1_2.m(builder.e());
                    eventBuilder.d();
                    t1_2.v((t1_2) eventBuilder.b, type);
                    builder.f((t1_2) eventBuilder.b());
                    y1_2 event = (y1_2) builder.b();
                    handler.a.a(event, 230);
                }
                transfer.h = null;
                // Everything from here on must run on the main thread.
                BrowserController.checkMainThread("Must be called from the main thread.");
                TaskResult result;
                if (!session.isStatusReady()) {
                    SessionException illegal = new SessionException();
                    result = new TaskResult();
                    result.setException(illegal);
                } else {
                    session.pendingState = new TaskCompletion();

                    MessageSession.LOG.debug("create SessionState with cached mediaInfo and mediaStatus");
                    MediaInfo mediaInfo = session.getMediaInfo();
                    PlaybackStatus mediaStatus = session.getMediaStatus();
                    TransferState request = null;

                    if (mediaInfo != null && mediaStatus != null) {
                        long position = session.getStreamPosition();
                        double playbackRate = mediaStatus.playbackRate;
                        // A rate outside 0.5 to 2.0 throws out of run().
                        if (Double.compare(playbackRate, 2.0) > 0 || Double.compare(playbackRate, 0.5) < 0) {
                            throw new IllegalArgumentException("playbackRate must be between PLAYBACK_RATE_MIN and PLAYBACK_RATE_MAX");
                        }
                        LoadRequestData loadRequest = new LoadRequestData(mediaInfo, mediaStatus.queueData, Boolean.TRUE, position, playbackRate, mediaStatus.activeTrackIds, mediaStatus.customData, null, null, null, null, 0L);
                        request = new TransferState(loadRequest, null);
                    }

                    // Missing media info or media status fails the task with SessionException.
                    if (request != null) {
                        session.pendingState.setResult(request);
                    } else {
                        session.pendingState.setException(new SessionException());
                    }

                    result = session.pendingState.task;
                }
                s_2 listener = new s_2(transfer);
                MainExecutor executor = DefaultExecutors.MAIN;
                ListenerEntry entry = new ListenerEntry(executor, (CompletionListener) listener);
                ((com.bumptech.glide.manager.p_2) result.listeners).f(entry);
                result.notifyListeners();

                Handler mainHandler = transfer.c;
                BrowserController.checkNotNull(mainHandler);
                r_2 timeout = transfer.d;
                BrowserController.checkNotNull(timeout);
                // The timeout task fires 10 seconds after preparation starts.
                mainHandler.postDelayed(timeout, 10000L);
                return;
            }
            default: {
                ((GSYBaseVideoPlayer) DownloadTask.this.lockHolder).p0((View) DownloadTask.this.target, (ViewGroup) DownloadTask.this.source, ((GSYVideoPlayer) DownloadTask.this.path));
                return;
            }
        }
    }
}
