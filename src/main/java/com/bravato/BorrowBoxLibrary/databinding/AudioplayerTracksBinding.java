/*
 * Inflates or binds the track list layout, whose root is a FrameLayout, and keeps its one required
 * child, the AudioPlayerRecyclerView. inflate loads the layout and hands the root to bind, which
 * does the lookup and throws if the list is absent.
 */
package com.bravato.BorrowBoxLibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bravato.BorrowBoxLibrary.R;
import com.calvano.digital.library.mobile.android.player.view.AudioPlayerRecyclerView;

/**
 * Views of audioplayer_tracks, the track list page; built by AudioPlayerTracksInflater.
 */
public final class AudioplayerTracksBinding implements ViewBinding {
    public final FrameLayout rootView;
    public final AudioPlayerRecyclerView audioPlayerRecyclerView;

    public AudioplayerTracksBinding(FrameLayout rootView, AudioPlayerRecyclerView audioPlayerRecyclerView) {
        this.rootView = rootView;
        this.audioPlayerRecyclerView = audioPlayerRecyclerView;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Passes a null parent, so the inflated root gets no LayoutParams from a parent and comes back
     * detached.
     */
    public static AudioplayerTracksBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static AudioplayerTracksBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Always inflated with attachToRoot false and added by hand afterwards; parent here only
        // supplies LayoutParams, and it must be non-null whenever attachToParent is true, or
        // addView throws a NullPointerException.
        View root = inflater.inflate(R.layout.audioplayer_tracks, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first view the layout lacks. */
    public static AudioplayerTracksBinding bind(View view) {
        int id;
        id = R.id.audioPlayerRecyclerView;
        AudioPlayerRecyclerView audioPlayerRecyclerView = ViewBindings.findChildViewById(view, id);
        if (audioPlayerRecyclerView != null) {
            // The cast assumes the bound view is the layout's FrameLayout root; any other root
            // class throws ClassCastException.
            return new AudioplayerTracksBinding((FrameLayout) view, audioPlayerRecyclerView);
        }
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }
}
