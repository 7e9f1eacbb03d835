/*
 * Carries one OnFormElementDeselectedListener together with an action code, and applies the
 * listener to the DocumentView it is later run with. Code 0 registers the listener through
 * PdfFragment, and any other code unregisters it. Both values are set once in the constructor and
 * exposed as public final fields.
 */
package com.pspdfkit.ui;

import com.pspdfkit.internal.views.PdfFragmentViewCoordinator;
import com.pspdfkit.internal.views.document.DocumentView;
import com.pspdfkit.ui.special_mode.manager.FormManager;

public final class FormElementDeselectedDispatcher implements PdfFragmentViewCoordinator.OnDocumentViewReadyRunnable {
    public final int action;
    public final FormManager.OnFormElementDeselectedListener listener;

    public FormElementDeselectedDispatcher(FormManager.OnFormElementDeselectedListener onFormElementDeselectedListener, int i) {
        this.action = i;
        this.listener = onFormElementDeselectedListener;
    }

    @Override // com.pspdfkit.internal.views.PdfFragmentViewCoordinator.OnDocumentViewReadyRunnable
    public final void run(DocumentView documentView) {
        int i = this.action;
        FormManager.OnFormElementDeselectedListener onFormElementDeselectedListener = this.listener;
        switch (i) {
            case 0:
                PdfFragment.registerFormElementDeselectedListener(onFormElementDeselectedListener, documentView);
                return;
            // All codes other than 0 fall through to unregistration, so a caller must pass exactly
            // 0 to register.
            default:
                PdfFragment.unregisterFormElementDeselectedListener(onFormElementDeselectedListener, documentView);
                return;
        }
    }
}
