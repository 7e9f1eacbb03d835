/*
 * Creates underline annotations in markup mode, reporting the underline tool and handler type and
 * building an annotation when text rects are selected. createAnnotation returns null for an empty
 * selection and otherwise a new underline annotation on this handler's page.
 */
package com.pspdfkit.internal.views.page.handler;

import android.graphics.RectF;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pspdfkit.annotations.UnderlineAnnotation;
import com.pspdfkit.internal.specialMode.handler.AnnotationCreationSpecialModeHandler;
import com.pspdfkit.ui.special_mode.controller.AnnotationTool;
import com.pspdfkit.ui.special_mode.controller.AnnotationToolVariant;

import java.util.ArrayList;
import java.util.List;

/**
 * Handler for underline annotation creation.
 */
public class UnderlineAnnotationModeHandler extends MarkupAnnotationModeHandler {

    public UnderlineAnnotationModeHandler(@NonNull AnnotationCreationSpecialModeHandler annotationCreationSpecialModeHandler,
                                          @NonNull AnnotationToolVariant annotationToolVariant) {
        super(annotationCreationSpecialModeHandler, annotationToolVariant);
    }

    @NonNull
    @Override
    public AnnotationTool getAnnotationTool() {
        return AnnotationTool.UNDERLINE;
    }

    @NonNull
    @Override
    public PageModeHandlerType getPageModeHandlerType() {
        return PageModeHandlerType.UNDERLINE_ANNOTATIONS;
    }

    @Nullable
    @Override
    public UnderlineAnnotation createAnnotation(@NonNull List<RectF> selectedRectsList) {
        // The selected list only decides whether an annotation is made. The annotation starts with
        // a new empty list of rects rather than the selected ones.
        if (!selectedRectsList.isEmpty()) {
            return new UnderlineAnnotation(pageIndex, new ArrayList<>());
        }
        return null;
    }
}
