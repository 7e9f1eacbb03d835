/*
 * Holds the views of a description section: a root ConstraintLayout, two nested binding objects, a
 * second ConstraintLayout and eight TextViews. It has no inflate or bind method, so every view and
 * both nested bindings must be found and passed in by the code that builds it.
 */
package com.bravato.BorrowBoxLibrary.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Views of the lower description section of audioplayer_details (quotes and reviews, details table, awards, teaser); built by AudioplayerDetailsInflater.
 */
public final class DetailsDescriptionBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final RetryPageBinding audioplayerQAR;
    public final TextView calvanoHeadingTitle;
    public final ProductListBinding include4;
    /**
     * A ConstraintLayout distinct from rootView; getRoot still returns rootView, not this one.
     */
    public final ConstraintLayout audioplayerDescriptionBottom;
    public final TextView titleDetailsAwards;
    public final TextView titleDetailsBestseller;
    public final TextView titleDetailsDescription;
    public final TextView titleDetailsHighlightQuotes;
    public final TextView titleDetailsHighlightReviews;
    public final TextView titleDetailsSelections;
    public final TextView titleDetailsTeaser;

    /**
     * Stores each argument as given with no null check, so a view that was never found shows up as
     * null only when its field is used.
     */
    public DetailsDescriptionBinding(ConstraintLayout rootView, RetryPageBinding audioplayerQAR, TextView calvanoHeadingTitle, ProductListBinding include4, ConstraintLayout audioplayerDescriptionBottom, TextView titleDetailsAwards, TextView titleDetailsBestseller, TextView titleDetailsDescription, TextView titleDetailsHighlightQuotes, TextView titleDetailsHighlightReviews, TextView titleDetailsSelections, TextView titleDetailsTeaser) {
        this.rootView = rootView;
        this.audioplayerQAR = audioplayerQAR;
        this.calvanoHeadingTitle = calvanoHeadingTitle;
        this.include4 = include4;
        this.audioplayerDescriptionBottom = audioplayerDescriptionBottom;
        this.titleDetailsAwards = titleDetailsAwards;
        this.titleDetailsBestseller = titleDetailsBestseller;
        this.titleDetailsDescription = titleDetailsDescription;
        this.titleDetailsHighlightQuotes = titleDetailsHighlightQuotes;
        this.titleDetailsHighlightReviews = titleDetailsHighlightReviews;
        this.titleDetailsSelections = titleDetailsSelections;
        this.titleDetailsTeaser = titleDetailsTeaser;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
