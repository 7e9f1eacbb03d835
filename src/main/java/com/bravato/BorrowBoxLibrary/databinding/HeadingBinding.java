package com.bravato.BorrowBoxLibrary.databinding;

import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.calvano.digital.library.mobile.android.gui.common.CalvanoHeading;

/**
 * Binding shared by two layouts. The variant decides which root type getRoot casts to.
 */
public final class HeadingBinding implements ViewBinding {
    // Tells which of the layouts sharing this binding class the root belongs to
    public final int variant;
    public final ViewGroup rootView;

    public HeadingBinding(ViewGroup viewGroup, int variant) {
        this.variant = variant;
        this.rootView = viewGroup;
    }

    @Override // androidx.viewbinding.ViewBinding
    public View getRoot() {
        // Variant 0 means a ConstraintLayout root and any other value a CalvanoHeading. A
        // mismatched root throws ClassCastException here, not at construction.
        switch (this.variant) {
            case 0:
                return (ConstraintLayout) this.rootView;
            default:
                return (CalvanoHeading) this.rootView;
        }
    }
}
