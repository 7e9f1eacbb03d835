/*
 * Declares how the document view is switched into a special interaction mode: creating annotations
 * with a tool and an optional variant, editing one annotation, editing content, editing a form
 * element, or selecting text from either a Range or TextSelectionRectangles. It also declares how
 * to leave whichever mode is active.
 */
package com.pspdfkit.internal.views.document;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import com.pspdfkit.annotations.Annotation;
import com.pspdfkit.datastructures.Range;
import com.pspdfkit.datastructures.TextSelectionRectangles;
import com.pspdfkit.forms.FormElement;
import com.pspdfkit.ui.special_mode.controller.AnnotationTool;
import com.pspdfkit.ui.special_mode.controller.AnnotationToolVariant;

public interface SpecialModeManager {
    void enterAnnotationCreationMode(@NonNull AnnotationTool annotationTool);

    void enterAnnotationCreationMode(@NonNull AnnotationTool annotationTool, @NonNull AnnotationToolVariant annotationToolVariant);

    void enterAnnotationEditingMode(@NonNull Annotation annotation);

    void enterContentEditingMode();

    void enterFormEditingMode(@NonNull FormElement formElement);

    void enterTextSelectionMode(@IntRange(from = 0) int i, @NonNull Range range);

    void enterTextSelectionMode(@IntRange(from = 0) int i, @NonNull TextSelectionRectangles textSelectionRectangles);

    void exitCurrentlyActiveMode();
}
