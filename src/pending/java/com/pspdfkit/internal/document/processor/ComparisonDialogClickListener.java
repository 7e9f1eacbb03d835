/*
 * Forwards a view click to DocumentComparisonDialogImpl, so that one listener class can serve two
 * controls: selector 0 calls onPrimaryClick and any other value calls onSecondaryClick, each with
 * the dialog and the clicked view.
 */
package com.pspdfkit.internal.document.processor;

import android.view.View;

public final class ComparisonDialogClickListener implements View.OnClickListener {
    public final int selector;
    public final DocumentComparisonDialogImpl dialog;

    public ComparisonDialogClickListener(DocumentComparisonDialogImpl documentComparisonDialogImpl, int i) {
        this.selector = i;
        this.dialog = documentComparisonDialogImpl;
    }

    @Override
    public final void onClick(View view) {
        int i = this.selector;
        DocumentComparisonDialogImpl documentComparisonDialogImpl = this.dialog;
        // Only 0 is tested, so selectors such as 1, 2 or -1 all reach the secondary handler.
        switch (i) {
            case 0:
                DocumentComparisonDialogImpl.onPrimaryClick(documentComparisonDialogImpl, view);
                return;
            default:
                DocumentComparisonDialogImpl.onSecondaryClick(documentComparisonDialogImpl, view);
                return;
        }
    }
}
