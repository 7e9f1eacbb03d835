/*
 * Combines a value captured at construction with the value an RxJava Consumer receives, and
 * forwards both to one of two handler calls chosen by kind. Kind 0 treats the captured argument as
 * a Uri and the received value as a Throwable for the image stamp handler. Any other kind treats
 * them as an InkAnnotation and a ShapeAnnotation for the magic ink handler, so only kind 0
 * actually consumes an error.
 */
package com.pspdfkit.internal.views.page.handler;

import android.net.Uri;

import com.pspdfkit.annotations.InkAnnotation;
import com.pspdfkit.annotations.ShapeAnnotation;

public final class AnnotationPageErrorConsumer implements io.reactivex.rxjava3.functions.Consumer
{
    public final int kind;
    public final AnnotationPageModeHandler modeHandler;
    public final Object argument;
    
    public AnnotationPageErrorConsumer(final AnnotationPageModeHandler modeHandler, final Object argument, final int kind) {
        this.kind = kind;
        this.modeHandler = modeHandler;
        this.argument = argument;
    }
    
    @Override
    public final void accept(final Object o) {
        final int kind = this.kind;
        final Object argument = this.argument;
        final AnnotationPageModeHandler modeHandler = this.modeHandler;
        switch (kind) {
            default: {
                // The stored ink annotation comes first and the newly received shape second,
                // matching the handler's parameter order.
                com.pspdfkit.internal.views.page.handler.MagicInkAnnotationModeHandler.handleRecognizedShape((MagicInkAnnotationModeHandler)modeHandler, (InkAnnotation)argument, (ShapeAnnotation)o);
                return;
            }
            case 0: {
                com.pspdfkit.internal.views.page.handler.BaseImageStampAnnotationModeHandler.handleImageStampUriError((BaseImageStampAnnotationModeHandler)modeHandler, (Uri)argument, (Throwable)o);
                return;
            }
        }
    }
}
