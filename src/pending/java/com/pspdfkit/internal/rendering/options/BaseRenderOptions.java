/*
 * Holds the settings shared by the render options types: target document and page, priority,
 * output bitmap size or a bitmap to reuse, paper and form colors, color inversion and grayscale,
 * annotations to skip and extra drawables to draw. Values reach the public final fields only
 * through the constructor, which a subclass calls from its own Builder.build() after the generic
 * Builder has collected them. Every setter stores one value and returns getThis(), so chained
 * calls keep the subclass builder type. withPageRenderConfiguration fills most settings at once
 * from a PageRenderConfiguration.
 */
package com.pspdfkit.internal.rendering.options;

import android.graphics.Bitmap;

import androidx.annotation.ColorInt;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pspdfkit.annotations.AnnotationType;
import com.pspdfkit.configuration.rendering.PageRenderConfiguration;
import com.pspdfkit.internal.model.InternalPdfDocument;
import com.pspdfkit.ui.drawable.PdfDrawable;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRenderOptions {
    @Nullable
    public final Integer formHighlightColor;
    @Nullable
    public final Integer formItemHighlightColor;
    @Nullable
    public final Integer formRequiredFieldBorderColor;
    /**
     * Nullable and kept by reference, unlike excludedAnnotationTypes, which the builder always
     * supplies as a non-null list.
     */
    @Nullable
    public final ArrayList<Integer> excludedAnnotations;
    public final boolean invertColors;
    public final boolean toGrayscale;
    public final boolean showSignHereOverlay;
    public final boolean drawRedactAsRedacted;
    public final boolean dontRenderText;
    @NonNull
    public final ArrayList<AnnotationType> excludedAnnotationTypes;
    @IntRange(from = 0)
    public final int pageIndex;
    public final int priority;
    @Nullable
    public final Bitmap reuseBitmap;
    @IntRange(from = 0)
    public final int bitmapWidth;
    @IntRange(from = 0)
    public final int bitmapHeight;
    @ColorInt
    public final int paperColor;
    @ColorInt
    @Nullable
    public final Integer signHereOverlayBackgroundColor;
    @NonNull
    public final InternalPdfDocument document;
    @NonNull
    public final List<PdfDrawable> pdfDrawables;

    /**
     * Stores each argument as given, without copying lists or checking ranges; the IntRange and
     * NonNull annotations are lint hints only.
     */
    public BaseRenderOptions(@NonNull InternalPdfDocument document, int pageIndex, int priority, @Nullable Bitmap reuseBitmap, int bitmapWidth, int bitmapHeight, int paperColor, @Nullable Integer formHighlightColor, @Nullable Integer formItemHighlightColor, @Nullable Integer formRequiredFieldBorderColor, @Nullable Integer signHereOverlayBackgroundColor, boolean invertColors, boolean toGrayscale, @Nullable ArrayList<Integer> excludedAnnotations, @NonNull ArrayList<AnnotationType> excludedAnnotationTypes, @NonNull List<PdfDrawable> pdfDrawables, boolean drawRedactAsRedacted, boolean showSignHereOverlay, boolean dontRenderText) {
        this.document = document;
        this.pageIndex = pageIndex;
        this.priority = priority;
        this.reuseBitmap = reuseBitmap;
        this.bitmapWidth = bitmapWidth;
        this.bitmapHeight = bitmapHeight;
        this.paperColor = paperColor;
        this.formHighlightColor = formHighlightColor;
        this.formItemHighlightColor = formItemHighlightColor;
        this.formRequiredFieldBorderColor = formRequiredFieldBorderColor;
        this.signHereOverlayBackgroundColor = signHereOverlayBackgroundColor;
        this.invertColors = invertColors;
        this.toGrayscale = toGrayscale;
        this.excludedAnnotations = excludedAnnotations;
        this.excludedAnnotationTypes = excludedAnnotationTypes;
        this.pdfDrawables = pdfDrawables;
        this.drawRedactAsRedacted = drawRedactAsRedacted;
        this.showSignHereOverlay = showSignHereOverlay;
        this.dontRenderText = dontRenderText;
    }

    /**
     * Self-typed builder: B names the concrete subclass builder, so every setter returns B through
     * getThis(), and a chain such as priority(1).paperColor(c).build() keeps access to subclass
     * methods and yields T. Only document and pageIndex are fixed at construction; every other
     * field starts from the default below.
     */
    public static abstract class Builder<T extends BaseRenderOptions, B extends Builder<T, B>> {
        @Nullable
        Integer formHighlightColor;
        @Nullable
        Integer formItemHighlightColor;
        @Nullable
        Integer formRequiredFieldBorderColor;
        @Nullable
        Integer signHereOverlayBackgroundColor;
        @NonNull
        final InternalPdfDocument document;
        /**
         * Both list fields are created once per builder and refilled in place by their setters,
         * never replaced, which lets them stay final.
         */
        @NonNull
        final ArrayList<AnnotationType> excludedAnnotationTypes = new ArrayList<>();
        @NonNull
        final List<PdfDrawable> pdfDrawables = new ArrayList();
        @IntRange(from = 0)
        final int pageIndex;
        int priority = 3;
        @Nullable
        Bitmap reuseBitmap = null;
        @IntRange(from = 0)
        int bitmapWidth = 0;
        @IntRange(from = 0)
        int bitmapHeight = 0;
        /**
         * -1 as a ColorInt is 0xFFFFFFFF, opaque white.
         */
        @ColorInt
        int paperColor = -1;
        boolean invertColors = false;
        boolean toGrayscale = false;
        boolean dontRenderText = false;
        @Nullable
        ArrayList<Integer> excludedAnnotations = null;
        boolean drawRedactAsRedacted = false;
        /**
         * The only boolean here that defaults to true.
         */
        boolean showSignHereOverlay = true;

        public Builder(@NonNull InternalPdfDocument internalPdfDocument, int pageIndex) {
            this.document = internalPdfDocument;
            this.pageIndex = pageIndex;
        }

        @NonNull
        public abstract T build();

        /**
         * Subclasses return this; the setters rely on it to hand back the concrete builder type.
         */
        @NonNull
        public abstract B getThis();

        public B bitmapHeight(@IntRange(from = 0) int height) {
            this.bitmapHeight = height;
            return getThis();
        }

        public B bitmapWidth(@IntRange(from = 0) int width) {
            this.bitmapWidth = width;
            return getThis();
        }

        public B dontRenderText(boolean dontRenderText) {
            this.dontRenderText = dontRenderText;
            return getThis();
        }

        public B drawRedactAsRedacted(boolean drawRedactAsRedacted) {
            this.drawRedactAsRedacted = drawRedactAsRedacted;
            return getThis();
        }

        /**
         * Replaces rather than appends: the list is cleared and then filled from the argument, so
         * a later call discards an earlier one. Passing the builder's own list would clear it
         * before copying and leave it empty.
         */
        public B excludedAnnotationTypes(@NonNull ArrayList<AnnotationType> excludedAnnotationTypes) {
            ArrayList<AnnotationType> arrayList = this.excludedAnnotationTypes;
            arrayList.clear();
            arrayList.addAll(excludedAnnotationTypes);
            return getThis();
        }

        /**
         * Keeps the caller's list itself rather than a copy, so later changes to that list show up
         * in the built options.
         */
        public B excludedAnnotations(@Nullable ArrayList<Integer> excludedAnnotations) {
            this.excludedAnnotations = excludedAnnotations;
            return getThis();
        }

        /**
         * Takes a boxed Integer, so null is accepted and stored, which equals the default.
         */
        public B formHighlightColor(@ColorInt Integer formHighlightColor) {
            this.formHighlightColor = formHighlightColor;
            return getThis();
        }

        public B formItemHighlightColor(@ColorInt @Nullable Integer formItemHighlightColor) {
            this.formItemHighlightColor = formItemHighlightColor;
            return getThis();
        }

        public B formRequiredFieldBorderColor(@ColorInt @Nullable Integer formRequiredFieldBorderColor) {
            this.formRequiredFieldBorderColor = formRequiredFieldBorderColor;
            return getThis();
        }

        public B invertColors(boolean invertColors) {
            this.invertColors = invertColors;
            return getThis();
        }

        public B paperColor(@ColorInt int paperColor) {
            this.paperColor = paperColor;
            return getThis();
        }

        public B priority(int priority) {
            this.priority = priority;
            return getThis();
        }

        /**
         * Same clear-then-copy replacement as excludedAnnotationTypes; passing the builder's own
         * list empties it.
         */
        public B renderedDrawables(@NonNull List<PdfDrawable> pdfDrawables) {
            List<PdfDrawable> list = this.pdfDrawables;
            list.clear();
            list.addAll(pdfDrawables);
            return getThis();
        }

        public B reuseBitmap(@Nullable Bitmap reuseBitmap) {
            this.reuseBitmap = reuseBitmap;
            return getThis();
        }

        @NonNull
        public B showSignHereOverlay(boolean showSignHereOverlay) {
            this.showSignHereOverlay = showSignHereOverlay;
            return getThis();
        }

        @NonNull
        public B signHereOverlayBackgroundColor(@ColorInt @Nullable Integer signHereOverlayBackgroundColor) {
            this.signHereOverlayBackgroundColor = signHereOverlayBackgroundColor;
            return getThis();
        }

        public B toGrayscale(boolean toGrayscale) {
            this.toGrayscale = toGrayscale;
            return getThis();
        }

        /**
         * Copies eleven values from the configuration, overwriting whatever those setters were
         * given earlier, so individual overrides belong after this call. Width, height, priority,
         * excluded annotations and types, and dontRenderText are left untouched.
         * redactionAnnotationPreviewEnabled feeds drawRedactAsRedacted, and renderedDrawables
         * replaces any drawables set before.
         */
        public B withPageRenderConfiguration(@NonNull PageRenderConfiguration pageRenderConfiguration) {
            return reuseBitmap(pageRenderConfiguration.reuseBitmap).paperColor(pageRenderConfiguration.paperColor).formHighlightColor(pageRenderConfiguration.formHighlightColor).formItemHighlightColor(pageRenderConfiguration.formItemHighlightColor).formRequiredFieldBorderColor(pageRenderConfiguration.formRequiredFieldBorderColor).signHereOverlayBackgroundColor(pageRenderConfiguration.signHereOverlayBackgroundColor).toGrayscale(pageRenderConfiguration.toGrayscale).invertColors(pageRenderConfiguration.invertColors).drawRedactAsRedacted(pageRenderConfiguration.redactionAnnotationPreviewEnabled).renderedDrawables(pageRenderConfiguration.renderedDrawables).showSignHereOverlay(pageRenderConfiguration.showSignHereOverlay);
        }
    }
}
