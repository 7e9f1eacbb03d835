/*
 * Creates strikeout annotations in markup mode, reporting the strikeout tool and handler type and
 * building an annotation when text rects are selected. createAnnotation returns null for an empty
 * selection and otherwise a new strikeout annotation on this handler's page.
 */
package com.pspdfkit.internal.views.page.handler;

import android.graphics.RectF;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pspdfkit.annotations.StrikeOutAnnotation;
import com.pspdfkit.internal.specialMode.handler.AnnotationCreationSpecialModeHandler;
import com.pspdfkit.ui.special_mode.controller.AnnotationTool;
import com.pspdfkit.ui.special_mode.controller.AnnotationToolVariant;

import java.util.ArrayList;
import java.util.List;

/**
 * Handler for strikeout annotation creation.
 */
public class StrikeoutAnnotationModeHandler extends MarkupAnnotationModeHandler {

    public StrikeoutAnnotationModeHandler(@NonNull AnnotationCreationSpecialModeHandler annotationCreationSpecialModeHandler,
                                  @NonNull AnnotationToolVariant annotationToolVariant) {
        super(annotationCreationSpecialModeHandler, annotationToolVariant);
    }

    @NonNull
    @Override
    public AnnotationTool getAnnotationTool() {
        return AnnotationTool.STRIKEOUT;
    }

    @NonNull
    @Override
    public PageModeHandlerType getPageModeHandlerType() {
        return PageModeHandlerType.STRIKEOUT_ANNOTATIONS;
    }

    @Nullable
    @Override
    public StrikeOutAnnotation createAnnotation(@NonNull List<RectF> selectedRectsList) {
        // The selected list only decides whether an annotation is made. The annotation starts with
        // a new empty list of rects rather than the selected ones.
        if (!selectedRectsList.isEmpty()) {
            return new StrikeOutAnnotation(pageIndex, new ArrayList<>());
        }
        return null;
    }
}
