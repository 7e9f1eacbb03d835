/*
 * Static helpers that turn annotation blend modes into Android paint settings and that compute
 * overlay layout parameters for annotation views. The blend path runs from getPaintForBlendMode
 * through getXferModeForBlendMode, while getBackgroundColorForBlendMode and getInvertedBlendMode
 * give matching colours and modes. The layout path runs from refreshLayoutParams and
 * updatePageRect through getUpdatedLayoutParams, which uses getBoundingBox and isNoZoomSupported.
 * The only shared state is the constant set of types that may be drawn without zooming.
 */
package com.pspdfkit.internal.views.annotations;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pspdfkit.annotations.Annotation;
import com.pspdfkit.annotations.AnnotationFlags;
import com.pspdfkit.annotations.AnnotationType;
import com.pspdfkit.annotations.BlendMode;
import com.pspdfkit.internal.utilities.MathUtils;
import com.pspdfkit.ui.overlay.OverlayLayoutParams;
import com.pspdfkit.utils.PageRect;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

public class AnnotationViewHelper {
    /**
     * Only these annotation types may get noZoom; for any other type the NOZOOM flag and
     * forceNoZoom are ignored.
     */
    private static final EnumSet<AnnotationType> ANNOTATION_TYPES_SUPPORTING_NO_ZOOM = EnumSet.of(AnnotationType.NOTE, AnnotationType.FILE,
                                                                                                 AnnotationType.SOUND, AnnotationType.STAMP);

    /**
     * Returns the colour that leaves content unchanged under the mode: multiplying by white and
     * screening with black both keep the other colour, and every other mode gets transparent.
     */
    @ColorInt
    public static int getBackgroundColorForBlendMode(@NonNull final BlendMode blendMode) {
        switch (blendMode) {
            case MULTIPLY:
                return Color.WHITE;
            case SCREEN:
                return Color.BLACK;
            default:
                return Color.TRANSPARENT;
        }
    }

    @NonNull
    private static RectF getBoundingBox(@NonNull
                                        final List<? extends Annotation> annotations) {
        // An empty list gives an empty rectangle instead of reaching the union call.
        if (annotations.isEmpty()) {
            return new RectF();
        }
        final ArrayList<RectF> boundingBoxes = new ArrayList<>(annotations.size());
        for (final Annotation annotation : annotations) {
            boundingBoxes.add(annotation.getBoundingBox());
        }
        return MathUtils.createPdfRectUnion(boundingBoxes);
    }

    /**
     * Swaps MULTIPLY and SCREEN and returns any other mode, including null, as it was.
     */
    public static BlendMode getInvertedBlendMode(BlendMode mode) {
        if (mode == BlendMode.MULTIPLY) {
            return BlendMode.SCREEN;
        }
        if (mode == BlendMode.SCREEN) {
            return BlendMode.MULTIPLY;
        }
        return mode;
    }

    @NonNull
    public static Paint getPaintForBlendMode(@Nullable
                                             final Paint paintRef, @NonNull final BlendMode blendMode) {
        Paint paint;
        if (paintRef == null) {
            paint = new Paint();
        }
        else {
            paint = paintRef;
            // Reset clears any xfermode left from an earlier call, so a reused paint set to NORMAL
            // ends up with no transfer mode.
            paint.reset();
        }
        if (blendMode != BlendMode.NORMAL) {
            paint.setXfermode(new PorterDuffXfermode(getXferModeForBlendMode(blendMode)));
        }
        return paint;
    }

    @NonNull
    public static OverlayLayoutParams getUpdatedLayoutParams(@NonNull final AnnotationView annotationView, final boolean forceNoZoom) {
        RectF boundingBox;
        OverlayLayoutParams result;
        // Reuses the view's own OverlayLayoutParams when it has them, so those params are changed
        // in place even by callers that only read the result.
        if (annotationView.asView().getLayoutParams() instanceof OverlayLayoutParams) {
            result = (OverlayLayoutParams)annotationView.asView().getLayoutParams();
        }
        else {
            result = new OverlayLayoutParams();
        }
        // For a group, the rectangle combines all child bounding boxes, and noZoom and
        // layoutPosition keep whatever values the params already had.
        if (annotationView instanceof AnnotationViewGroup) {
            boundingBox = getBoundingBox(((AnnotationViewGroup)annotationView).getAnnotations());
        }
        else {
            final Annotation annotation = annotationView.getAnnotation();
            if (annotation != null) {
                boundingBox = annotation.getBoundingBox();
                final boolean supportsNoZoom = isNoZoomSupported(annotation);
                // For example, a STAMP with forceNoZoom true gets noZoom, but an INK annotation
                // carrying the NOZOOM flag does not, because INK is not in the supported set.
                final boolean noZoom = supportsNoZoom && (forceNoZoom || annotation.hasFlag(AnnotationFlags.NOZOOM));
                result.noZoom = noZoom;
                OverlayLayoutParams.LayoutPosition layoutPosition;
                // Views that do not zoom are anchored at their centre; zooming views are anchored
                // at their top-left corner.
                if (result.noZoom) {
                    layoutPosition = OverlayLayoutParams.LayoutPosition.CENTER;
                }
                else {
                    layoutPosition = OverlayLayoutParams.LayoutPosition.TOP_LEFT;
                }
                result.layoutPosition = layoutPosition;
            }
            else {
                boundingBox = null;
            }
        }
        // With no annotation the page rectangle is left as it was, not cleared.
        if (boundingBox != null) {
            result.pageRect.set(boundingBox);
        }
        return result;
    }

    @NonNull
    public static PorterDuff.Mode getXferModeForBlendMode(@NonNull final BlendMode blendMode) {
        switch (blendMode) {
            case MULTIPLY:
                return PorterDuff.Mode.MULTIPLY;
            case SCREEN:
                return PorterDuff.Mode.SCREEN;
            case OVERLAY:
                return PorterDuff.Mode.OVERLAY;
            case DARKEN:
                return PorterDuff.Mode.DARKEN;
            case LIGHTEN:
                return PorterDuff.Mode.LIGHTEN;
            default:
                // NORMAL and any mode not listed map to SRC, which draws the source over the
                // destination.
                return PorterDuff.Mode.SRC;
        }
    }

    private static boolean isNoZoomSupported(@NonNull final Annotation annotation) {
        return AnnotationViewHelper.ANNOTATION_TYPES_SUPPORTING_NO_ZOOM.contains(annotation.getType());
    }

    public static void refreshLayoutParams(@NonNull final AnnotationView annotationView) {
        annotationView.asView().setLayoutParams(getUpdatedLayoutParams(annotationView, false));
    }

    public static void updatePageRect(@NonNull final AnnotationView annotationView, @NonNull final PageRect pageRect) {
        // Copies only the computed page rectangle, but the view's existing OverlayLayoutParams are
        // still updated in place along the way.
        pageRect.set(getUpdatedLayoutParams(annotationView, false).pageRect);
    }
}
