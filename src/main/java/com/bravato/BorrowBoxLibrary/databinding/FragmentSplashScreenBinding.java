/*
 * Holds the splash screen's root, feedback button, library logo, progress bar and text, all passed
 * in by its caller.
 */
package com.bravato.BorrowBoxLibrary.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Views of fragment_splash_screen; built by SplashScreenBindingInflater. The short names are the ones the callers use for the same views.
 */
public final class FragmentSplashScreenBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final Button feedbackButton;
    public final ImageView splashScreenLibraryLogo;
    public final ProgressBar splashScreenProgressBar;
    public final TextView splashScreenText;
    /**
     * These five fields are second names, not further views: imageView and logoView are the logo,
     * progressBar is the progress bar, and messageView and titleView are both the one splash text
     * view.
     */
    public final ImageView imageView;
    public final ImageView logoView;
    public final ProgressBar progressBar;
    public final TextView messageView;
    public final TextView titleView;

    public FragmentSplashScreenBinding(ConstraintLayout rootView, Button feedbackButton, ImageView splashScreenLibraryLogo, ProgressBar splashScreenProgressBar, TextView splashScreenText) {
        this.rootView = rootView;
        this.feedbackButton = feedbackButton;
        this.splashScreenLibraryLogo = splashScreenLibraryLogo;
        this.splashScreenProgressBar = splashScreenProgressBar;
        this.splashScreenText = splashScreenText;
        this.imageView = splashScreenLibraryLogo;
        this.logoView = splashScreenLibraryLogo;
        this.progressBar = splashScreenProgressBar;
        // Because messageView and titleView point to the same TextView, setting text through one
        // replaces text set through the other.
        this.messageView = splashScreenText;
        this.titleView = splashScreenText;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
