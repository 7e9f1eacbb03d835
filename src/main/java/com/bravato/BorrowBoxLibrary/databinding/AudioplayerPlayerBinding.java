/*
 * Holds the player page's root layout, its controller view and its cover view, giving each of the
 * two child views two field names; it has no lookup of its own, so its builder must pass views
 * already found.
 */
package com.bravato.BorrowBoxLibrary.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.calvano.digital.library.mobile.android.gui.common.coverView.CoverView;
import com.calvano.digital.library.mobile.android.player.view.AudioPlayerControllerView;

/**
 * Views of audioplayer_player, the player page with cover and controls; built by AudioplayerPlayerInflater. controllerView and coverView are the names the player fragment uses.
 */
public final class AudioplayerPlayerBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final AudioPlayerControllerView audioPlayerController;
    public final CoverView coverImageview;
    public final AudioPlayerControllerView controllerView;
    public final CoverView coverView;

    public AudioplayerPlayerBinding(ConstraintLayout rootView, AudioPlayerControllerView audioPlayerController, CoverView coverImageview) {
        this.rootView = rootView;
        this.audioPlayerController = audioPlayerController;
        this.coverImageview = coverImageview;
        // controllerView and coverView get the same objects as audioPlayerController and
        // coverImageview, so code using either name acts on one view, and a null argument makes
        // both names null.
        this.controllerView = audioPlayerController;
        this.coverView = coverImageview;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
