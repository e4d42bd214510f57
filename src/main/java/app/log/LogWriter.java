/*
 * Forwards log records to a shared static sink under a read lock, dropping null or empty input and
 * anything of 400000 bytes or more.
 */
package app.log;

import java.util.concurrent.locks.ReentrantReadWriteLock;

public abstract class LogWriter {

    public static RecordSink sink;

    public static final ReentrantReadWriteLock sinkLock = new ReentrantReadWriteLock();

    public static void write(int priority, byte[] input) {
        if (null == input || 0 == input.length) return;

        // 过大的数据直接丢弃
        if (400000 <= input.length) return;

        try {
            sinkLock.readLock().lock();

            if (null != sink) {
                sink.write(2, priority, input);
            }

        } finally {
            sinkLock.readLock().unlock();
        }
    }

}
