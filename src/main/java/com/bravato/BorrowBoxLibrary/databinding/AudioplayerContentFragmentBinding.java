/*
 * Binds the audio player's content page. Inflate builds the tree from audioplayer_content_fragment
 * and hands it to bind. Bind needs three children, looked up in order: the toolbar, the tab layout
 * and the page placeholder. It returns them together with the LinearLayout root, and a layout
 * lacking any of the three fails with an exception naming the first one missing.
 */
package com.bravato.BorrowBoxLibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bravato.BorrowBoxLibrary.R;
import com.google.android.material.tabs.TabLayout;

/**
 * Views of audioplayer_content_fragment: toolbar, tabs (player, details, more from) and the page container.
 */
public final class AudioplayerContentFragmentBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final Toolbar toolbar;
    public final TabLayout tabLayout;
    public final FrameLayout audioPlayerPlaceholder;

    public AudioplayerContentFragmentBinding(LinearLayout rootView, Toolbar toolbar, TabLayout tabLayout, FrameLayout audioPlayerPlaceholder) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.tabLayout = tabLayout;
        this.audioPlayerPlaceholder = audioPlayerPlaceholder;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static AudioplayerContentFragmentBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static AudioplayerContentFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToParent false so the call yields the layout root rather than the
        // parent; adding it to the parent is done by hand and only when asked.
        View root = inflater.inflate(R.layout.audioplayer_content_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first view the layout lacks. */
    public static AudioplayerContentFragmentBinding bind(View view) {
        // id records the lookup in progress, so the exception can name the view that was missing.
        // For example, with no tab layout, id is R.id.tabLayout when the chain falls through and
        // the placeholder is never looked up.
        int id;
        id = R.id.toolbar;
        Toolbar toolbar = ViewBindings.findChildViewById(view, id);
        if (toolbar != null) {
            id = R.id.tabLayout;
            TabLayout tabLayout = ViewBindings.findChildViewById(view, id);
            if (tabLayout != null) {
                id = R.id.audioPlayerPlaceholder;
                FrameLayout audioPlayerPlaceholder = ViewBindings.findChildViewById(view, id);
                if (audioPlayerPlaceholder != null) {
                    // The cast assumes the layout's root element is a LinearLayout; another root
                    // type throws ClassCastException here instead.
                    return new AudioplayerContentFragmentBinding((LinearLayout) view, toolbar, tabLayout, audioPlayerPlaceholder);
                }
            }
        }
        // Reached only after a null lookup; getResourceName turns the recorded id into the full
        // resource name shown in the message.
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }
}
