/*
 * Highlight creation mode for Instant comments. It reuses the base highlight handler to create
 * annotations, and marks each created highlight as an Instant comment root. It opens the
 * annotation editor right after a highlight is added. Markup merging is disabled, so new
 * highlights are kept apart from existing ones.
 */
package com.pspdfkit.instant.internal.views.page;

import android.graphics.RectF;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pspdfkit.annotations.BaseRectsAnnotation;
import com.pspdfkit.annotations.HighlightAnnotation;
import com.pspdfkit.internal.specialMode.handler.AnnotationCreationSpecialModeHandler;
import com.pspdfkit.internal.views.page.handler.HighlightAnnotationModeHandler;
import com.pspdfkit.ui.special_mode.controller.AnnotationTool;
import com.pspdfkit.ui.special_mode.controller.AnnotationToolVariant;

import java.util.List;

public class InstantHighlightCommentCreationModeHandler extends HighlightAnnotationModeHandler {

    public InstantHighlightCommentCreationModeHandler(@NonNull final AnnotationCreationSpecialModeHandler specialModeHandler,
                                                      @NonNull final AnnotationToolVariant annotationToolVariant) {
        super(specialModeHandler, annotationToolVariant);
    }

    @NonNull
    @Override
    public AnnotationTool getAnnotationTool() {
        return AnnotationTool.INSTANT_HIGHLIGHT_COMMENT;
    }

    @Override
    public void onNewAnnotationAdded(@NonNull final BaseRectsAnnotation annotation, @NonNull final AnnotationCreationSpecialModeHandler specialModeHandler) {
        super.onNewAnnotationAdded(annotation, specialModeHandler);

        // The editor opens only after the base handler has finished processing the added
        // annotation.
        specialModeHandler.showAnnotationEditor(annotation);
    }

    @Override
    public boolean mergeMarkupAnnotations() {
        // Returning false disables merging, so a new highlight is not combined with existing
        // markup annotations.
        return false;
    }

    @Nullable
    @Override
    public HighlightAnnotation createAnnotation(@NonNull final List<RectF> points) {
        final HighlightAnnotation annotation = super.createAnnotation(points);
        // A null result from the base handler is passed through without marking.
        if (annotation == null) {
            return null;
        }

        annotation.getInternal().markAsInstantCommentRoot();
        return annotation;
    }
}
