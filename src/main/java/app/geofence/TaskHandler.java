/*
 * Adapts four kinds of source to a Kotlin Sequence, choosing how to iterate by the kind field.
 * Each iterator() call builds a new iterator over the source, so the sequence can be walked more
 * than once where the source allows it.
 */
package app.geofence;

import android.view.View;
import android.view.ViewGroup;

import kotlin.jvm.internal.ArrayIteratorKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.sequences.SequencesKt;

import java.util.Collections;
import java.util.Iterator;

import kotlin.jvm.functions.Function2;
import kotlin.sequences.Sequence;

public final class TaskHandler implements Sequence {
    // 0: view children, 1: array, 2: iterable, otherwise a sequence builder block
    public final int kind;
    public final Object source;

    /**
     * source must match kind: a View for 0, an array for 1, an Iterable for 2, a Function2 block
     * otherwise, or iterator() fails with ClassCastException.
     */
    public TaskHandler(Object source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    /**
     * Shortcut for walking a view's children with kind 0.
     */
    public TaskHandler(View source) {
        kind = 0;
        Intrinsics.checkNotNullParameter(source, "view");
        this.source = source;
    }

    @Override
    public Iterator iterator() {
        View v;
        int kind2 = kind;
        Object source2 = source;
        switch (kind2) {
            case 0:
                v = (View) source2;
                // Only a ViewGroup has children to walk. Any other View gets an empty iterator instead.
                return !(v instanceof ViewGroup) ? Collections.emptyIterator() : new ViewSequenceIterator(v);
            case 1:
                return ArrayIteratorKt.iterator((Object[]) source2);
            case 2:
                Iterable iterable = (Iterable) source2;
                return iterable.iterator();
            default:
                Function2 function2 = (Function2) source2;
                Intrinsics.checkNotNullParameter(function2, "block");
                return SequencesKt.iterator(function2);
        }
    }
}
