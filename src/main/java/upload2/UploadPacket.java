/*
 * Upload payload with its sequence and time, posted by kind-0 UploadHandler.
 */
package upload2;

public final class UploadPacket {
    public byte[] data;
    public long sequence;
    public long time;
}
