/*
 * Forwards a page-rendered callback to one of two static eraser handler steps picked by an integer
 * kind. Kind 0 calls handleEraserPageRendered, and any other kind calls finishEraserPageRendered,
 * each with the stored handler.
 */
package com.pspdfkit.internal.views.page.handler;

import com.pspdfkit.internal.views.page.AnnotationRenderingCoordinator;

public final class EraserRenderedListener implements AnnotationRenderingCoordinator.OnPageRenderedListener
{
    /**
     * Fixed by the caller at construction, so one listener always triggers the same eraser step.
     */
    public final int kind;
    public final EraserAnnotationModeHandler handler;
    
    public EraserRenderedListener(final EraserAnnotationModeHandler handler, final int kind) {
        this.kind = kind;
        this.handler = handler;
    }
    
    @Override
    public final void onPageRendered() {
        final int kind = this.kind;
        final EraserAnnotationModeHandler handler = this.handler;
        switch (kind) {
            default: {
                EraserAnnotationModeHandler.finishEraserPageRendered(handler);
                return;
            }
            case 0: {
                EraserAnnotationModeHandler.handleEraserPageRendered(handler);
                return;
            }
        }
    }
}
