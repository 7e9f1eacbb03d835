/*
 * Turns one OnFormElementClickedListener into a callback that receives a DocumentView. Action 0
 * registers the listener on that view through PdfFragment, and every other value unregisters it.
 * Because the action and the listener are final, the same instance can be run again, but it
 * repeats the same operation each time.
 */
package com.pspdfkit.ui;

import com.pspdfkit.internal.views.PdfFragmentViewCoordinator;
import com.pspdfkit.internal.views.document.DocumentView;
import com.pspdfkit.ui.special_mode.manager.FormManager;

public final class FormElementClickedDispatcher implements PdfFragmentViewCoordinator.OnDocumentViewReadyRunnable {
    public final int action;
    public final FormManager.OnFormElementClickedListener listener;

    public FormElementClickedDispatcher(FormManager.OnFormElementClickedListener onFormElementClickedListener, int i) {
        this.action = i;
        this.listener = onFormElementClickedListener;
    }

    @Override // com.pspdfkit.internal.views.PdfFragmentViewCoordinator.OnDocumentViewReadyRunnable
    public final void run(DocumentView documentView) {
        int i = this.action;
        FormManager.OnFormElementClickedListener onFormElementClickedListener = this.listener;
        switch (i) {
            case 0:
                PdfFragment.registerFormElementClickedListener(onFormElementClickedListener, documentView);
                return;
            // Non-zero codes are not told apart, so 1 and any other value both remove the
            // listener.
            default:
                PdfFragment.unregisterFormElementClickedListener(onFormElementClickedListener, documentView);
                return;
        }
    }
}
