/*
 * Drives GIF animation by loading decoded frames one at a time through an image request and
 * handing each finished frame to the registered GifDrawable callbacks. loadNextFrame reads the
 * current frame's delay, advances the decoder and starts a request into a FrameTarget;
 * onFrameReady swaps that frame in, updates each drawable's loop count and calls loadNextFrame
 * again, forming a loop gated by the started, loading and recycled flags. Frames no longer shown
 * go to the main-thread handler as what-2 messages.
 */
package app.gif;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import androidx.vectordrawable.graphics.drawable.Animatable2Compat;

import app.engine.CacheStrategy;
import app.gifdecoder.FrameDecoder;
import app.gifdecoder.GifFrameInfo;
import app.gifdecoder.GifInfo;
import app.load.BitmapTransform;
import app.pool.BitmapPool;
import app.request.RequestConfig;
import app.signature.ObjectSignature;
import app.support.BitmapUtil;
import app.support.Checks;
import app.transform.NoOpTransformation;

import com.bumptech.glide.m_2;
import com.bumptech.glide.o_2;

import java.util.ArrayList;

public final class GifFrameLoader {
    public final FrameDecoder gifDecoder;
    public final Handler handler;
    public final o_2 requestManager;
    public final BitmapPool bitmapPool;
    public boolean started;
    public boolean loading;
    public boolean recycled;
    public m_2 requestBuilder;
    public FrameTarget currentFrame;
    public FrameTarget pendingFrame;
    public Bitmap firstFrame;
    public int width;
    public int height;
    public final ArrayList callbacks;
    public FrameTarget loadTarget;
    public int byteSize;

    public GifFrameLoader(com.bumptech.glide.c gif, FrameDecoder decoder, int width, int height, Bitmap first) {
        BitmapTransform transformation = NoOpTransformation.INSTANCE;
        BitmapPool pool = gif.a;
        o_2 manager = com.bumptech.glide.c.c(gif.c.getBaseContext());
        m_2 builder = com.bumptech.glide.c.c(gif.c.getBaseContext()).j();
        CacheStrategy diskCacheStrategy = CacheStrategy.NONE;
        // Frame requests skip the disk and memory caches, use the animation pool and are sized to
        // the width and height passed in.
        m_2 requestBuilder = builder.H_2(((RequestConfig) ((RequestConfig) ((RequestConfig) new RequestConfig().diskCacheStrategy(diskCacheStrategy)).useAnimationPool()).skipMemoryCache(true)).override(width, height));

        this.callbacks = new ArrayList<>();
        this.requestManager = manager;
        Handler handler = new Handler(Looper.getMainLooper(), new HandlerCallback(this, 0));
        this.bitmapPool = pool;
        this.handler = handler;
        // requestBuilder must be assigned before setFrameTransformation, which chains the
        // transformation onto it.
        this.requestBuilder = requestBuilder;
        this.gifDecoder = decoder;
        setFrameTransformation(transformation, first);
    }

    public final void loadNextFrame() {
        // Returns early while stopped or while a request is in flight, so at most one frame loads
        // at a time.
        if (!this.started || this.loading) {
            return;
        }

        // A frame that finished while stopped is delivered first instead of loading a new one.
        if (this.pendingFrame != null) {
            FrameTarget pending = this.pendingFrame;
            this.pendingFrame = null;
            onFrameReady(pending);
            return;
        }

        this.loading = true;
        FrameDecoder decoder = this.gifDecoder;
        GifInfo header = decoder.info;
        int frameCount = header.frameCount;

        int delay = 0;

        // delay stays 0 when there are no frames or the pointer is negative, and becomes -1 when
        // the pointer is at or past frameCount.
        if (frameCount > 0) {
            int currentFrame = decoder.framePointer;
            if (currentFrame >= 0) {
                if (currentFrame >= 0 && currentFrame < frameCount) {
                    GifFrameInfo frame = (GifFrameInfo) header.frames.get(currentFrame);
                    delay = frame.delay;
                } else {
                    delay = -1;
                }
            }
        }

        // The delay belongs to the frame being left, read before advancing; a 100 ms delay at
        // uptime 5000 gives a target time of 5100.
        long targetTime = SystemClock.uptimeMillis() + (long) delay;
        decoder.advance();
        int n = decoder.framePointer;
        Handler handler = this.handler;
        this.loadTarget = new FrameTarget(handler, n, targetTime);
        m_2 request = this.requestBuilder.H_2((RequestConfig) new RequestConfig().signature(new ObjectSignature(Math.random())));
        request = request.P(decoder);
        request.L(this.loadTarget, request);
    }

