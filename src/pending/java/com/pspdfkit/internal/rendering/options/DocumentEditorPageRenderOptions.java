/*
 * Extends the shared render options with a NativeDocumentEditor reference; the private constructor
 * means instances come only from the nested Builder. The Builder fixes document, page index and
 * editor when created, returns itself from getThis() so inherited setters chain, and build() hands
 * the collected values plus the editor to the base constructor.
 */
package com.pspdfkit.internal.rendering.options;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pspdfkit.annotations.AnnotationType;
import com.pspdfkit.internal.jni.NativeDocumentEditor;
import com.pspdfkit.internal.model.InternalPdfDocument;
import com.pspdfkit.ui.drawable.PdfDrawable;

import java.util.ArrayList;
import java.util.List;

public class DocumentEditorPageRenderOptions extends BaseRenderOptions {
    @NonNull
    public final NativeDocumentEditor documentEditor;

    private DocumentEditorPageRenderOptions(@NonNull InternalPdfDocument internalPdfDocument, int pageIndex, int priority, @Nullable Bitmap reuseBitmap, int bitmapWidth, int bitmapHeight, int paperColor, @Nullable Integer formHighlightColor, @Nullable Integer formItemHighlightColor, @Nullable Integer formRequiredFieldBorderColor, @Nullable Integer signHereOverlayBackgroundColor, boolean invertColors, boolean toGrayscale, @Nullable ArrayList<Integer> excludedAnnotations, @NonNull ArrayList<AnnotationType> excludedAnnotationTypes, @NonNull List<PdfDrawable> pdfDrawables, boolean drawRedactAsRedacted, boolean showSignHereOverlay, @NonNull NativeDocumentEditor nativeDocumentEditor) {
        // The final argument, dontRenderText, is fixed to false, so the inherited dontRenderText()
        // setter has no effect on options built here.
        super(internalPdfDocument, pageIndex, priority, reuseBitmap, bitmapWidth, bitmapHeight, paperColor, formHighlightColor, formItemHighlightColor, formRequiredFieldBorderColor, signHereOverlayBackgroundColor, invertColors, toGrayscale, excludedAnnotations, excludedAnnotationTypes, pdfDrawables, drawRedactAsRedacted, showSignHereOverlay, false);
        this.documentEditor = nativeDocumentEditor;
    }

    /**
     * The base builder is named by its full path because this nested class is also called Builder,
     * and the bare name would resolve to itself.
     */
    public static class Builder extends com.pspdfkit.internal.rendering.options.BaseRenderOptions.Builder<DocumentEditorPageRenderOptions, Builder> {
        @NonNull
        final NativeDocumentEditor documentEditor;

        public Builder(@NonNull InternalPdfDocument internalPdfDocument, int pageIndex, @NonNull NativeDocumentEditor nativeDocumentEditor) {
            super(internalPdfDocument, pageIndex);
            this.documentEditor = nativeDocumentEditor;
        }

        @Override
        @NonNull
        public Builder getThis() {
            return this;
        }

        @Override
        @NonNull
        public DocumentEditorPageRenderOptions build() {
            // Arguments must follow the private constructor's order; swapping adjacent Integer or
            // boolean values would still compile. The builder's own list instances are passed, so
            // the result shares them with this builder.
            return new DocumentEditorPageRenderOptions(this.document, this.pageIndex, this.priority, this.reuseBitmap, this.bitmapWidth, this.bitmapHeight, this.paperColor, this.formHighlightColor, this.formItemHighlightColor, this.formRequiredFieldBorderColor, this.signHereOverlayBackgroundColor, this.invertColors, this.toGrayscale, this.excludedAnnotations, this.excludedAnnotationTypes, this.pdfDrawables, this.drawRedactAsRedacted, this.showSignHereOverlay, this.documentEditor);
        }
    }
}
