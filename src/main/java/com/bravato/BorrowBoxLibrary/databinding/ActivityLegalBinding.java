package com.bravato.BorrowBoxLibrary.databinding;

import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.viewbinding.ViewBinding;

/**
 * Views of activity_legal: a flipper over loading, the legal text and a retry page; built by ActivityLegalBindingInflater, which passes the root again as viewFlipper.
 */
public final class ActivityLegalBinding implements ViewBinding {
    public final ViewFlipper rootView;
    public final TextView legalTextView;
    public final ViewFlipper viewFlipper;
    public final MultiVariantBinding retryPage;

    public ActivityLegalBinding(ViewFlipper rootView, TextView legalTextView, ViewFlipper viewFlipper, MultiVariantBinding retryPage) {
        this.rootView = rootView;
        this.legalTextView = legalTextView;
        this.viewFlipper = viewFlipper;
        this.retryPage = retryPage;
    }

    @Override
    public ViewFlipper getRoot() {
        return rootView;
    }
}
