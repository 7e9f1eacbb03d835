/*
 * Holds the settings for rendering only a rectangular region of a page. It adds the region's x and
 * y offsets and the full page width and height the region belongs to, on top of the settings
 * shared through BaseRenderOptions. Instances come from the nested Builder: create it with a
 * document and page index, set values directly or from a PageRenderConfiguration, then call
 * build(). build() routes everything through the public constructor to the private one, which
 * sends the shared values to the base class and stores the four region values itself. Any region
 * value never set stays at the int default of 0.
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

/**
 * Rendering options used to specify the exact behavior of the page rendering.
 * <p/>
 * Use {@link Builder} to instantiate instances of this class.
 */
public class PageRegionRenderOptions extends BaseRenderOptions {

    /**
     * X coordinate of the rendered region.
     */
    @IntRange(from = 0)
    public final int x;
    /**
     * Y coordinate of the rendered region.
     */
    @IntRange(from = 0)
    public final int y;
    /**
     * Full page width that is presented by the rendered region.
     */
    @IntRange(from = 0)
    public final int fullPageWidth;
    /**
     * Full page height that is presented by the rendered region.
     */
    @IntRange(from = 0)
    public final int fullPageHeight;

    /**
     * The trailing int is never read. It only gives this constructor a signature that differs from
     * the private one, whose parameter list is otherwise identical, so both can be declared.
     * build() passes 0 for it.
     */
    @SuppressWarnings({"ConstructorWithTooManyParameters", "unused"})
    public PageRegionRenderOptions(@NonNull InternalPdfDocument document, int pageIndex, int priority, @Nullable Bitmap outputBitmap, int bitmapWidth, int bitmapHeight, int imageBackgroundColor, @ColorInt @Nullable Integer formHighlightColor, @ColorInt @Nullable Integer formElementHighlightColor, @ColorInt @Nullable Integer formRequiredFieldBorderColor, @ColorInt @Nullable Integer signHereOverlayColor, boolean invertColors, boolean grayscale, @Nullable ArrayList<Integer> excludeInkAnnotationsSerialNumbers, @NonNull ArrayList<AnnotationType> excludedAnnotationTypes, @NonNull List<PdfDrawable> pdfDrawables, boolean drawRedactAnnotationsAsRedacted, boolean showSignatureHereSigningOverlay, int x, int y, int fullPageWidth, int fullPageHeight, boolean dontRenderText, /* unused */ int dummy) {
        this(
                document,
                pageIndex,
                priority,
                outputBitmap,
                bitmapWidth,
                bitmapHeight,
                imageBackgroundColor,
                formHighlightColor,
                formElementHighlightColor,
                formRequiredFieldBorderColor,
                signHereOverlayColor,
                invertColors,
                grayscale,
                excludeInkAnnotationsSerialNumbers,
                excludedAnnotationTypes,
                pdfDrawables,
                drawRedactAnnotationsAsRedacted,
                showSignatureHereSigningOverlay,
                x,
                y,
                fullPageWidth,
                fullPageHeight,
                dontRenderText
        );
    }

    private PageRegionRenderOptions(@NonNull InternalPdfDocument document, int pageIndex, int priority, @Nullable Bitmap outputBitmap, int bitmapWidth, int bitmapHeight, int imageBackgroundColor, @ColorInt @Nullable Integer formHighlightColor, @ColorInt @Nullable Integer formElementHighlightColor, @ColorInt @Nullable Integer formRequiredFieldBorderColor, @ColorInt @Nullable Integer signHereOverlayColor, boolean invertColors, boolean grayscale, @Nullable ArrayList<Integer> excludeInkAnnotationsSerialNumbers, @NonNull ArrayList<AnnotationType> excludedAnnotationTypes, @NonNull List<PdfDrawable> pdfDrawables, boolean drawRedactAnnotationsAsRedacted, boolean showSignatureHereSigningOverlay, int x, int y, int fullPageWidth, int fullPageHeight, boolean dontRenderText) {
        // The four region values are not passed to the base class. The remaining arguments must
        // keep this order because several neighbouring parameters share a type.
        super(
                document,
                pageIndex,
                priority,
                outputBitmap,
                bitmapWidth,
                bitmapHeight,
                imageBackgroundColor,
                formHighlightColor,
                formElementHighlightColor,
                formRequiredFieldBorderColor,
                signHereOverlayColor,
                invertColors,
                grayscale,
                excludeInkAnnotationsSerialNumbers,
                excludedAnnotationTypes,
                pdfDrawables,
                drawRedactAnnotationsAsRedacted,
                showSignatureHereSigningOverlay,
                dontRenderText
        );

        // @IntRange is only a hint for static analysis, so these four values are stored exactly as
        // given, with no runtime range check.
        this.x = x;
        this.y = y;
        this.fullPageWidth = fullPageWidth;
        this.fullPageHeight = fullPageHeight;
    }