    public final void onFrameReady(FrameTarget frame) {
        Bitmap prev;
        FrameTarget prevFrame;
        this.loading = false;

        // After recycling, the finished frame is handed straight to the handler and no further
        // frame is loaded.
        if (this.recycled) {
            handler.obtainMessage(2, frame)
                    .sendToTarget();
            return;
        }
        // While stopped the frame is parked in pendingFrame and the chain pauses until
        // loadNextFrame runs again.
        if (!this.started) {
            this.pendingFrame = frame;
            return;
        }
        // A frame without a bitmap changes nothing but still continues the chain below.
        if (frame.bitmap != null) {
            prev = this.firstFrame;
            if (prev != null) {
                this.bitmapPool.putBitmap(prev);
                this.firstFrame = null;
            }

            prevFrame = this.currentFrame;
            this.currentFrame = frame;

            for (int i = this.callbacks.size() - 1; i >= 0; --i) {
                GifDrawable drawable = (GifDrawable) this.callbacks.get(i);
                // Follow nested drawables up to the outermost callback
                Drawable.Callback cb;
                for (cb = drawable.getCallback(); cb instanceof Drawable; cb = ((Drawable) cb).getCallback()) {
                }

                // A drawable whose callback chain ends in null is stopped and redrawn instead of
                // advanced.
                if (cb != null) {
                    drawable.invalidateSelf();
                    GifFrameLoader fl = (GifFrameLoader) drawable.state.frameLoader;
                    FrameTarget loadedCurrentFrame = fl.currentFrame;
                    int currentIndex = (loadedCurrentFrame != null ? loadedCurrentFrame.index : -1);
                    FrameDecoder decoder = fl.gifDecoder;
                    int frameCount = decoder.info.frameCount;
                    // Reaching the last index counts one loop; with 10 frames, showing index 9
                    // increments loopCount.
                    if (currentIndex == frameCount - 1) {
                        drawable.loopCount++;
                    }
                    int loopNumber = drawable.maxLoopCount;
                    // maxLoopCount -1 means no limit; with a limit of 3, the third completed loop
                    // fires onAnimationEnd on every animation callback and stops the drawable.
                    if (loopNumber != -1 && drawable.loopCount >= loopNumber) {
                        if (drawable.animationCallbacks != null) {
                            int size = drawable.animationCallbacks.size();
                            for (int j = 0; j < size; j++) {
                                ((Animatable2Compat.AnimationCallback) drawable.animationCallbacks.get(j)).onAnimationEnd(drawable);
                            }
                        }
                        drawable.stop();
                    }
                }
                else {
                    drawable.stop();
                    drawable.invalidateSelf();
                }
            }
            // The replaced frame goes to the handler only after every drawable has been updated
            // with the new one.
            if (prevFrame != null) {
                this.handler.obtainMessage(2, prevFrame)
                        .sendToTarget();
            }
        }
        this.loadNextFrame();
    }

    /**
     * Records the first frame with its size and byte count, and adds the transformation to the
     * request builder so later frame requests apply it.
     */
    public final void setFrameTransformation(BitmapTransform transformation, Bitmap bitmap) {
        Checks.notNull(transformation, "Argument must not be null");
        Checks.notNull(bitmap, "Argument must not be null");
        this.firstFrame = bitmap;
        this.requestBuilder = this.requestBuilder.H_2(new RequestConfig().transform(transformation, true));
        this.byteSize = BitmapUtil.getByteSize(bitmap);
        this.width = bitmap.getWidth();
        this.height = bitmap.getHeight();
    }
}
