package com.pspdfkit.internal.undo.annotations;

import android.util.SparseIntArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pspdfkit.annotations.Annotation;
import com.pspdfkit.internal.annotations.InternalAnnotationProvider;
import com.pspdfkit.internal.undo.BaseUndoExecutor;
import com.pspdfkit.internal.utilities.Preconditions;

import java.util.Locale;

/**
 * Base class for all annotation related undo executors. Provides methods for retrieving the correct annotation and keeping track of
 * changed object numbers.
 */
public abstract class AnnotationUndoExecutor<T extends AnnotationEdit> extends BaseUndoExecutor<T> {

    /**
     * A provider for the currently active annotations.
     */
    @NonNull
    protected final InternalAnnotationProvider annotationProvider;

    /**
     * Maps original object numbers to regenerated object numbers. Edits keep their original object
     * number, which is resolved through this map when the annotation is retrieved.
     */
    @NonNull
    private final SparseIntArray objectNumberMap;

    /**
     * Creates a new executor instance.
     *
     * @param annotationProvider A provider for the currently active annotations.
     * @param objectNumberMap    A map for mapping original object numbers to the new changed ones.
     * @param editClass          The type of the edit class we are observing.
     * @param listener           An optional listener to be notified when the executor performs actions.
     */
    public AnnotationUndoExecutor(@NonNull InternalAnnotationProvider annotationProvider,
                                  @NonNull SparseIntArray objectNumberMap,
                                  @NonNull Class<T> editClass,
                                  @Nullable BaseUndoExecutor.UndoExecutorListener<? super T> listener) {
        super(editClass, listener);

        Preconditions.requireArgumentNotNull(annotationProvider, "annotationProvider may not be null.");
        Preconditions.requireArgumentNotNull(objectNumberMap, "objectNumberMap may not be null.");

        this.annotationProvider = annotationProvider;
        this.objectNumberMap = objectNumberMap;
    }

    /**
     * Tries to resolve the given object number to a possibly changed object number and returns the new object number instead.
     *
     * @param objectNumber The old object number to be resolved.
     * @return The new object number that maps to the given old one.
     */
    public int getResolvedObjectNumber(int objectNumber) {
        // Follows the chain until a number has no entry or maps to itself. With 5→9 and 9→12
        // stored, 5 resolves to 12, while 7 with no entry stays 7.
        int mappedObjectNumber = objectNumberMap.get(objectNumber, objectNumber);

        if (mappedObjectNumber == objectNumber) {
            return mappedObjectNumber;
        } else {
            return getResolvedObjectNumber(mappedObjectNumber);
        }
    }

    /**
     * Maps an old object number to the given new object number.
     *
     * @param oldObjectNumber The old object number.
     * @param newObjectNumber The new object number.
     */
    public void mapChangedObjectNumber(int oldObjectNumber, int newObjectNumber) {
        // Replaces any earlier mapping for oldObjectNumber. Longer chains are only followed at
        // lookup time.
        objectNumberMap.put(oldObjectNumber, newObjectNumber);
    }

    /**
     * Throws IllegalStateException when no annotation is found. The message shows the resolved
     * number, not the one stored in the edit.
     */
    @NonNull
    public final Annotation retrieveEditedAnnotation(@NonNull AnnotationEdit edit) {
        Annotation annotation = retrieveEditedAnnotationMaybe(edit);
        if (annotation == null) {
            throw new IllegalStateException(String.format(Locale.ENGLISH,
                    "Annotation with object number %d on page with index %d was not found.",
                    getResolvedObjectNumber(edit.objectNumber), edit.pageIndex));
        }
        return annotation;
    }

    @Nullable
    public Annotation retrieveEditedAnnotationMaybe(@NonNull AnnotationEdit edit) {
        // Uses the edit's page index with the resolved object number, and returns null when the
        // provider has no match.
        return annotationProvider.getAnnotation(edit.pageIndex, getResolvedObjectNumber(edit.objectNumber));
    }
}
