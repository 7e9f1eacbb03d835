package com.pspdfkit.internal.undo.annotations;

import android.util.SparseIntArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pspdfkit.annotations.Annotation;
import com.pspdfkit.internal.annotations.AnnotationPropertyMap;
import com.pspdfkit.internal.annotations.InternalAnnotationProvider;
import com.pspdfkit.internal.undo.BaseUndoExecutor;
import com.pspdfkit.ui.PdfFragment;
import com.pspdfkit.undo.exceptions.RedoEditFailedException;
import com.pspdfkit.undo.exceptions.UndoEditFailedException;

/**
 * Undoes and redoes a single property change by writing the stored old or new value back into the
 * annotation's property map.
 */
public class AnnotationPropertyUndoExecutor extends AnnotationUndoExecutor<AnnotationPropertyEdit> {

    /**
     * The {@link PdfFragment} that is notified when an annotation property changes.
     */
    @NonNull
    private final PdfFragment fragment;

    /**
     * Creates a new executor instance.
     *
     * @param annotationProvider A provider for the currently active annotations.
     * @param objectNumberMap    A map for mapping original object numbers to the new changed ones.
     * @param fragment           Fragment notified after an annotation property has been changed.
     * @param listener           An optional listener to be notified when the executor performs actions.
     */
    public AnnotationPropertyUndoExecutor(@NonNull InternalAnnotationProvider annotationProvider,
                                          @NonNull SparseIntArray objectNumberMap,
                                          @NonNull PdfFragment fragment,
                                          @Nullable BaseUndoExecutor.UndoExecutorListener<? super AnnotationPropertyEdit> listener) {
        super(annotationProvider, objectNumberMap, AnnotationPropertyEdit.class, listener);
        this.fragment = fragment;
    }

    /**
     * The whole map is read, changed and passed back through setProperties. The fragment is
     * notified last, after the value is in place.
     */
    private void updateAnnotationProperty(Annotation annotation, int property, Object value) {
        AnnotationPropertyMap properties = annotation.getInternal().getProperties();
        properties.put(property, value);
        annotation.getInternal().setProperties(properties);
        fragment.notifyAnnotationHasChanged(annotation);
    }

    @Override
    public boolean canRedo(@NonNull AnnotationPropertyEdit edit) {
        // Redo is possible whenever the annotation can still be found. Any exception during lookup
        // counts as not redoable.
        try {
            retrieveEditedAnnotation(edit);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public boolean canUndo(@NonNull AnnotationPropertyEdit edit) {
        // Same check as canRedo: only the annotation's presence is verified, not the property
        // value.
        try {
            retrieveEditedAnnotation(edit);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void performRedo(@NonNull AnnotationPropertyEdit edit) throws RedoEditFailedException {
        // Lookup and update failures are both wrapped, keeping the original cause.
        try {
            Annotation annotation = retrieveEditedAnnotation(edit);
            updateAnnotationProperty(annotation, edit.propertyKey, edit.newValue);
        } catch (Exception e) {
            throw new RedoEditFailedException("Could not perform redo operation.", e);
        }
    }

    @Override
    public void performUndo(@NonNull AnnotationPropertyEdit edit) throws UndoEditFailedException {
        try {
            Annotation annotation = retrieveEditedAnnotation(edit);
            // A null oldValue is put into the map as is.
            updateAnnotationProperty(annotation, edit.propertyKey, edit.oldValue);
        } catch (Exception e) {
            throw new UndoEditFailedException("Could not perform undo operation.", e);
        }
    }
}
