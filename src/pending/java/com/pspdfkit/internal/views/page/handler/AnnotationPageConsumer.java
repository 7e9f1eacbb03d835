/*
 * Adapts an RxJava Consumer to one of three image stamp or signature handler calls, chosen by an
 * integer kind. The target is stored as a plain Object, and the consumed value is cast per kind:
 * kind 1 expects a StampAnnotation, kind 0 a Disposable, and any other kind a Throwable for the
 * signature handler's error call. A value or target of the wrong type throws ClassCastException
 * inside accept().
 */
package com.pspdfkit.internal.views.page.handler;

import com.pspdfkit.annotations.StampAnnotation;

public final class AnnotationPageConsumer implements io.reactivex.rxjava3.functions.Consumer
{
    public final int kind;
    public final Object target;
    
    public AnnotationPageConsumer(final Object target, final int kind) {
        this.kind = kind;
        this.target = target;
    }
    
    @Override
    public final void accept(final Object o) {
        final int kind = this.kind;
        final Object target = this.target;
        switch (kind) {
            case 1: {
                com.pspdfkit.internal.views.page.handler.BaseImageStampAnnotationModeHandler.handleImageStampAnnotation((BaseImageStampAnnotationModeHandler)target, (StampAnnotation)o);
                return;
            }
            case 0: {
                com.pspdfkit.internal.views.page.handler.BaseImageStampAnnotationModeHandler.handleImageStampSubscribe((BaseImageStampAnnotationModeHandler)target, (io.reactivex.rxjava3.disposables.Disposable)o);
                return;
            }
            // Every kind other than 0 and 1 lands here.
            default: {
                com.pspdfkit.internal.views.page.handler.SignatureAnnotationModeHandler.handleSignatureError((SignatureAnnotationModeHandler)target, (Throwable)o);
                return;
            }
        }
    }
}
