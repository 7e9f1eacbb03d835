/*
 * Records one annotation property change as a property key with its old and new values, which the
 * property undo executor writes back on undo or redo respectively.
 */
package com.pspdfkit.internal.undo.annotations;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pspdfkit.annotations.Annotation;

public final class AnnotationPropertyEdit extends AnnotationEdit {

    final int propertyKey;

    @Nullable
    final Object oldValue;

    @Nullable
    final Object newValue;

    public AnnotationPropertyEdit(@NonNull Annotation annotation,
                                  int propertyKey,
                                  @Nullable Object oldValue,
                                  @Nullable Object newValue) {
        // Only page index and object number are kept, and later renumbering is resolved through
        // the executor's object number map.
        super(annotation.getPageIndex(), annotation.getObjectNumber());
        this.propertyKey = propertyKey;
        this.oldValue = oldValue;
        this.newValue = newValue;
    }
}
