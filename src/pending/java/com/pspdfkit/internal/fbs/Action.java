/*
 * Reads and builds the FlatBuffers table for an action record: a short type, an object number, a
 * union payload with its type byte, and a vector of nested sub-actions of this same table type,
 * which lets actions form a tree. The static helpers write fields into a FlatBufferBuilder between
 * startTable and endTable. The instance accessors look up each field through the vtable and fall
 * back to 0 or null when a field was not written.
 */
package com.pspdfkit.internal.fbs;

import androidx.concurrent.futures.a_2;

import com.pspdfkit.internal.vendor.flatbuffers.BaseVector;
import com.pspdfkit.internal.vendor.flatbuffers.Constants;
import com.pspdfkit.internal.vendor.flatbuffers.FlatBufferBuilder;
import com.pspdfkit.internal.vendor.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class Action extends Table {
    /**
     * Calls the runtime's constants method, so a runtime that lacks that method fails on this
     * call.
     */
    public static void ValidateVersion() {
        Constants.FLATBUFFERS_23_5_26();
    }

    public static void addAction(FlatBufferBuilder flatBufferBuilder, int i) {
        // Slot n maps to vtable offset 4 + 2n, so slot 3 here is the offset 10 that action()
        // reads. A value equal to the default 0 is not written unless the builder forces defaults.
        flatBufferBuilder.addOffset(3, i, 0);
    }

    public static void addActionType(FlatBufferBuilder flatBufferBuilder, byte b) {
        flatBufferBuilder.addByte(2, b, 0);
    }

    public static void addObjnum(FlatBufferBuilder flatBufferBuilder, int i) {
        flatBufferBuilder.addInt(1, i, 0);
    }

    public static void addSubActions(FlatBufferBuilder flatBufferBuilder, int i) {
        flatBufferBuilder.addOffset(4, i, 0);
    }

    public static void addType(FlatBufferBuilder flatBufferBuilder, short s) {
        flatBufferBuilder.addShort(0, s, 0);
    }

    /**
     * The payload and sub-action vector offsets must be created before this call, because a
     * builder cannot nest an object inside an open table. Fields are added largest first (4-byte
     * offsets and the int, then the short, then the byte) to keep alignment padding low.
     */
    public static int createAction(FlatBufferBuilder flatBufferBuilder, short s, int i, byte b, int i2, int i3) {
        flatBufferBuilder.startTable(5);
        addSubActions(flatBufferBuilder, i3);
        addAction(flatBufferBuilder, i2);
        addObjnum(flatBufferBuilder, i);
        addType(flatBufferBuilder, s);
        addActionType(flatBufferBuilder, b);
        return endAction(flatBufferBuilder);
    }

    /**
     * Elements are added from last to first because the builder fills its buffer backwards. For
     * offsets [a, b, c] it adds c, b, a, so index 0 reads back as a.
     */
    public static int createSubActionsVector(FlatBufferBuilder flatBufferBuilder, int[] iArr) {
        flatBufferBuilder.startVector(4, iArr.length, 4);
        for (int length = iArr.length - 1; length >= 0; length--) {
            flatBufferBuilder.addOffset(iArr[length]);
        }
        return flatBufferBuilder.endVector();
    }

    public static int endAction(FlatBufferBuilder flatBufferBuilder) {
        return flatBufferBuilder.endTable();
    }

    public static void finishActionBuffer(FlatBufferBuilder flatBufferBuilder, int i) {
        flatBufferBuilder.finish(i);
    }

    public static void finishSizePrefixedActionBuffer(FlatBufferBuilder flatBufferBuilder, int i) {
        flatBufferBuilder.finishSizePrefixed(i);
    }

    public static Action getRootAsAction(ByteBuffer byteBuffer) {
        return getRootAsAction(byteBuffer, new Action());
    }

    public static void startAction(FlatBufferBuilder flatBufferBuilder) {
        flatBufferBuilder.startTable(5);
    }

    public static void startSubActionsVector(FlatBufferBuilder flatBufferBuilder, int i) {
        flatBufferBuilder.startVector(4, i, 4);
    }

    public Action __assign(int i, ByteBuffer byteBuffer) {
        __init(i, byteBuffer);
        return this;
    }

    public void __init(int i, ByteBuffer byteBuffer) {
        __reset(i, byteBuffer);
    }

    /**
     * Union payload: the caller passes a table of the concrete type named by actionType() and gets
     * it positioned at the payload, or null when no payload was written.
     */
    public Table action(Table table) {
        int iOffset = __offset(10);
        if (iOffset != 0) {
            return __union(table, iOffset + this.bb_pos);
        }
        return null;
    }

    public byte actionType() {
        int iOffset = __offset(8);
        return iOffset != 0 ? this.bb.get(iOffset + this.bb_pos) : (byte) 0;
    }

    public int objnum() {
        int iOffset = __offset(6);
        if (iOffset != 0) {
            return this.bb.getInt(iOffset + this.bb_pos);
        }
        return 0;
    }

    /**
     * Precondition: 0 <= i < subActionsLength(); the index is not checked.
     */
    public Action subActions(int i) {
        return subActions(new Action(), i);
    }

    public int subActionsLength() {
        int iOffset = __offset(12);
        if (iOffset != 0) {
            return __vector_len(iOffset);
        }
        return 0;
    }

    public Vector subActionsVector() {
        return subActionsVector(new Vector());
    }

    public short type() {
        int iOffset = __offset(4);
        return iOffset != 0 ? this.bb.getShort(iOffset + this.bb_pos) : (short) 0;
    }

    /**
     * The value from a_2.d is added to the buffer's current position, so the table is found
     * relative to where the buffer now starts.
     */
    public static Action getRootAsAction(ByteBuffer byteBuffer, Action action) {
        int rootOffset = a_2.d(byteBuffer, ByteOrder.LITTLE_ENDIAN);
        return action.__assign(byteBuffer.position() + rootOffset, byteBuffer);
    }

    /**
     * Passing an existing Action reuses it instead of allocating, which helps when walking many
     * sub-actions.
     */
    public Action subActions(Action action, int i) {
        int iOffset = __offset(12);
        if (iOffset != 0) {
            // Each vector slot holds a 4-byte relative offset, so element i sits at the vector
            // start plus i * 4, and __indirect follows it to the nested table.
            return action.__assign(__indirect(__vector(iOffset) + (i * 4)), this.bb);
        }
        return null;
    }

    public Vector subActionsVector(Vector vector) {
        int iOffset = __offset(12);
        if (iOffset != 0) {
            return vector.__assign(__vector(iOffset), 4, this.bb);
        }
        return null;
    }

    /**
     * Typed view of the sub-action vector: get(i) follows the relative offset stored in element i.
     */
    public static final class Vector extends BaseVector {
        public Vector __assign(int i, int i2, ByteBuffer byteBuffer) {
            __reset(i, i2, byteBuffer);
            return this;
        }

        public Action get(int i) {
            return get(new Action(), i);
        }

        public Action get(Action action, int i) {
            return action.__assign(Table.__indirect(__element(i), this.bb), this.bb);
        }
    }
}
