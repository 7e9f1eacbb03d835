/*
 * Reads and builds a FlatBuffers table that identifies an annotation by field name, object number,
 * generation number and page index. The three ints default to 0 and the name to null when absent,
 * so a reader cannot tell an explicit 0 from an unset field. The create helper writes all four
 * fields at once, or they can be added one by one between start and end.
 */
package com.pspdfkit.internal.fbs;

import androidx.concurrent.futures.a_2;

import com.pspdfkit.internal.vendor.flatbuffers.BaseVector;
import com.pspdfkit.internal.vendor.flatbuffers.Constants;
import com.pspdfkit.internal.vendor.flatbuffers.FlatBufferBuilder;
import com.pspdfkit.internal.vendor.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class AnnotationReference extends Table {
    public static void ValidateVersion() {
        Constants.FLATBUFFERS_23_5_26();
    }

    /**
     * The string offset must be created with createString before startAnnotationReference, because
     * a string cannot be written inside an open table.
     */
    public static void addFieldName(FlatBufferBuilder flatBufferBuilder, int i) {
        flatBufferBuilder.addOffset(0, i, 0);
    }

    public static void addGenNumber(FlatBufferBuilder flatBufferBuilder, int i) {
        flatBufferBuilder.addInt(2, i, 0);
    }

    public static void addObjectNumber(FlatBufferBuilder flatBufferBuilder, int i) {
        flatBufferBuilder.addInt(1, i, 0);
    }

    public static void addPageIndex(FlatBufferBuilder flatBufferBuilder, int i) {
        flatBufferBuilder.addInt(3, i, 0);
    }

    /**
     * Fields go in from the highest slot to the lowest. All four are 4 bytes wide, so this order
     * does not change padding.
     */
    public static int createAnnotationReference(FlatBufferBuilder flatBufferBuilder, int i, int i2, int i3, int i4) {
        flatBufferBuilder.startTable(4);
        addPageIndex(flatBufferBuilder, i4);
        addGenNumber(flatBufferBuilder, i3);
        addObjectNumber(flatBufferBuilder, i2);
        addFieldName(flatBufferBuilder, i);
        return endAnnotationReference(flatBufferBuilder);
    }

    public static int endAnnotationReference(FlatBufferBuilder flatBufferBuilder) {
        return flatBufferBuilder.endTable();
    }

    public static AnnotationReference getRootAsAnnotationReference(ByteBuffer byteBuffer) {
        return getRootAsAnnotationReference(byteBuffer, new AnnotationReference());
    }

    public static void startAnnotationReference(FlatBufferBuilder flatBufferBuilder) {
        flatBufferBuilder.startTable(4);
    }

    public AnnotationReference __assign(int i, ByteBuffer byteBuffer) {
        __init(i, byteBuffer);
        return this;
    }

    public void __init(int i, ByteBuffer byteBuffer) {
        __reset(i, byteBuffer);
    }

    /**
     * Decodes the UTF-8 string on each call; the ByteBuffer variants below give the raw bytes
     * without decoding.
     */
    public String fieldName() {
        int iOffset = __offset(4);
        if (iOffset != 0) {
            return __string(iOffset + this.bb_pos);
        }
        return null;
    }

    /**
     * The arguments are fieldName's vtable offset 4 and an element size of 1 byte; the result is
     * null when the field is absent.
     */
    public ByteBuffer fieldNameAsByteBuffer() {
        return __vector_as_bytebuffer(4, 1);
    }

    /**
     * Fills the given buffer instead of allocating a new one.
     */
    public ByteBuffer fieldNameInByteBuffer(ByteBuffer byteBuffer) {
        return __vector_in_bytebuffer(byteBuffer, 4, 1);
    }

    public int genNumber() {
        int iOffset = __offset(8);
        if (iOffset != 0) {
            return this.bb.getInt(iOffset + this.bb_pos);
        }
        return 0;
    }

    public int objectNumber() {
        int iOffset = __offset(6);
        if (iOffset != 0) {
            return this.bb.getInt(iOffset + this.bb_pos);
        }
        return 0;
    }

    /**
     * Page index sits in slot 3, which is vtable offset 10 = 4 + 2 * 3.
     */
    public int pageIndex() {
        int iOffset = __offset(10);
        if (iOffset != 0) {
            return this.bb.getInt(iOffset + this.bb_pos);
        }
        return 0;
    }

    public static AnnotationReference getRootAsAnnotationReference(ByteBuffer byteBuffer, AnnotationReference annotationReference) {
        int rootOffset = a_2.d(byteBuffer, ByteOrder.LITTLE_ENDIAN);
        return annotationReference.__assign(byteBuffer.position() + rootOffset, byteBuffer);
    }

    /**
     * Element i holds a relative offset to an AnnotationReference table, and get allocates a new
     * one unless it is given one to reuse.
     */
    public static final class Vector extends BaseVector {
        public Vector __assign(int i, int i2, ByteBuffer byteBuffer) {
            __reset(i, i2, byteBuffer);
            return this;
        }

        public AnnotationReference get(int i) {
            return get(new AnnotationReference(), i);
        }

        public AnnotationReference get(AnnotationReference annotationReference, int i) {
            return annotationReference.__assign(Table.__indirect(__element(i), this.bb), this.bb);
        }
    }
}
