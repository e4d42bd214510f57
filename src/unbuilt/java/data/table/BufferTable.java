/*
 * Reads fields of a table stored in a shared ByteBuffer at this.position, locating each field by
 * the slot number passed to fieldOffset. When fieldOffset returns 0 the field is absent, so scalar
 * getters fall back to 0 and vector getters to null. The vector getters follow two relative int
 * offsets to reach an element table and return a new BufferTable viewing the same buffer.
 */
package data.table;

import codec.BaseCodec;

import java.nio.ByteBuffer;

public final class BufferTable extends BaseCodec {
    public long getTimestamp() {
        int vtableOffset = fieldOffset(4);
        return vtableOffset != 0 ? this.buffer.getLong(vtableOffset + this.position) : 0L;
    }

    public BufferTable getItem(int index) {
        BufferTable cbsTable = new BufferTable();
        int o = fieldOffset(4);
        if (o != 0) {
            int vectorStart = o + this.position;
            // The int at vectorStart is an offset from itself to the vector's length word, +4
            // skips that length, and each element is a 4-byte slot; e.g. vectorStart 100 holding
            // 20 with index 2 gives 2*4 + 100 + 20 + 4 = 132.
            int vectorOffset = (index * 4) + (this.buffer.getInt(vectorStart) + vectorStart + 4);
            // Each element slot stores an offset relative to the slot itself, so the element table
            // starts at that value plus vectorOffset.
            int itemPosition = this.buffer.getInt(vectorOffset) + vectorOffset;
            ByteBuffer source = this.buffer;
            cbsTable.position = itemPosition;
            cbsTable.buffer = source;
            return cbsTable;
        }
        // An absent vector yields null rather than an empty table, so callers must null-check.
        return null;
    }

    public BufferTable getChild(int index) {
        BufferTable cbsTable = new BufferTable();
        int o = fieldOffset(6);
        if (o != 0) {
            int vectorStart = o + this.position;
            int vectorOffset = (index * 4) + (this.buffer.getInt(vectorStart) + vectorStart + 4);
            int itemPosition = this.buffer.getInt(vectorOffset) + vectorOffset;
            ByteBuffer source = this.buffer;
            cbsTable.position = itemPosition;
            cbsTable.buffer = source;
            return cbsTable;
        }
        return null;
    }

    public byte getFlag() {
        int vtableOffset = fieldOffset(12);
        return vtableOffset != 0 ? this.buffer.get(vtableOffset + this.position) : (byte) 0;
    }
}
