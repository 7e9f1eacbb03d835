package com.bravato.BorrowBoxLibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ViewFlipper;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bravato.BorrowBoxLibrary.R;

/**
 * Binding of activity_cover, the frame of the e-book and magazine cover screens: a flipper showing
 * loading (0), the cover fragment (1) or a load failure with a retry button (2).
 */
public final class ActivityCoverBinding implements ViewBinding {
    public final ViewFlipper rootView;
    public final ViewFlipper playbackFlipper;
    public final FrameLayout coverFragmentContainer;
    public final Button retryButton;

    public ActivityCoverBinding(ViewFlipper rootView, FrameLayout coverFragmentContainer, Button retryButton) {
        this.rootView = rootView;
        this.playbackFlipper = rootView;
        this.coverFragmentContainer = coverFragmentContainer;
        this.retryButton = retryButton;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static ActivityCoverBinding inflate(LayoutInflater layoutInflater) {
        return bind(layoutInflater.inflate(R.layout.activity_cover, null, false));
    }

    /** Throws NullPointerException naming the first view the layout lacks. */
    public static ActivityCoverBinding bind(View view) {
        int id = R.id.coverFragmentContainer;
        FrameLayout container = ViewBindings.findChildViewById(view, id);
        if (container != null) {
            id = R.id.retryButton;
            Button retryButton = ViewBindings.findChildViewById(view, id);
            if (retryButton != null) {
                return new ActivityCoverBinding((ViewFlipper) view, container, retryButton);
            }
        }
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }
}
