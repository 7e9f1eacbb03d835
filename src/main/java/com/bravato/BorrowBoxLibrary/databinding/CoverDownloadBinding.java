/*
 * Gives typed access to the widgets of the download cover layout: a cover view, a flipper, a
 * progress bar, two text views and three buttons under a ConstraintLayout root. inflate creates
 * the layout from R.layout.download_cover_fragment and optionally attaches it. It then passes the
 * result to the private bind, which finds each child by id and builds the binding through the
 * public constructor. Binding fails fast with an exception as soon as a required child is missing,
 * so a successfully built instance has every field non-null.
 */
package com.bravato.BorrowBoxLibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvano.digital.library.mobile.android.gui.common.coverView.CoverView;
import com.calvano.digital.library.mobile.android.gui.myloans.LowerCaseMaterialButton;
import com.bravato.BorrowBoxLibrary.R;

public final class CoverDownloadBinding implements ViewBinding {
    /**
     * Found under the id coverDownloadFlipper, not coverFlipper.
     */
    public final ViewFlipper coverFlipper;
    public final CoverView coverView;
    public final TextView downloadInformationTextView;
    public final ProgressBar downloadProgressBar;
    public final TextView downloadProgressTextView;
    public final LowerCaseMaterialButton openButton;
    public final LowerCaseMaterialButton pauseOrResumeDownloadButton;
    public final ConstraintLayout rootView;
    public final LowerCaseMaterialButton startDownloadButton;

    /**
     * Inflates with attachToRoot false and adds the view itself only when attachToParent is true,
     * so bind gets the new layout root either way. With attachToParent true, a null viewGroup
     * throws NullPointerException at addView.
     */
    public static CoverDownloadBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(R.layout.download_cover_fragment, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    /**
     * Private, so outside code gets a bound instance only through inflate or by calling the
     * constructor directly. Children are looked up in a fixed order and i tracks the one being
     * searched, so the exception names the first missing id.
     */
    private static CoverDownloadBinding bind(View view) {
        int i = R.id.coverDownloadFlipper;
        ViewFlipper viewFlipper = (ViewFlipper) ViewBindings.findChildViewById(view, R.id.coverDownloadFlipper);
        if (viewFlipper != null) {
            i = R.id.coverView;
            CoverView coverView2 = (CoverView) ViewBindings.findChildViewById(view, R.id.coverView);
            if (coverView2 != null) {
                i = R.id.downloadDownloadBarLayout;
                // The download bar layout must exist, but it is not kept in a field.
                if (((ConstraintLayout) ViewBindings.findChildViewById(view, R.id.downloadDownloadBarLayout)) != null) {
                    i = R.id.downloadInformationTextView;
                    TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.downloadInformationTextView);
                    if (textView != null) {
                        i = R.id.downloadProgressBar;
                        ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(view, R.id.downloadProgressBar);
                        if (progressBar != null) {
                            i = R.id.downloadProgressTextView;
                            TextView textView2 = (TextView) ViewBindings.findChildViewById(view, R.id.downloadProgressTextView);
                            if (textView2 != null) {
                                i = R.id.openButton;
                                LowerCaseMaterialButton lowerCaseMaterialButton = (LowerCaseMaterialButton) ViewBindings.findChildViewById(view, R.id.openButton);
                                if (lowerCaseMaterialButton != null) {
                                    i = R.id.pauseOrResumeDownloadButton;
                                    LowerCaseMaterialButton lowerCaseMaterialButton2 = (LowerCaseMaterialButton) ViewBindings.findChildViewById(view, R.id.pauseOrResumeDownloadButton);
                                    if (lowerCaseMaterialButton2 != null) {
                                        i = R.id.startDownloadButton;
                                        LowerCaseMaterialButton lowerCaseMaterialButton3 = (LowerCaseMaterialButton) ViewBindings.findChildViewById(view, R.id.startDownloadButton);
                                        if (lowerCaseMaterialButton3 != null) {
                                            // The cast of view to ConstraintLayout throws
                                            // ClassCastException if the inflated layout has a
                                            // different root type.
                                            return new CoverDownloadBinding((ConstraintLayout) view, viewFlipper, coverView2, textView, progressBar, textView2, lowerCaseMaterialButton, lowerCaseMaterialButton2, lowerCaseMaterialButton3);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: with the flipper and cover view present but no openButton, i holds
        // R.id.openButton when control falls through, and the message gives that resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    /**
     * Arguments must come in the order bind passes them. The three buttons share a type, so
     * swapping them still compiles but mixes up the open, pause-or-resume and start fields.
     */
    public CoverDownloadBinding(ConstraintLayout constraintLayout, ViewFlipper viewFlipper, CoverView coverView2, TextView textView, ProgressBar progressBar, TextView textView2, LowerCaseMaterialButton lowerCaseMaterialButton, LowerCaseMaterialButton lowerCaseMaterialButton2, LowerCaseMaterialButton lowerCaseMaterialButton3) {
        this.rootView = constraintLayout;
        this.coverFlipper = viewFlipper;
        this.coverView = coverView2;
        this.downloadInformationTextView = textView;
        this.downloadProgressBar = progressBar;
        this.downloadProgressTextView = textView2;
        this.openButton = lowerCaseMaterialButton;
        this.pauseOrResumeDownloadButton = lowerCaseMaterialButton2;
        this.startDownloadButton = lowerCaseMaterialButton3;
    }

    @Override // androidx.viewbinding.ViewBinding
    public View getRoot() {
        return this.rootView;
    }
}
