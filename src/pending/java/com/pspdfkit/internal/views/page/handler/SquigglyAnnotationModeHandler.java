/*
 * Supplies the squiggly tool's identity and handler type to the markup creation flow inherited
 * from MarkupAnnotationModeHandler, and builds a SquigglyAnnotation through the createAnnotation
 * override.
 */
package com.pspdfkit.internal.views.page.handler;

import android.graphics.RectF;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pspdfkit.annotations.SquigglyAnnotation;
import com.pspdfkit.internal.specialMode.handler.AnnotationCreationSpecialModeHandler;
import com.pspdfkit.ui.special_mode.controller.AnnotationTool;
import com.pspdfkit.ui.special_mode.controller.AnnotationToolVariant;

import java.util.ArrayList;
import java.util.List;

/** Handler for {@link AnnotationTool#SQUIGGLY}. */
public class SquigglyAnnotationModeHandler extends MarkupAnnotationModeHandler {

    /**
     * Forwards both arguments unchanged to the MarkupAnnotationModeHandler constructor.
     */
    public SquigglyAnnotationModeHandler(@NonNull final AnnotationCreationSpecialModeHandler handler,
                                  @NonNull final AnnotationToolVariant toolVariant) {
        super(handler, toolVariant);
    }

    @NonNull
    @Override
    public AnnotationTool getAnnotationTool() {
        return AnnotationTool.SQUIGGLY;
    }

    @NonNull
    @Override
    public PageModeHandlerType getPageModeHandlerType() {
        return PageModeHandlerType.SQUIGGLY_ANNOTATIONS;
    }

    /**
     * Returns null when no line rectangles are given, so no annotation results; otherwise the
     * annotation is placed on the inherited pageIndex.
     */
    @Nullable
    @Override
    public SquigglyAnnotation createAnnotation(@NonNull final List<RectF> lineRects) {
        // The annotation is created with an empty list of line rects.
        final List<RectF> dummyLines = new ArrayList<>();
        return lineRects.isEmpty() ? null : new SquigglyAnnotation(pageIndex, dummyLines);
    }
}