    /**
     * Parameterised with the built type and its own type, so calls inherited from the base builder
     * return this Builder. The chain in withPageRenderConfiguration depends on that.
     */
    public static class Builder extends BaseRenderOptions.Builder<PageRegionRenderOptions, Builder> {

        /**
         * Like y and the two full-page sizes, this starts at 0 until a setter or
         * withPageRenderConfiguration assigns it.
         */
        @IntRange(from = 0)
        int x;

        @IntRange(from = 0)
        int y;

        @IntRange(from = 0)
        int fullPageWidth;

        @IntRange(from = 0)
        int fullPageHeight;

        public Builder(@NonNull InternalPdfDocument document, int pageIndex) {
            super(document, pageIndex);
        }

        @NonNull
        @Override
        public Builder getThis() {
            return this;
        }

        @NonNull
        @Override
        public PageRegionRenderOptions build() {
            // Builder names are mapped onto constructor parameters, for example paperColor to
            // imageBackgroundColor and toGrayscale to grayscale. The region values follow in the
            // order x, y, fullPageWidth, fullPageHeight. Each call creates a new options object
            // from the builder's current values.
            return new PageRegionRenderOptions(
                    document,
                    pageIndex,
                    priority,
                    reuseBitmap,
                    bitmapWidth,
                    bitmapHeight,
                    paperColor,
                    formHighlightColor,
                    formItemHighlightColor,
                    formRequiredFieldBorderColor,
                    signHereOverlayBackgroundColor,
                    invertColors,
                    toGrayscale,
                    excludedAnnotations,
                    excludedAnnotationTypes,
                    pdfDrawables,
                    drawRedactAsRedacted,
                    showSignHereOverlay,
                    x,
                    y,
                    fullPageWidth,
                    fullPageHeight,
                    dontRenderText,
                    0
            );
        }

        @Override
        public Builder withPageRenderConfiguration(@NonNull PageRenderConfiguration pageRenderConfiguration) {
            // The base builder applies the shared settings first. Then all four region values are
            // overwritten from the configuration's regionFullPageWidth, regionFullPageHeight,
            // regionX and regionY. Any region setter called before this is lost. To override one
            // value, call its setter afterwards; the four setters are independent, so their
            // relative order does not matter.
            return super
                    .withPageRenderConfiguration(pageRenderConfiguration)
                    .fullPageWidth(pageRenderConfiguration.regionFullPageWidth)
                    .fullPageHeight(pageRenderConfiguration.regionFullPageHeight)
                    .x(pageRenderConfiguration.regionX)
                    .y(pageRenderConfiguration.regionY);
        }

        /**
         * Full page height that is presented by the rendered region.
         */
        public Builder fullPageHeight(@IntRange(from = 0) int fullPageHeight) {
            // Returns the same builder so calls can be chained. The same holds for the other three
            // region setters.
            this.fullPageHeight = fullPageHeight;
            return this;
        }

        /**
         * Full page width that is presented by the rendered region.
         */
        public Builder fullPageWidth(@IntRange(from = 0) int fullPageWidth) {
            this.fullPageWidth = fullPageWidth;
            return this;
        }

        /**
         * X coordinate of the rendered region.
         */
        public Builder x(@IntRange(from = 0) int x) {
            this.x = x;
            return this;
        }

        /**
         * Y coordinate of the rendered region.
         */
        public Builder y(@IntRange(from = 0) int y) {
            this.y = y;
            return this;
        }
    }
}
