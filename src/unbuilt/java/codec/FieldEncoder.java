/*
 * Writes fixed-layout records and primitive arrays into a CodecBuffer through static helpers that
 * all follow one pattern. Each table writer opens the record with begin(n), where n equals its
 * field parameter count. It stores every field exactly once, in the slot matching its parameter
 * index, and returns the result of end(). Eight-byte values go first in each table and bytes,
 * where present, last, rather than in slot order. putFloat and putByte take the value before the
 * slot index, while the other put methods take the slot first.
 */
package codec;

import buffer.BaseCodec;
import buffer.CodecBuffer;

public abstract class FieldEncoder extends BaseCodec {
    /**
     * Every TAG constant below holds 0.
     */
    public static final int TAG_C = 0;
    public static final int TAG_D = 0;
    public static final int TAG_E = 0;
    public static final int TAG_F = 0;
    public static final int TAG_G = 0;
    public static final int TAG_H = 0;
    public static final int TAG_I = 0;
    public static final int TAG_J = 0;
    public static final int TAG_K = 0;
    public static final int TAG_L = 0;
    public static final int TAG_M = 0;
    public static final int TAG_N = 0;
    public static final int TAG_O = 0;
    public static final int TAG_P = 0;
    public static final int TAG_Q = 0;
    public static final int TAG_R = 0;
    public static final int TAG_S = 0;
    /**
     * TAG_T is a blank final assigned in the static initializer, so unlike its neighbours it is
     * not a compile-time constant and is read from this class at run time rather than inlined into
     * callers.
     */
    public static final int TAG_T;
    public static final int TAG_U = 0;
    public static final int TAG_V = 0;
    public static final int TAG_W = 0;
    public static final int TAG_X = 0;
    public static final int TAG_Y = 0;
    public static final int TAG_Z = 0;

    static {
        TAG_T = 0;
    }

    /**
     * Nine slots: floats in 2, 3, 4 and 8, ints in 1 and 5, bytes in 0, 6 and 7.
     */
    public static int writeSmallTable(CodecBuffer buf, byte field0, int field1, float field2, float field3, float field4, int field5, byte field6, byte field7, float field8) {
        buf.begin(9);
        buf.putFloat(field8, 8);
        buf.putInt(5, field5);
        buf.putFloat(field4, 4);
        buf.putFloat(field3, 3);
        buf.putFloat(field2, 2);
        buf.putInt(1, field1);
        buf.putByte(field7, 7);
        buf.putByte(field6, 6);
        buf.putByte(field0, 0);
        return buf.end();
    }

    /**
     * Eleven slots: doubles in 0 to 3, 8 and 10, longs in 4, 7 and 9, and ints in 5 and 6, which
     * go in after all eight-byte values.
     */
    public static int writeDoubleTable(CodecBuffer buf, double field0, double field1, double field2, double field3, long field4, int field5, int field6, long field7, double field8, long field9, double field10) {
        buf.begin(11);
        buf.putDouble(10, field10);
        buf.putLong(9, field9);
        buf.putDouble(8, field8);
        buf.putLong(7, field7);
        buf.putLong(4, field4);
        buf.putDouble(3, field3);
        buf.putDouble(2, field2);
        buf.putDouble(1, field1);
        buf.putDouble(0, field0);
        buf.putInt(6, field6);
        buf.putInt(5, field5);
        return buf.end();
    }

    /**
     * Twenty slots; slot 9 goes through putSmallInt and slot 4 through putFloat, and slot 0, the
     * first parameter, is the last value written.
     */
    public static int writeMixedTable(CodecBuffer buf, int field0, double field1, double field2, double field3, float field4, long field5, double field6, double field7, double field8, int field9, int field10, int field11, double field12, double field13, long field14, long field15, double field16, int field17, int field18, double field19) {
        buf.begin(20);
        buf.putDouble(19, field19);
        buf.putDouble(16, field16);
        buf.putLong(15, field15);
        buf.putLong(14, field14);
        buf.putDouble(13, field13);
        buf.putDouble(12, field12);
        buf.putDouble(8, field8);
        buf.putDouble(7, field7);
        buf.putDouble(6, field6);
        buf.putLong(5, field5);
        buf.putDouble(3, field3);
        buf.putDouble(2, field2);
        buf.putDouble(1, field1);
        buf.putInt(18, field18);
        buf.putInt(17, field17);
        buf.putInt(11, field11);
        buf.putInt(10, field10);
        buf.putSmallInt(9, field9);
        buf.putFloat(field4, 4);
        buf.putInt(0, field0);
        return buf.end();
    }

