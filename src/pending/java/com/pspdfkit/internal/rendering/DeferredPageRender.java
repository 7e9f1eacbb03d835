/*
 * Bundles a mode, a request id and one payload object and forwards them to a static handler. An
 * instance made with PageRegionRenderOptions is meant for a(), which passes them with the given
 * emitter to PageRenderer.subscribeToPageRegionRender. An instance made with a RectF is meant for
 * run(), which passes them with the document view to PdfFragment.applyRectToDocumentView.
 */
package com.pspdfkit.internal.rendering;

import android.graphics.RectF;

import com.pspdfkit.internal.rendering.options.PageRegionRenderOptions;
import com.pspdfkit.internal.views.PdfFragmentViewCoordinator;
import com.pspdfkit.internal.views.document.DocumentView;
import com.pspdfkit.ui.PdfFragment;

import io.reactivex.rxjava3.core.b0_2;
import io.reactivex.rxjava3.internal.operators.single.c_2;

/**
 * Serves either as the subscribe callback of a page region render or as a document view ready callback,
 * depending on the constructor used.
 */
public final class DeferredPageRender implements b0_2, PdfFragmentViewCoordinator.OnDocumentViewReadyRunnable {
    public final int mode;
    public final long requestId;
    /**
     * Holds either PageRegionRenderOptions or a RectF, depending on the constructor; each
     * interface method casts it unchecked, so calling the method that does not match the
     * constructor throws ClassCastException.
     */
    public final Object payload;

    @Override
    public final void a(c_2 emitter) {
        PageRenderer.subscribeToPageRegionRender(this.requestId, (PageRegionRenderOptions) this.payload, this.mode, emitter);
    }

    @Override
    public final void run(DocumentView documentView) {
        PdfFragment.applyRectToDocumentView((RectF) this.payload, this.mode, this.requestId, documentView);
    }

    public DeferredPageRender(long requestId, PageRegionRenderOptions options, int mode) {
        this.requestId = requestId;
        this.payload = options;
        this.mode = mode;
    }

    public DeferredPageRender(RectF rect, int mode, long requestId) {
        this.payload = rect;
        this.mode = mode;
        this.requestId = requestId;
    }
}
