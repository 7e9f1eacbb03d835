/*
 * Holds the three views of an audio preview player, current time, seek bar and remaining time,
 * with their RelativeLayout root. The constructor only stores what it is given, and getRoot
 * returns that root typed as View.
 */
package com.bravato.BorrowBoxLibrary.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Views of preview_media_player: elapsed time, scrub bar and remaining time of an audio preview.
 * Built by PreviewMediaPlayerInflater.
 */
public final class PreviewMediaPlayerBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView currentTime;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final TextView remainingTime;

  public PreviewMediaPlayerBinding(@NonNull RelativeLayout rootView, @NonNull TextView currentTime,
      @NonNull SeekBar seekBar, @NonNull TextView remainingTime) {
    this.rootView = rootView;
    this.currentTime = currentTime;
    this.seekBar = seekBar;
    this.remainingTime = remainingTime;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
