/*
 * Holds one object in a_3 that four unrelated methods share, each casting it to its own type:
 * rebalancing byte ropes on a stack, hash-bucket lookup, wrapping a converter's result in an
 * Optional, and resolving an include name against a parent. A method whose cast does not match the
 * held object fails with a ClassCastException.
 */
package com.typesafe.config.impl;

import java.util.Arrays;
import java.util.Optional;
import java.util.Stack;

import okhttp3.ResponseBody;

public final class y1_2 implements x1_2, retrofit2.q_2 {

    /**
     * Shared state for every method; its runtime type decides which method can run.
     */
    public final Object a_3;

    // Pushes a balanced piece onto the stack, first merging shorter stack entries into ropes.
    public void a(kotlin.reflect.jvm.internal.impl.protobuf.f_2 bytes) {
        if (bytes.m()) {
            final int length = bytes.size();
            final int binarySearch = Arrays.binarySearch(kotlin.reflect.jvm.internal.impl.protobuf.d0_2.h, length);
            // Turns a miss into the index of the largest table entry below length: if length lies
            // between h[3] and h[4], binarySearch returns -5 and this gives 3.
            final int insertionPoint = binarySearch >= 0 ? binarySearch : -(binarySearch + 1) - 1;
            final int minLengthAtInsertionPoint = kotlin.reflect.jvm.internal.impl.protobuf.d0_2.h[insertionPoint + 1];

            final Stack<kotlin.reflect.jvm.internal.impl.protobuf.f_2> depth =
                    (Stack<kotlin.reflect.jvm.internal.impl.protobuf.f_2>) a_3;
            // A top entry at least h[insertionPoint + 1] long is big enough to sit under bytes, so
            // bytes is then pushed as is.
            if (!depth.isEmpty()
                    && depth.peek().size() < minLengthAtInsertionPoint) {
                final int minLengthAtSearchedPosition = kotlin.reflect.jvm.internal.impl.protobuf.d0_2.h[insertionPoint];
                kotlin.reflect.jvm.internal.impl.protobuf.f_2 newTree = depth.pop();
                // Entries shorter than h[insertionPoint] are folded into one tree, each new one
                // going on the left, which keeps byte order because older entries hold earlier
                // bytes.
                while (!depth.isEmpty() && depth.peek().size() < minLengthAtSearchedPosition) {
                    final kotlin.reflect.jvm.internal.impl.protobuf.f_2 left = depth.pop();
                    newTree = new kotlin.reflect.jvm.internal.impl.protobuf.d0_2(left, newTree);
                }

                kotlin.reflect.jvm.internal.impl.protobuf.d0_2 partialString =
                        new kotlin.reflect.jvm.internal.impl.protobuf.d0_2(newTree, bytes);
                while (!depth.isEmpty()) {
                    final int found = Arrays.binarySearch(kotlin.reflect.jvm.internal.impl.protobuf.d0_2.h,
                            partialString.b);
                    final int partialStringDepth = (found >= 0 ? found : -(found + 1) - 1) + 1;
                    // Stops once the top entry reaches the minimum length for the next depth of
                    // the growing rope; shorter entries are absorbed on its left.
                    if (depth.peek().size() >= kotlin.reflect.jvm.internal.impl.protobuf.d0_2.h[partialStringDepth]) {
                        break;
                    }
                    final kotlin.reflect.jvm.internal.impl.protobuf.f_2 left = depth.pop();
                    partialString = new kotlin.reflect.jvm.internal.impl.protobuf.d0_2(left, partialString);
                }

                depth.push(partialString);
            } else {
                depth.push(bytes);
            }
        } else if (bytes instanceof kotlin.reflect.jvm.internal.impl.protobuf.d0_2) {
            final kotlin.reflect.jvm.internal.impl.protobuf.d0_2 rope = (kotlin.reflect.jvm.internal.impl.protobuf.d0_2) bytes;
            // Left child first, then right, so the pieces reach the stack in byte order.
            a(rope.c);
            a(rope.d);
        } else {
            final String formatted = String.valueOf(bytes.getClass());
            // 49 is the length of the fixed message prefix, so the builder never has to grow.
            throw new IllegalArgumentException(
                    new StringBuilder(formatted.length() + 49)
                            .append("Has a new type of ByteString been created? Found ")
                            .append(formatted)
                            .toString());
        }
    }

    public y1_2(final Object target) {
        this.a_3 = target;
    }

    public y1_2() {
        this.a_3 = new Stack<>();
    }

    public com.typesafe.config.impl.f_2 b(com.typesafe.config.impl.t0_2 key) {
        com.google.android.gms.cast.a_2[] table = ((com.typesafe.config.impl.g_2) a_3).b;

        com.typesafe.config.impl.f_2 v;
        if (table.length == 0) {
            v = null;
        } else {
            // Bucket index from the key's hash: a hashCode of -7 with four buckets gives 7 % 4 =
            // 3. An empty table or an empty bucket yields null.
            int idx = Math.abs(key.hashCode()) % table.length;
            com.google.android.gms.cast.a_2 bucket = table[idx];
            if (bucket == null) {
                v = null;
            } else {
                v = (com.typesafe.config.impl.f_2) bucket.a(key);
            }
        }
        return v;
    }

    /**
     * Wraps the delegate converter's result in an {@code Optional}.
     */
    @Override
    public Object c(Object value) {
        final ResponseBody actual = (ResponseBody) value;
        // A null result from the delegate becomes an empty Optional instead of null.
        return java.util.Optional.ofNullable(((retrofit2.q_2) a_3).c(actual));
    }

    @Override
    public com.typesafe.config.q_2 m(com.google.android.gms.cast.framework.media.a_2 c,
                                     String name) {
        i1_2 recv = (i1_2) a_3;

        // The log message is built only when s_2.f() is true.
        if (com.typesafe.config.impl.s_2.f()) {
            com.typesafe.config.impl.s_2.e(new StringBuilder("Looking for '").append(name).append("' relative to ")
                    .append((b1_2) recv.b).toString());
        }

        com.typesafe.config.q_2 result;

        b1_2 p = (b1_2) recv.b;

        if (p != null) {
            result = p.p(name);
        } else {
            result = null;
        }

        // A null parent or a null lookup never returns null: it yields a y0_2 carrying the name, a
        // not-found message and c.
        if (result == null) {
            final String ln = "include was not found: '" + name + "'";
            com.google.android.gms.common.api.internal.m0_2 unused = b1_2.d;
            result = new y0_2(name, ln, c);
        }
        return result;
    }
}
