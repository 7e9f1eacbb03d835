package com.bravato.BorrowBoxLibrary.databinding;

import android.view.View;
import android.widget.ViewFlipper;

import androidx.viewbinding.ViewBinding;

/**
 * Views of audioplayer_details, the title details page: a flipper over loading, the description and a retry page; built by AudioplayerDetailsInflater, which passes the root again as contentFlipper.
 */
public final class AudioplayerDetailsBinding implements ViewBinding {
    public final ViewFlipper rootView;
    public final RetryPageBinding audioPlayerDetailsDescription;
    public final ViewFlipper contentFlipper;

    public AudioplayerDetailsBinding(ViewFlipper rootView, RetryPageBinding audioPlayerDetailsDescription, ViewFlipper contentFlipper) {
        this.rootView = rootView;
        this.audioPlayerDetailsDescription = audioPlayerDetailsDescription;
        this.contentFlipper = contentFlipper;
    }

    @Override
    public ViewFlipper getRoot() {
        return rootView;
    }
}
