/*
 * Creates threads named with a fixed prefix and a counter shared by the whole process, through one
 * static instance.
 */
package app.svga;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class SvgaThreadFactory implements ThreadFactory {
    public static final SvgaThreadFactory instance = new SvgaThreadFactory();
    private static final AtomicInteger threadNumber = new AtomicInteger(0);

    @Override
    public final Thread newThread(Runnable r) {
        // getAndIncrement is atomic, so concurrent calls get distinct numbers starting at 0; the
        // first two threads end in -0 and -1.
        return new Thread(r, "SVGAParser-Thread-" + threadNumber.getAndIncrement());
    }
}
