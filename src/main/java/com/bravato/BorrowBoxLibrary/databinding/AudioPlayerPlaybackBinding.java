package com.bravato.BorrowBoxLibrary.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Root of audio_player_playback, the playback controls page of the audio player controller flipper; variant tells which inflate path built it.
 */
public final class AudioPlayerPlaybackBinding implements ViewBinding {
    public final int variant;
    public final ConstraintLayout rootView;

    public AudioPlayerPlaybackBinding(ConstraintLayout rootView, int variant) {
        this.variant = variant;
        this.rootView = rootView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
