/*
 * Pairs a ConstraintLayout root with the AudioPlayerRecyclerView it contains, both passed in by
 * the caller and stored unchanged. Nothing here inflates or looks up views, so the caller supplies
 * the matching widgets.
 */
package com.bravato.BorrowBoxLibrary.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.calvano.digital.library.mobile.android.player.view.AudioPlayerRecyclerView;

public final class AudioPlayerListBinding implements ViewBinding {
    public final AudioPlayerRecyclerView audioPlayerRecyclerView;
    public final ConstraintLayout rootView;

    public AudioPlayerListBinding(ConstraintLayout constraintLayout, AudioPlayerRecyclerView audioPlayerRecyclerView2) {
        this.rootView = constraintLayout;
        this.audioPlayerRecyclerView = audioPlayerRecyclerView2;
    }

    @Override // androidx.viewbinding.ViewBinding
    public View getRoot() {
        return this.rootView;
    }
}
