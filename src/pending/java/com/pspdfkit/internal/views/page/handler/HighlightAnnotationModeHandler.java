/*
 * Creates highlight annotations for the markup creation flow and reports the highlight tool and
 * highlight handler type; the rest of the creation behaviour comes from
 * MarkupAnnotationModeHandler.
 */
package com.pspdfkit.internal.views.page.handler;

import android.graphics.RectF;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pspdfkit.annotations.HighlightAnnotation;
import com.pspdfkit.internal.specialMode.handler.AnnotationCreationSpecialModeHandler;
import com.pspdfkit.ui.special_mode.controller.AnnotationTool;
import com.pspdfkit.ui.special_mode.controller.AnnotationToolVariant;

import java.util.ArrayList;
import java.util.List;

public class HighlightAnnotationModeHandler extends MarkupAnnotationModeHandler {
    public HighlightAnnotationModeHandler(@NonNull AnnotationCreationSpecialModeHandler handler, @NonNull AnnotationToolVariant variant) {
        super(handler, variant);
    }


    @Nullable
    @Override
    public HighlightAnnotation createAnnotation(@NonNull List<RectF> rects) {
        // Returns null for an empty list of rects, so no annotation is made; otherwise it builds
        // one on the page index the superclass holds.
        if (rects.isEmpty()) {
            return null;
        }
        return new HighlightAnnotation(pageIndex, new ArrayList<>());
    }

    @NonNull
    @Override
    public AnnotationTool getAnnotationTool() {
        return AnnotationTool.HIGHLIGHT;
    }

    @NonNull
    @Override
    public PageModeHandlerType getPageModeHandlerType() {
        return PageModeHandlerType.HIGHLIGHT_ANNOTATIONS;
    }
}
