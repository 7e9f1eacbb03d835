/*
 * Serves the seek bars of two players from one class, chosen by kind: 0 drives a
 * PreviewMediaPlayer and any other value an AudioPlayerControllerView. For the preview player,
 * user drags only record the position, and the seek happens on release. For the controller view,
 * every user change launches a sync coroutine. Touch start does nothing beyond the non-null check.
 */
package app.player;

import kotlin.jvm.internal.Intrinsics;
import android.media.MediaPlayer;
import android.widget.SeekBar;

import androidx.lifecycle.LifecycleCoroutineScope;

import com.calvano.digital.library.mobile.android.gui.titledetails.PreviewMediaPlayer;
import com.calvano.digital.library.mobile.android.player.view.AudioPlayerControllerView;

import app.coroutines2.SeekBarSyncCoroutineKt;

public final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    /**
     * Picks the target type. The casts in the callbacks throw ClassCastException when target does
     * not match it.
     */
    public final int kind;
    public final Object target;

    public SeekBarListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (kind) {
            case 0: { // PreviewMediaPlayer
                Intrinsics.checkNotNullParameter(seekBar, "seekBar");
                // Progress set from code rather than by the user is ignored, so programmatic
                // updates never record a seek.
                if (fromUser) {
                    ((PreviewMediaPlayer) target).seekPosition = progress;
                }
                break;
            }
            default: {  // AudioPlayerControllerView
                Intrinsics.checkNotNullParameter(seekBar, "seekBar");
                if (fromUser) {
                    var target = (AudioPlayerControllerView) this.target;
                    LifecycleCoroutineScope scope = target.getScope();
                    if (scope != null) {
                        // Runs syncSeekBar in the view's lifecycle scope once it is resumed. With
                        // no scope, the change is dropped.
                        scope.launchWhenResumed((s, continuation) -> SeekBarSyncCoroutineKt.syncSeekBar(
                                        seekBar, target, progress, continuation)
                        );
                    }
                }
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        switch (kind) {
            case 0: {
                Intrinsics.checkNotNullParameter(seekBar, "seekBar");
                break;
            }
            default: {
                Intrinsics.checkNotNullParameter(seekBar, "seekBar");
            }
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        switch (kind) {
            case 0: {
                Intrinsics.checkNotNullParameter(seekBar, "seekBar");
                PreviewMediaPlayer previewPlayer = (PreviewMediaPlayer) this.target;
                MediaPlayer mediaPlayer = previewPlayer.mediaPlayer;
                // Without a MediaPlayer, the recorded seekPosition is kept but not applied.
                if (mediaPlayer != null) {
                    mediaPlayer.seekTo(previewPlayer.seekPosition);
                    previewPlayer.updateProgress();
                }
                break;
            }
            default: {
                Intrinsics.checkNotNullParameter(seekBar, "seekBar");
            }
        }
    }
}
