/*
 * Reads and builds a FlatBuffers table that pairs a short trigger event with one nested Action
 * table. createAnnotationAction writes both fields in one call, or the start, add and end helpers
 * can be used one at a time. The accessors return 0 or null for fields that were not written, and
 * Vector gives indexed access to a list of these tables.
 */
package com.pspdfkit.internal.fbs;

import androidx.concurrent.futures.a_2;

import com.pspdfkit.internal.vendor.flatbuffers.BaseVector;
import com.pspdfkit.internal.vendor.flatbuffers.Constants;
import com.pspdfkit.internal.vendor.flatbuffers.FlatBufferBuilder;
import com.pspdfkit.internal.vendor.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class AnnotationAction extends Table {
    public static void ValidateVersion() {
        Constants.FLATBUFFERS_23_5_26();
    }

    /**
     * Slot 1, read at vtable offset 6 by action(); the Action offset must come from a table
     * already ended on the same builder.
     */
    public static void addAction(FlatBufferBuilder flatBufferBuilder, int i) {
        flatBufferBuilder.addOffset(1, i, 0);
    }

    public static void addTriggerEvent(FlatBufferBuilder flatBufferBuilder, short s) {
        flatBufferBuilder.addShort(0, s, 0);
    }

    /**
     * The 4-byte offset goes in before the 2-byte short to reduce alignment padding.
     */
    public static int createAnnotationAction(FlatBufferBuilder flatBufferBuilder, short s, int i) {
        flatBufferBuilder.startTable(2);
        addAction(flatBufferBuilder, i);
        addTriggerEvent(flatBufferBuilder, s);
        return endAnnotationAction(flatBufferBuilder);
    }

    public static int endAnnotationAction(FlatBufferBuilder flatBufferBuilder) {
        return flatBufferBuilder.endTable();
    }

    public static AnnotationAction getRootAsAnnotationAction(ByteBuffer byteBuffer) {
        return getRootAsAnnotationAction(byteBuffer, new AnnotationAction());
    }

    public static void startAnnotationAction(FlatBufferBuilder flatBufferBuilder) {
        flatBufferBuilder.startTable(2);
    }

    public AnnotationAction __assign(int i, ByteBuffer byteBuffer) {
        __init(i, byteBuffer);
        return this;
    }

    public void __init(int i, ByteBuffer byteBuffer) {
        __reset(i, byteBuffer);
    }

    /**
     * Allocates a new Action on each call; pass one to the overload to reuse it.
     */
    public Action action() {
        return action(new Action());
    }

    public short triggerEvent() {
        int iOffset = __offset(4);
        return iOffset != 0 ? this.bb.getShort(iOffset + this.bb_pos) : (short) 0;
    }

    public static AnnotationAction getRootAsAnnotationAction(ByteBuffer byteBuffer, AnnotationAction annotationAction) {
        int rootOffset = a_2.d(byteBuffer, ByteOrder.LITTLE_ENDIAN);
        return annotationAction.__assign(byteBuffer.position() + rootOffset, byteBuffer);
    }

    /**
     * Unlike Action's union payload, this is a plain table reference, so no type byte is needed;
     * __indirect follows the stored relative offset.
     */
    public Action action(Action action) {
        int iOffset = __offset(6);
        if (iOffset != 0) {
            return action.__assign(__indirect(iOffset + this.bb_pos), this.bb);
        }
        return null;
    }

    /**
     * Element i holds a relative offset to an AnnotationAction table, and get allocates a new one
     * unless it is given one to reuse.
     */
    public static final class Vector extends BaseVector {
        public Vector __assign(int i, int i2, ByteBuffer byteBuffer) {
            __reset(i, i2, byteBuffer);
            return this;
        }

        public AnnotationAction get(int i) {
            return get(new AnnotationAction(), i);
        }

        public AnnotationAction get(AnnotationAction annotationAction, int i) {
            return annotationAction.__assign(Table.__indirect(__element(i), this.bb), this.bb);
        }
    }
}
