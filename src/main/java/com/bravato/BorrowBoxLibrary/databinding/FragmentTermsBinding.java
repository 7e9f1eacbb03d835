/*
 * Holds the terms screen's views: the app bar and toolbar, a flipper over the pages, the scroll
 * view, the agree and cancel buttons, an approval text and a shadow view, plus two nested bindings
 * for the retry pages. It does no lookup itself; its caller passes every view in.
 */
package com.bravato.BorrowBoxLibrary.databinding;

import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.calvano.digital.library.mobile.android.gui.myloans.LowerCaseMaterialButton;
import com.calvano.digital.library.mobile.android.startup.views.ScrollEventView;
import com.google.android.material.appbar.AppBarLayout;

/**
 * Views of fragment_terms; built by TermsBindingInflater. The short names are the ones the callers use for the same views.
 */
public final class FragmentTermsBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final AppBarLayout appBarLayout;
    public final ViewFlipper approveTermsAndConditionsViewFlipper;
    public final View controlsShadow;
    public final HeadingBinding2 noInternetRetryPageBinding;
    public final MultiVariantBinding retryPageBinding;
    public final LowerCaseMaterialButton termsAgreebutton;
    public final TextView termsApproveTerms;
    public final LowerCaseMaterialButton termsCancelbutton;
    public final ScrollEventView termsScroll;
    public final Toolbar toolbar;
    /**
     * The six fields from here on hold no views of their own; each is set from a constructor
     * argument already stored above.
     */
    public final ConstraintLayout mainLayoutContainer;
    public final HeadingBinding2 heading;
    public final MultiVariantBinding multiVariant;
    public final LowerCaseMaterialButton continueButton;
    public final LowerCaseMaterialButton declineButton;
    public final ScrollEventView scrollView;

    public FragmentTermsBinding(ConstraintLayout rootView, AppBarLayout appBarLayout, ViewFlipper approveTermsAndConditionsViewFlipper, View controlsShadow, HeadingBinding2 noInternetRetryPageBinding, MultiVariantBinding retryPageBinding, LowerCaseMaterialButton termsAgreebutton, TextView termsApproveTerms, LowerCaseMaterialButton termsCancelbutton, ScrollEventView termsScroll, Toolbar toolbar) {
        this.rootView = rootView;
        this.appBarLayout = appBarLayout;
        this.approveTermsAndConditionsViewFlipper = approveTermsAndConditionsViewFlipper;
        this.controlsShadow = controlsShadow;
        this.noInternetRetryPageBinding = noInternetRetryPageBinding;
        this.retryPageBinding = retryPageBinding;
        this.termsAgreebutton = termsAgreebutton;
        this.termsApproveTerms = termsApproveTerms;
        this.termsCancelbutton = termsCancelbutton;
        this.termsScroll = termsScroll;
        this.toolbar = toolbar;
        // mainLayoutContainer is the root itself, and heading and multiVariant are the same
        // binding objects as noInternetRetryPageBinding and retryPageBinding, so each pair of
        // names reaches one object.
        this.mainLayoutContainer = rootView;
        this.heading = noInternetRetryPageBinding;
        this.multiVariant = retryPageBinding;
        // continueButton is the agree button and declineButton is the cancel button, so a click
        // listener set under one name replaces one set under the other.
        this.continueButton = termsAgreebutton;
        this.declineButton = termsCancelbutton;
        this.scrollView = termsScroll;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
