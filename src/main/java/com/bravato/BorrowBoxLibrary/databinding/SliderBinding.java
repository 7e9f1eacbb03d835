/*
 * Covers several slider layouts with one class, told apart by variant. bind looks up the children
 * of a ConstraintLayout-rooted slider and produces variant 3 through the eight-argument
 * constructor whose parameter types match them. A second eight-argument constructor gives variant
 * 0, and the nine-argument one takes variant from its caller. Fields are typed View or Object
 * because each constructor stores different widget types into them.
 */
package com.bravato.BorrowBoxLibrary.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bravato.BorrowBoxLibrary.R;

public final class SliderBinding implements ViewBinding {
    // Tells which of the layouts sharing this binding class the fields were bound from
    public final int variant;
    public final View contentHolder;
    /**
     * Object: a RecyclerView in variant 3, a TextView in variant 0, and whatever the caller passes
     * to the nine-argument constructor.
     */
    public final Object horizontalRecycleView;
    public final ConstraintLayout rootView;
    public final View sliderLayout;
    public final View sliderProgressBar;
    public final TextView sliderShowMoreButton;
    public final View sliderShowMoreLayout;
    public final View sliderTitleTextView;

    /**
     * General form: variant comes from the caller, and nothing checks that it fits the widgets
     * given.
     */
    public SliderBinding(ConstraintLayout constraintLayout, TextView textView, View view, View view2, Object object, View view3, View view4, View view5, int variant) {
        this.variant = variant;
        this.rootView = constraintLayout;
        this.sliderShowMoreButton = textView;
        this.sliderTitleTextView = view;
        this.contentHolder = view2;
        this.horizontalRecycleView = object;
        this.sliderLayout = view3;
        this.sliderProgressBar = view4;
        this.sliderShowMoreLayout = view5;
    }

    /**
     * Looks up six children by id, with i tracking the current one; the root itself is not looked
     * up but cast. That cast throws ClassCastException if view is not a ConstraintLayout.
     */
    public static SliderBinding bind(View view) {
        int i = R.id.contentHolder;
        LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, R.id.contentHolder);
        if (linearLayout != null) {
            i = R.id.horizontalRecycleView;
            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, R.id.horizontalRecycleView);
            if (recyclerView != null) {
                ConstraintLayout constraintLayout = (ConstraintLayout) view;
                i = R.id.sliderProgressBar;
                ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(view, R.id.sliderProgressBar);
                if (progressBar != null) {
                    i = R.id.sliderShowMoreButton;
                    TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.sliderShowMoreButton);
                    if (textView != null) {
                        i = R.id.sliderShowMoreLayout;
                        RelativeLayout relativeLayout = (RelativeLayout) ViewBindings.findChildViewById(view, R.id.sliderShowMoreLayout);
                        if (relativeLayout != null) {
                            i = R.id.sliderTitleTextView;
                            TextView textView2 = (TextView) ViewBindings.findChildViewById(view, R.id.sliderTitleTextView);
                            if (textView2 != null) {
                                // Overload resolution picks the variant 3 constructor: there are
                                // eight arguments, not nine, and a LinearLayout second argument
                                // rules out the constructor that takes a TextView there. The root
                                // is passed twice, so rootView and sliderLayout refer to the same
                                // object.
                                return new SliderBinding(constraintLayout, linearLayout, recyclerView, constraintLayout, progressBar, textView, relativeLayout, textView2);
                            }
                        }
                    }
                }
            }
        }
        // i holds the last id tried, which is the first one missing.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @Override // androidx.viewbinding.ViewBinding
    public View getRoot() {
        // Unlike the multi-variant classes, this returns rootView without checking variant, since
        // every constructor takes a ConstraintLayout root.
        return this.rootView;
    }

    /**
     * Variant 0: text views, images and a Guideline fill the fields by position, for example the
     * Guideline lands in sliderShowMoreLayout.
     */
    public SliderBinding(ConstraintLayout constraintLayout, TextView textView, ImageView imageView, TextView textView2, ImageView imageView2, TextView textView3, Guideline guideline, TextView textView4) {
        this.variant = 0;
        this.rootView = constraintLayout;
        this.sliderShowMoreButton = textView;
        this.sliderLayout = imageView;
        this.sliderTitleTextView = textView2;
        this.sliderProgressBar = imageView2;
        this.contentHolder = textView3;
        this.sliderShowMoreLayout = guideline;
        this.horizontalRecycleView = textView4;
    }

    public SliderBinding(ConstraintLayout constraintLayout, LinearLayout linearLayout, RecyclerView recyclerView, ConstraintLayout constraintLayout2, ProgressBar progressBar, TextView textView, RelativeLayout relativeLayout, TextView textView2) {
        this.variant = 3;
        this.rootView = constraintLayout;
        this.contentHolder = linearLayout;
        this.horizontalRecycleView = recyclerView;
        this.sliderLayout = constraintLayout2;
        this.sliderProgressBar = progressBar;
        this.sliderShowMoreButton = textView;
        this.sliderShowMoreLayout = relativeLayout;
        this.sliderTitleTextView = textView2;
    }
}
