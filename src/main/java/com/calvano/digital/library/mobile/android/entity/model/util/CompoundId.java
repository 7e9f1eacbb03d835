/*
 * Wraps an ordered array of comparable values as one key. Equality, hashing and ordering all go
 * field by field over the array. An enum type parameter names the positions by ordinal, and an
 * Integer in the last slot is read as a page index.
 */
package com.calvano.digital.library.mobile.android.entity.model.util;

import androidx.annotation.NonNull;

import com.google.common.base.Joiner;

import java.io.IOException;
import java.io.Serializable;
import java.util.Arrays;
import java.util.Iterator;

public class CompoundId<ID extends Enum> implements Comparable<CompoundId>, Serializable {
    public final Comparable[] FIELDS;

    public CompoundId(@NonNull Comparable... ids) {
        // The given array itself is kept, so later writes to it change this key.
        FIELDS = ids;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }

        if (!(other instanceof CompoundId)) {
            return false;
        }

        return Arrays.equals(FIELDS, ((CompoundId) other).FIELDS);
    }

    public Comparable field(ID field) {
        // The enum's ordinal is the index, so the constants must be declared in field order; the
        // third constant reads FIELDS[2].
        return FIELDS[field.ordinal()];
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(FIELDS);
    }

    public Integer pageIndex() {
        // Fields ("a", 3) give 3, while ("a", "b") or no fields give 0.
        if (FIELDS.length > 0 && FIELDS[FIELDS.length - 1] instanceof Integer) {
            return (Integer)FIELDS[FIELDS.length - 1];
        }
        else {
            return 0;
        }
    }

    @NonNull
    @Override
    public String toString() {
        final StringBuilder joined = new StringBuilder();
        // Comma-separated list of the fields
        try {
            Joiner.on(",").appendTo((Appendable) joined, Arrays.asList(FIELDS));
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return "CompoundId@[" + joined.toString() + "]";
    }

    @Override
    public int compareTo(@NonNull CompoundId other) {
        for (int i = 0; i < FIELDS.length; i++) {
            // Walks only this key's length, so other needs at least as many fields; the first
            // nonzero comparison decides.
            final int result = FIELDS[i].compareTo(other.FIELDS[i]);

            if (result != 0) {
                return result;
            }
        }

        return 0;
    }
}
