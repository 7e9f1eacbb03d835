package com.bravato.BorrowBoxLibrary.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

/**
 * Root of loading, the progress page of the audio player controller flipper; variant tells which inflate path built it.
 */
public final class LoadingBinding implements ViewBinding {
    public final int variant;
    public final RelativeLayout rootView;

    public LoadingBinding(RelativeLayout rootView, int variant) {
        this.variant = variant;
        this.rootView = rootView;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }
}
