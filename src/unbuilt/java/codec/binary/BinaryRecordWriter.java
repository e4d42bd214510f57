/*
 * Writes one four-field record into a CodecBuffer and returns whatever endRecord yields. All six
 * constants equal 0.
 */
package codec.binary;

import buffer.BaseCodec;
import buffer.CodecBuffer;

/**
 * 二进制记录写入器
 */
public abstract class BinaryRecordWriter extends BaseCodec {

    public static final int FLAG_NONE = 0;

    public static final int DEFAULT_KIND = 0;

    public static final int FLAG_EMPTY = 0;

    public static final int FLAG_CLEAR = 0;

    public static final int FLAG_RESET = 0;

    public static final int FLAG_IDLE = 0;

    /**
     * 将四个字段写入一条记录。
     *
     * @param buf 目标缓冲区
     * @return 记录结束后缓冲区返回的值
     */
    public static int writeRecord(CodecBuffer buf, byte data, int length, int crc, short flags) {
        // The record is opened with 4 slots. crc goes to slot 2, length to slot 1, flags to slot 3
        // and the byte to slot 0. All four writes must fall between startRecord and endRecord.
        buf.startRecord(4);
        buf.putInt(2, crc);
        buf.putInt(1, length);
        buf.putShort(3, flags);
        buf.putByte(data, 0);
        return buf.endRecord();
    }
}
