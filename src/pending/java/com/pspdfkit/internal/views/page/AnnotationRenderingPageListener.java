/*
 * Bridges PageView's page-rendered callback to the stored c_2 value. It hands that value, the page
 * view and the render type to a static coordinator method chosen by the index: 0 completes the
 * overlay rendering signal, and any other value completes the plain rendering signal.
 */
package com.pspdfkit.internal.views.page;

import io.reactivex.rxjava3.core.c_2;

public final class AnnotationRenderingPageListener implements PageView.OnPageRenderedListener {
    public final int index;
    public final c_2 emitter;

    public AnnotationRenderingPageListener(c_2 emitter, int index) {
        this.index = index;
        this.emitter = emitter;
    }

    @Override // com.pspdfkit.internal.views.page.PageView.OnPageRenderedListener
    public final void onPageRendered(PageView pageView, PageView.RenderType renderType) {
        int index = this.index;
        c_2 emitter = this.emitter;
        switch (index) {
            case 0:
                AnnotationRenderingCoordinator.completeOverlayRenderingSignal(emitter, pageView, renderType);
                return;
            default:
                AnnotationRenderingCoordinator.completeRenderingSignal(emitter, pageView, renderType);
                return;
        }
    }
}
