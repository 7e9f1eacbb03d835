/*
 * Defers a content editing touch event as a Runnable, holding the event, the handler and the view
 * until run() forwards them to a static handler call. Which call runs depends only on which
 * constructor built the object.
 */
package com.pspdfkit.internal.views.page.handler;

import android.view.MotionEvent;
import android.view.View;

public final class ContentEditingTouchRunnable implements Runnable
{
    public final int kind;
    public final MotionEvent event;
    public final ContentEditingModeHandler handler;
    public final View view;
    
    /**
     * The parameter order event, handler, view sets kind 0, which makes run() call
     * handleTouchEvent.
     */
    public ContentEditingTouchRunnable(final MotionEvent event, final ContentEditingModeHandler handler, final View view) {
        this.kind = 0;
        this.event = event;
        this.handler = handler;
        this.view = view;
    }
    
    /**
     * The parameter order handler, view, event sets kind 1, which makes run() call
     * processTouchEvent. Both constructors store the same three values.
     */
    public ContentEditingTouchRunnable(final ContentEditingModeHandler handler, final View view, final MotionEvent event) {
        this.kind = 1;
        this.handler = handler;
        this.view = view;
        this.event = event;
    }
    
    @Override
    public final void run() {
        final int kind = this.kind;
        final ContentEditingModeHandler handler = this.handler;
        final MotionEvent event = this.event;
        final View view = this.view;
        switch (kind) {
            // Kind 1 is the only other value the constructors can set, so it always lands here.
            default: {
                ContentEditingModeHandler.processTouchEvent(event, handler, view);
                return;
            }
            case 0: {
                ContentEditingModeHandler.handleTouchEvent(event, handler, view);
                return;
            }
        }
    }
}
