/*
 * Wraps a choice between the cut and copied toasts as an RxJava Action, so that a completion
 * callback can tell the copy-paste manager which message to show.
 */
package com.pspdfkit.internal.annotations.clipboard;

import io.reactivex.rxjava3.functions.Action;

public final class CopyPasteRunnable implements Action {
    public final int action;
    public final PdfFragmentCopyPasteManager manager;

    public CopyPasteRunnable(PdfFragmentCopyPasteManager manager, int action) {
        this.action = action;
        this.manager = manager;
    }

    @Override // io.reactivex.rxjava3.functions.Action
    public final void run() throws Throwable {
        // Action 0 shows the cut toast; every other value, including negative ones, falls through
        // to the copied toast.
        switch (this.action) {
            case 0:
                this.manager.showCutToastAsync();
                return;
            default:
                this.manager.showCopiedToastAsync();
                return;
        }
    }
}
