/*
 * Immutable pair of a data value and an error, both nullable, compared and hashed by value.
 */
package app.enums;

import kotlin.jvm.internal.Intrinsics;

/**
 * Wraps data from the models: either the successful data or the error.
 */
public final class ModelResult {

    public final Object data;
    public final Throwable error;

    public ModelResult(Object data, Throwable error) {
        this.data = data;
        this.error = error;
    }

    // Bits of defaultsMask select the default (null) for data and error.
    public ModelResult(Object data, Exception e, int defaultsMask) {
        // Example: mask 2 keeps data and drops e, giving a null error, while mask 3 yields both
        // fields null.
        this((defaultsMask & 1) != 0 ? null : data, (defaultsMask & 2) != 0 ? null : e);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ModelResult)) {
            return false;
        }
        ModelResult modelResult = (ModelResult) other;
        // Null-safe comparison of both fields, so two results with null data and equal errors
        // count as equal.
        return Intrinsics.areEqual(data, modelResult.data) && Intrinsics.areEqual(error, modelResult.error);
    }

    @Override
    public final int hashCode() {
        // The hash is 31 times the data hash plus the error hash, with null counting as 0. When
        // both fields are null the hash is 0.
        int hashCode = (data == null ? 0 : data.hashCode()) * 31;
        Throwable th = error;
        return hashCode + (th != null ? th.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "ModelResult(data=" + data + ", error=" + error + ")";
    }
}
