/*
 * Holds an outer ViewFlipper root, a second content ViewFlipper and the RetryPageBinding of an
 * included retry page, all supplied by the caller; getRoot returns the outer flipper.
 */
package com.bravato.BorrowBoxLibrary.databinding;

import android.view.View;
import android.widget.ViewFlipper;

import androidx.viewbinding.ViewBinding;

public final class FlipperBinding2 implements ViewBinding {
    public final ViewFlipper contentFlipper;
    public final RetryPageBinding includedBinding;
    public final ViewFlipper rootView;

    public FlipperBinding2(ViewFlipper viewFlipper, RetryPageBinding retryPageBinding, ViewFlipper viewFlipper2) {
        this.rootView = viewFlipper;
        this.includedBinding = retryPageBinding;
        this.contentFlipper = viewFlipper2;
    }

    @Override // androidx.viewbinding.ViewBinding
    public View getRoot() {
        return this.rootView;
    }
}
