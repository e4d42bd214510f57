package app.svga;

import java.util.concurrent.ThreadFactory;

/**
 * Shared factory whose thread names carry a number that rises across all parser threads.
 */
public final class SvgaThreadFactory implements ThreadFactory {
    public static final SvgaThreadFactory instance = new SvgaThreadFactory();

    @Override
    public final Thread newThread(Runnable r) {
        // The counter is shared and atomic, so names stay distinct across concurrent calls.
        return new Thread(r, "SVGAParser-Thread-" + BrowserController.threadNumber.getAndIncrement());
    }
}
