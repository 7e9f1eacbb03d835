/*
 * Holds the reset screen's root, message text and toolbar, all passed in by its caller.
 */
package com.bravato.BorrowBoxLibrary.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

/**
 * Views of fragment_reset; built by ResetBindingInflater.
 */
public final class FragmentResetBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final TextView message;
    public final Toolbar toolbar;
    public final TextView progressText;

    public FragmentResetBinding(LinearLayout rootView, TextView message, Toolbar toolbar) {
        this.rootView = rootView;
        this.message = message;
        this.toolbar = toolbar;
        // progressText is not a separate view: it refers to the same TextView as message, so text
        // set through either replaces text set through the other.
        this.progressText = message;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
