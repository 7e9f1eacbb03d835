/*
 * Wraps a DocumentComparisonDialogImpl step as an RxJava Action: selector 0 runs runPrimaryAction
 * and any other value runs runSecondaryAction, each with the stored dialog.
 */
package com.pspdfkit.internal.document.processor;

import io.reactivex.rxjava3.functions.Action;

public final class ComparisonDialogRunnable implements Action {
    public final int selector;
    public final DocumentComparisonDialogImpl dialog;

    public ComparisonDialogRunnable(DocumentComparisonDialogImpl documentComparisonDialogImpl, int i) {
        this.selector = i;
        this.dialog = documentComparisonDialogImpl;
    }

    @Override
    public final void run() {
        int i = this.selector;
        DocumentComparisonDialogImpl documentComparisonDialogImpl = this.dialog;
        // Both fields are final, so a given instance runs the same dialog method every time it is
        // invoked.
        switch (i) {
            case 0:
                DocumentComparisonDialogImpl.runPrimaryAction(documentComparisonDialogImpl);
                return;
            default:
                DocumentComparisonDialogImpl.runSecondaryAction(documentComparisonDialogImpl);
                return;
        }
    }
}
