/*
 * Payload with its sequence and time, posted by non-zero-kind UploadHandler.
 */
package upload2;

public final class UploadRecord {
    public byte[] data;
    public long sequence;
    public long time;
}