    /**
     * Three slots: long in 2, slot 1 through putSmallInt, int in 0.
     */
    public static int writeIntLongTable(CodecBuffer buf, int field0, int field1, long field2) {
        buf.begin(3);
        buf.putLong(2, field2);
        buf.putSmallInt(1, field1);
        buf.putInt(0, field0);
        return buf.end();
    }

    public static int writeLongDoubleTable(CodecBuffer buf, long field0, double field1, double field2, float field3, float field4, int field5, int field6) {
        buf.begin(7);
        buf.putDouble(2, field2);
        buf.putDouble(1, field1);
        buf.putLong(0, field0);
        buf.putSmallInt(6, field6);
        buf.putSmallInt(5, field5);
        buf.putFloat(field4, 4);
        buf.putFloat(field3, 3);
        return buf.end();
    }

    /**
     * Twelve slots; slot 3, an int parameter, is written through putSmallInt and goes in last.
     */
    public static int writeLongsTable(CodecBuffer buf, long field0, long field1, long field2, int field3, double field4, double field5, double field6, float field7, float field8, float field9, long field10, int field11) {
        buf.begin(12);
        buf.putLong(10, field10);
        buf.putDouble(6, field6);
        buf.putDouble(5, field5);
        buf.putDouble(4, field4);
        buf.putLong(2, field2);
        buf.putLong(1, field1);
        buf.putLong(0, field0);
        buf.putInt(11, field11);
        buf.putFloat(field9, 9);
        buf.putFloat(field8, 8);
        buf.putFloat(field7, 7);
        buf.putSmallInt(3, field3);
        return buf.end();
    }

    /**
     * A null array throws NullPointerException at data.length before beginArray runs; an empty one
     * opens and closes an array with no elements.
     */
    public static int writeByteArray(CodecBuffer buf, byte[] data) {
        buf.beginArray(1, data.length, 1);
        // Elements go from the last index down to 0, so {7, 8, 9} is written as 9, 8, 7.
        for (int i = data.length - 1; i >= 0; i--) {
            buf.writeByte(data[i]);
        }
        return buf.endArray();
    }

    /**
     * Same reverse-order sequence as writeByteArray, with 4 in place of 1 for the first and third
     * beginArray arguments, matching the width of an int.
     */
    public static int writeIntArray(CodecBuffer buf, int[] data) {
        buf.beginArray(1 * 4, data.length, 4);
        for (int i = data.length - 1; i >= 0; i--) {
            buf.writeInt(data[i]);
        }
        return buf.endArray();
    }

    /**
     * Thirteen slots: long slot 8 first, then the small-int slots in descending order, then byte
     * slots 3 and 0.
     */
    public static int writeShortTable(CodecBuffer buf, byte field0, int field1, int field2, byte field3, int field4, int field5, int field6, int field7, long field8, int field9, int field10, int field11, int field12) {
        buf.begin(13);
        buf.putLong(8, field8);
        buf.putSmallInt(12, field12);
        buf.putSmallInt(11, field11);
        buf.putSmallInt(10, field10);
        buf.putSmallInt(9, field9);
        buf.putSmallInt(7, field7);
        buf.putSmallInt(6, field6);
        buf.putSmallInt(5, field5);
        buf.putSmallInt(4, field4);
        buf.putSmallInt(2, field2);
        buf.putSmallInt(1, field1);
        buf.putByte(field3, 3);
        buf.putByte(field0, 0);
        return buf.end();
    }
}
