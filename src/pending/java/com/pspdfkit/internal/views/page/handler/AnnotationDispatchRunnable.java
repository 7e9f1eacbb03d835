/*
 * Runs one of seven static handler calls when posted as a Runnable, choosing the call by an
 * integer kind fixed at construction. The constructor stores a handler, one argument and the kind.
 * run() casts both the handler and the argument to the types that kind expects, then forwards
 * them. A handler or argument that does not match its kind fails with a ClassCastException only
 * when run() executes, not when the object is built.
 */
package com.pspdfkit.internal.views.page.handler;

import android.graphics.RectF;

import com.pspdfkit.annotations.Annotation;
import com.pspdfkit.annotations.SoundAnnotation;
import com.pspdfkit.annotations.StampAnnotation;
import com.pspdfkit.internal.contentediting.models.TextBlock;

public final class AnnotationDispatchRunnable implements Runnable
{
    /**
     * Selects the target call in run(). Values 0 to 5 map to specific handlers, and every other
     * value falls through to the sound annotation handler.
     */
    public final int kind;
    public final PageModeHandler modeHandler;
    /**
     * Passed unchanged to the chosen call and cast there, for example to RectF for kind 2 or
     * TextBlock for kind 3.
     */
    public final Object argument;
    
    public AnnotationDispatchRunnable(final PageModeHandler modeHandler, final Object argument, final int kind) {
        this.kind = kind;
        this.modeHandler = modeHandler;
        this.argument = argument;
    }
    
    @Override
    public final void run() {
        final int kind = this.kind;
        final Object argument = this.argument;
        final PageModeHandler modeHandler = this.modeHandler;
        // Kinds 5, 4 and 0 all take an Annotation but cast the handler to different subclasses, so
        // the stored handler must match the kind and not just the argument.
        switch (kind) {
            case 5: {
                com.pspdfkit.internal.views.page.handler.InkAnnotationModeHandler.handleInkAnnotation((InkAnnotationModeHandler)modeHandler, (Annotation)argument);
                return;
            }
            case 4: {
                com.pspdfkit.internal.views.page.handler.FreeTextAnnotationModeHandler.handleFreeTextAnnotation((FreeTextAnnotationModeHandler)modeHandler, (Annotation)argument);
                return;
            }
            case 3: {
                com.pspdfkit.internal.views.page.handler.ContentEditingModeHandler.handleTextBlock((ContentEditingModeHandler)modeHandler, (TextBlock)argument);
                return;
            }
            case 2: {
                com.pspdfkit.internal.views.page.handler.ContentEditingModeHandler.handleContentRect((ContentEditingModeHandler)modeHandler, (RectF)argument);
                return;
            }
            case 1: {
                com.pspdfkit.internal.views.page.handler.BaseStampAnnotationModeHandler.handleStampAnnotation((BaseStampAnnotationModeHandler)modeHandler, (StampAnnotation)argument);
                return;
            }
            case 0: {
                com.pspdfkit.internal.views.page.handler.BaseShapeAnnotationModeHandler.handleShapeAnnotation((BaseShapeAnnotationModeHandler)modeHandler, (Annotation)argument);
                return;
            }
            // Reached for any kind outside 0 to 5, including negative values.
            default: {
                com.pspdfkit.internal.views.page.handler.SoundAnnotationCreationModeHandler.handleSoundAnnotation((SoundAnnotationCreationModeHandler)modeHandler, (SoundAnnotation)argument);
                return;
            }
        }
    }
}
