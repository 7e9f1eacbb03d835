/*
 * Tracks one FlatBuffers vector inside a ByteBuffer: its start offset, element count and element
 * size, so code extending it can compute each element's byte position.
 */
package com.pspdfkit.internal.vendor.flatbuffers;

import java.nio.ByteBuffer;

public class BaseVector {
    protected ByteBuffer bb;
    private int element_size;
    private int length;
    private int vector;

    public void __reset(int vector, int elementSize, ByteBuffer byteBuffer) {
        this.bb = byteBuffer;
        if (byteBuffer != null) {
            this.vector = vector;
            // The element count is the 32-bit int stored just before the vector's start offset.
            this.length = byteBuffer.getInt(vector - 4);
            this.element_size = elementSize;
            return;
        }
        // A null buffer zeroes every field, so length() returns 0.
        this.vector = 0;
        this.length = 0;
        this.element_size = 0;
    }

    public int __element(int index) {
        // With vector 100, element size 4 and index 2, the result is 100 + 2 × 4 = 108.
        return this.vector + (index * this.element_size);
    }

    public int __vector() {
        return this.vector;
    }

    public int length() {
        return this.length;
    }

    public void reset() {
        __reset(0, 0, null);
    }
}
