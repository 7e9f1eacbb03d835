/*
 * Undoes and redoes a change in an annotation's drawing order by moving an entry between two
 * positions in the provider's per-page annotation list. The can checks confirm that the edited
 * annotation still resolves through the object number map, is on that page, and that both indices
 * fit the list. The perform methods move by position alone and wrap any failure in the undo or
 * redo exception.
 */
package com.pspdfkit.internal.undo.annotations;

import android.util.SparseIntArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pspdfkit.annotations.Annotation;
import com.pspdfkit.internal.annotations.InternalAnnotationProvider;
import com.pspdfkit.internal.undo.BaseUndoExecutor;
import com.pspdfkit.undo.exceptions.RedoEditFailedException;
import com.pspdfkit.undo.exceptions.UndoEditFailedException;

import java.util.List;

public class AnnotationZIndexUndoExecutor extends AnnotationUndoExecutor<AnnotationZIndexEdit> {

    /**
     * Creates a new executor instance.
     *
     * @param annotationProvider A provider for the currently active annotations.
     * @param objectNumberMap    A map for mapping original object numbers to the new changed ones.
     * @param listener           An optional listener to be notified when the executor performs actions.
     */
    public AnnotationZIndexUndoExecutor(@NonNull InternalAnnotationProvider annotationProvider,
                                        @NonNull SparseIntArray objectNumberMap,
                                        @Nullable BaseUndoExecutor.UndoExecutorListener<? super AnnotationZIndexEdit> listener) {
        super(annotationProvider, objectNumberMap, AnnotationZIndexEdit.class, listener);
    }

    @Override
    public boolean canRedo(@NonNull AnnotationZIndexEdit edit) {
        try {
            List<Annotation> annotations = annotationProvider.getAnnotations(edit.pageIndex);
            // Both indices must be valid list positions, so for old index 2 and new index 5 the
            // page needs at least 6 annotations.
            return (annotations.contains(retrieveEditedAnnotation(edit))
                    && annotations.size() > Math.max(edit.oldZIndex, edit.newZIndex));
        } catch (Exception e) {
            // An IllegalStateException from retrieveEditedAnnotation when the annotation is gone,
            // or any provider error, reports false rather than propagating.
            return false;
        }
    }

    @Override
    public boolean canUndo(@NonNull AnnotationZIndexEdit edit) {
        try {
            List<Annotation> annotations = annotationProvider.getAnnotations(edit.pageIndex);
            return (annotations.contains(retrieveEditedAnnotation(edit))
                    && annotations.size() > Math.max(edit.oldZIndex, edit.newZIndex));
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void performRedo(@NonNull AnnotationZIndexEdit edit) throws RedoEditFailedException {
        try {
            // Redo moves the entry at oldZIndex to newZIndex; the edited annotation is not looked
            // up here.
            annotationProvider.moveAnnotation(edit.pageIndex, edit.oldZIndex, edit.newZIndex);
        } catch (Exception e) {
            throw new RedoEditFailedException("Could not perform redo action on z-index change.", e);
        }
    }

    @Override
    public void performUndo(@NonNull AnnotationZIndexEdit edit) throws UndoEditFailedException {
        try {
            // Undo swaps the arguments, moving the entry back from newZIndex to oldZIndex.
            annotationProvider.moveAnnotation(edit.pageIndex, edit.newZIndex, edit.oldZIndex);
        } catch (Exception e) {
            throw new UndoEditFailedException("Could not perform undo action on z-index change.", e);
        }
    }
}
