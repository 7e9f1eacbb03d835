/*
 * Wraps a handler call as an RxJava Action whose only input is an argument captured at
 * construction, since Action.run() takes none. Kind 0 passes the argument as a Uri to the image
 * stamp handler. Every other kind passes it as a BaseRectsAnnotation to the markup handler. The
 * stored handler must be the matching subclass for its kind, or run() throws ClassCastException.
 */
package com.pspdfkit.internal.views.page.handler;

import android.net.Uri;

import com.pspdfkit.annotations.BaseRectsAnnotation;

public final class AnnotationPageDeferredAction implements io.reactivex.rxjava3.functions.Action
{
    public final int kind;
    public final AnnotationPageModeHandler modeHandler;
    public final Object argument;
    
    public AnnotationPageDeferredAction(final AnnotationPageModeHandler modeHandler, final Object argument, final int kind) {
        this.kind = kind;
        this.modeHandler = modeHandler;
        this.argument = argument;
    }
    
    @Override
    public final void run() {
        final int kind = this.kind;
        final Object argument = this.argument;
        final AnnotationPageModeHandler modeHandler = this.modeHandler;
        switch (kind) {
            // Listed first, yet only kinds other than 0 reach it.
            default: {
                com.pspdfkit.internal.views.page.handler.MarkupAnnotationModeHandler.handleMarkupAnnotation((MarkupAnnotationModeHandler)modeHandler, (BaseRectsAnnotation)argument);
                return;
            }
            case 0: {
                com.pspdfkit.internal.views.page.handler.BaseImageStampAnnotationModeHandler.handleImageStampUri((BaseImageStampAnnotationModeHandler)modeHandler, (Uri)argument);
                return;
            }
        }
    }
}
