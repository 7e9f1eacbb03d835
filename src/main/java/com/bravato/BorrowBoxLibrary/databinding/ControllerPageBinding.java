package com.bravato.BorrowBoxLibrary.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Root of controller_page, the hint page in the variant-3 audio player controller binding.
 */
public final class ControllerPageBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    public ControllerPageBinding(ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
