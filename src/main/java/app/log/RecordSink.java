package app.log;

/**
 * Receives log records: kind tells what the record is, event carries it and data its raw bytes,
 * if any.
 */
public interface RecordSink {
    void write(int kind, Object event, byte[] data);
}
