/*
 * Runs one of four deferred magnifier, scroll or focus calls, chosen by caseIndex, with the two
 * stored arguments cast to the types that call expects.
 */
package com.pspdfkit.internal.views.page;

import android.graphics.RectF;

import com.pspdfkit.internal.views.forms.FormElementView;
import com.pspdfkit.internal.views.magnifier.MagnifierManager;

import kotlin.Pair;

public final class MoreFromViewModel implements Runnable {
    public final int caseIndex;
    public final Object argument1;
    public final Object argument2;

    @Override
    public final void run() {
        // Indices 0, 1 and 2 select explicit calls, and any other index runs
        // PageEditor.scrollToPageRect. If the arguments don't match the chosen case, the casts
        // throw ClassCastException.
        switch (this.caseIndex) {
            case 0:
                PageEditor.PageEditorGestureReceiver.showMagnifier((MagnifierManager) this.argument1, (Pair) this.argument2);
                break;
            case 1:
                FormEditor.scrollToFormRect((FormEditor) this.argument1, (RectF) this.argument2);
                break;
            case 2:
                FormEditor.focusFormElementView((FormEditor) this.argument1, (FormElementView) this.argument2);
                break;
            default:
                PageEditor.scrollToPageRect((PageEditor) this.argument1, (RectF) this.argument2);
                break;
        }
    }

    /**
     * Arguments come first and the case index last, so callers must pass (argument1, argument2,
     * caseIndex) in that order.
     */
    public MoreFromViewModel(Object argument1, Object argument2, int caseIndex) {
        super();
        this.caseIndex = caseIndex;
        this.argument1 = argument1;
        this.argument2 = argument2;
    }
}
