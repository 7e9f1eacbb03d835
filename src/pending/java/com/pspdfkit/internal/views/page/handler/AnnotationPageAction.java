/*
 * Wraps one of two no-argument handler calls as an RxJava Action chosen by an integer kind. Kind 0
 * hides the image stamp handler's progress dialog, and any other kind runs the shape handler's
 * action, each after casting the stored handler to the subclass that call needs.
 */
package com.pspdfkit.internal.views.page.handler;

public final class AnnotationPageAction implements io.reactivex.rxjava3.functions.Action
{
    public final int kind;
    public final AnnotationPageModeHandler modeHandler;
    
    public AnnotationPageAction(final AnnotationPageModeHandler modeHandler, final int kind) {
        this.kind = kind;
        this.modeHandler = modeHandler;
    }
    
    @Override
    public final void run() {
        final int kind = this.kind;
        final AnnotationPageModeHandler modeHandler = this.modeHandler;
        switch (kind) {
            // Listed first, but the switch still matches case 0 before falling back here for every
            // other kind.
            default: {
                BaseShapeAnnotationModeHandler.handleShapeAction((BaseShapeAnnotationModeHandler)modeHandler);
                return;
            }
            case 0: {
                ((BaseImageStampAnnotationModeHandler)modeHandler).hideProgressDialog();
                return;
            }
        }
    }
}
