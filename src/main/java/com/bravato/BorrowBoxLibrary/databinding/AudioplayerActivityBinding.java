/*
 * Binds the audio player screen. Inflate builds the view tree from audioplayer_activity and passes
 * it to bind. Bind needs only one child, the content container, and stores the CoordinatorLayout
 * root as both rootView and audioplayerActivityLayout.
 */
package com.bravato.BorrowBoxLibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bravato.BorrowBoxLibrary.R;

/**
 * Views of audioplayer_activity, the audio player screen.
 */
public final class AudioplayerActivityBinding implements ViewBinding {
    public final CoordinatorLayout rootView;
    public final FrameLayout audioplayerActivityContainer;
    public final CoordinatorLayout audioplayerActivityLayout;

    public AudioplayerActivityBinding(CoordinatorLayout rootView, FrameLayout audioplayerActivityContainer) {
        this.rootView = rootView;
        this.audioplayerActivityContainer = audioplayerActivityContainer;
        // audioplayerActivityLayout is the root itself, not a looked-up child, so both fields
        // point to the same view.
        this.audioplayerActivityLayout = rootView;
    }

    @Override
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    public static AudioplayerActivityBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static AudioplayerActivityBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so the inflater returns the layout root, not the parent; it is added
        // to the parent afterwards only when attachToParent is true.
        View root = inflater.inflate(R.layout.audioplayer_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first view the layout lacks. */
    public static AudioplayerActivityBinding bind(View view) {
        int id;
        id = R.id.audioplayerActivityContainer;
        FrameLayout audioplayerActivityContainer = ViewBindings.findChildViewById(view, id);
        if (audioplayerActivityContainer != null) {
            // The cast holds only while the layout's root element is a CoordinatorLayout.
            return new AudioplayerActivityBinding((CoordinatorLayout) view, audioplayerActivityContainer);
        }
        // Reached only when the container is missing; the message names it by its full resource
        // name.
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }
}
