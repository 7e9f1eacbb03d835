/*
 * Groups several edits into one value whose equality and hash code come only from the wrapped
 * list, so two compound edits over equal lists compare equal.
 */
package com.pspdfkit.internal.undo;

import androidx.annotation.NonNull;

import java.util.List;
import java.util.Objects;

/**
 * A collection of edits that are executed together.
 */
public class CompoundEdit implements Edit {

    @NonNull
    private final List<? extends Edit> edits;

    /**
     * @param edits List of contained edits.
     */
    public CompoundEdit(@NonNull List<? extends Edit> edits) {
        // The list is kept as passed, not copied, so later changes by the caller show through
        // getEdits, equals and hashCode.
        this.edits = edits;
    }

    @NonNull
    public List<? extends Edit> getEdits() {
        return edits;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) { return true; }
        if (!(o instanceof CompoundEdit)) { return false; }
        CompoundEdit that = (CompoundEdit) o;
        return Objects.equals(edits, that.edits);
    }

    @Override
    public int hashCode() {
        return Objects.hash(edits);
    }
}
