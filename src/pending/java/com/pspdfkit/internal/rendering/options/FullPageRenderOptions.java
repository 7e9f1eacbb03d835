/*
 * Holds the settings for rendering one whole page into a bitmap. It adds a single flag, whether
 * the result should be cached, to the settings shared through BaseRenderOptions. Instances come
 * from the nested Builder: create it with a document and page index, set values one by one or from
 * a PageRenderConfiguration, then call build(). build() passes every collected value to the public
 * constructor, which forwards them to the private one, which hands all of them except cachePage to
 * the base class.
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
 *
 * Use {@link Builder} to instantiate instances of this class.
 */
public class FullPageRenderOptions extends BaseRenderOptions {

    /**
     * If the generated bitmap by this request should be cached for future use.
     */
    public final boolean cachePage;

    /**
     * The trailing int is never read. It only gives this constructor a signature that differs from
     * the private one below, whose parameter list is otherwise identical, so both can be declared.
     * build() passes 0 for it.
     */
    @SuppressWarnings({"ConstructorWithTooManyParameters", "unused"})
    public FullPageRenderOptions(@NonNull InternalPdfDocument document, int pageIndex, int priority, @Nullable Bitmap outputBitmap, int bitmapWidth, int bitmapHeight, int imageBackgroundColor, @ColorInt @Nullable Integer formHighlightColor, @ColorInt @Nullable Integer formElementHighlightColor, @ColorInt @Nullable Integer formRequiredFieldBorderColor, @ColorInt @Nullable Integer signHereOverlayColor, boolean invertColors, boolean grayscale, @Nullable ArrayList<Integer> excludeInkAnnotationsSerialNumbers, @NonNull ArrayList<AnnotationType> excludedAnnotationTypes, @NonNull List<PdfDrawable> pdfDrawables, boolean drawRedactAnnotationsAsRedacted, boolean showSignatureHereSigningOverlay, boolean cachePage, boolean dontRenderText, /* unused */ int dummy) {
        // Forwards every argument except the trailing int, in the same order.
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
                cachePage,
                dontRenderText
        );
    }

    /**
     * The parameter order matches the base constructor, with cachePage inserted before
     * dontRenderText. cachePage is the only value this class stores itself.
     */
    private FullPageRenderOptions(@NonNull InternalPdfDocument document, int pageIndex, int priority, @Nullable Bitmap outputBitmap, int bitmapWidth, int bitmapHeight, int imageBackgroundColor, @ColorInt @Nullable Integer formHighlightColor, @ColorInt @Nullable Integer formElementHighlightColor, @ColorInt @Nullable Integer formRequiredFieldBorderColor, @ColorInt @Nullable Integer signHereOverlayColor, boolean invertColors, boolean grayscale, @Nullable ArrayList<Integer> excludeInkAnnotationsSerialNumbers, @NonNull ArrayList<AnnotationType> excludedAnnotationTypes, @NonNull List<PdfDrawable> pdfDrawables, boolean drawRedactAnnotationsAsRedacted, boolean showSignatureHereSigningOverlay, boolean cachePage, boolean dontRenderText) {
        // Every argument except cachePage goes to the base class in this exact order. Several
        // neighbouring parameters share a type (four nullable Integer colours, runs of booleans),
        // so swapping two of them would still compile but would silently mix up the settings.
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
        this.cachePage = cachePage;
    }

    /**
     * The builder is parameterised with the type it builds and with its own type, so calls
     * inherited from the base builder hand back this Builder. The chained cachePage call in
     * withPageRenderConfiguration relies on that.
     */
    public static class Builder extends BaseRenderOptions.Builder<FullPageRenderOptions, Builder> {
        /**
         * Defaults to true, so a builder that never calls cachePage or withPageRenderConfiguration
         * produces options that ask for the page to be cached.
         */
        boolean cachePage = true;

        public Builder(@NonNull InternalPdfDocument document, @IntRange(from = 0) int pageIndex) {
            super(document, pageIndex);
        }

        @NonNull
        @Override
        public Builder getThis() {
            return this;
        }

        @NonNull
        @Override
        public FullPageRenderOptions build() {
            // Builder field names differ from constructor parameter names: reuseBitmap becomes
            // outputBitmap, paperColor becomes imageBackgroundColor, toGrayscale becomes
            // grayscale, and excludedAnnotations becomes the ink-annotation serial numbers. Each
            // call creates a new options object from the builder's current values.
            return new FullPageRenderOptions(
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
                    cachePage,
                    dontRenderText,
                    0
            );
        }

        @Override
        public Builder withPageRenderConfiguration(@NonNull PageRenderConfiguration configuration) {
            // The base builder applies the shared settings first, then cachePage is overwritten
            // with configuration.useCache. An earlier cachePage call is therefore lost, while a
            // cachePage call made after this one wins.
            return super
                    .withPageRenderConfiguration(configuration)
                    .cachePage(configuration.useCache);
        }

        /**
         * Defines if the bitmap generated by this request should be cached for future use.
         */
        public Builder cachePage(boolean cachePage) {
            // Returns the same builder so calls can be chained.
            this.cachePage = cachePage;
            return this;
        }
    }

}
