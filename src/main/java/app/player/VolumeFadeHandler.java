/*
 * Drives a PreviewMediaPlayer through handler messages chosen by what: 0 requests audio focus and
 * then starts playback, 1 fades out, 2 fades in, and 3 refreshes progress. Each fade reschedules
 * itself every 10 ms. Fades share the volume field, which starts at full volume. The player is
 * held through a weak reference that every step re-reads, so a collected player is skipped rather
 * than kept alive.
 */
package app.player;

import kotlin.jvm.internal.Intrinsics;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;

import com.calvano.digital.library.mobile.android.gui.titledetails.PreviewMediaPlayer;

import app.analytics.AudioFocusManager;

import java.lang.ref.WeakReference;

public final class VolumeFadeHandler extends Handler {
    public final WeakReference<PreviewMediaPlayer> playerRef;
    /**
     * Shared across messages, so a fade continues from whatever value the last step left.
     */
    public float volume;

    public VolumeFadeHandler(WeakReference<PreviewMediaPlayer> weakReference) {
        this.playerRef = weakReference;
        this.volume = 1.0f;
    }

    @Override
    public void handleMessage(Message message) {
        Intrinsics.checkNotNullParameter(message, "msg");
        MediaPlayer mediaPlayer;
        switch (message.what) {
            case 0:
                PreviewMediaPlayer previewMediaPlayer = this.playerRef.get();
                if (previewMediaPlayer != null) {
                    AudioFocusManager audioFocusObserver = previewMediaPlayer.audioFocusObserver;
                    if (audioFocusObserver == null) {
                        // Throws, before playback starts, if the player's audio focus observer was
                        // never set.
                        Intrinsics.throwUninitializedPropertyAccessException("audioFocusObserver");
                        throw null;
                    }
                    audioFocusObserver.requestFocus();
                }
                previewMediaPlayer = this.playerRef.get();
                if (previewMediaPlayer != null) {
                    mediaPlayer = previewMediaPlayer.mediaPlayer;
                    if (mediaPlayer != null) {
                        mediaPlayer.start();
                        return;
                    }
                    return;
                }
                return;
            case 1:
                // Fades out in steps of 0.05. From 1.0 it takes roughly 16 steps, about 160 ms, to
                // reach 0.2, where the volume clamps and the player pauses.
                this.volume -= 0.05f;
                if (this.volume > 0.2f) {
                    sendEmptyMessageDelayed(1, 10);
                } else {
                    this.volume = 0.2f;
                    previewMediaPlayer = this.playerRef.get();
                    if (previewMediaPlayer != null) {
                        mediaPlayer = previewMediaPlayer.mediaPlayer;
                        if (mediaPlayer != null) {
                            mediaPlayer.pause();
                        }
                    }
                }
                previewMediaPlayer = this.playerRef.get();
                if (previewMediaPlayer != null) {
                    // Applied on every step, including the final clamped 0.2 after pausing.
                    float f = this.volume;
                    mediaPlayer = previewMediaPlayer.mediaPlayer;
                    if (mediaPlayer != null) {
                        mediaPlayer.setVolume(f, f);
                        return;
                    }
                    return;
                }
                return;
            case 2:
                // Fades in in steps of 0.01. From the 0.2 floor it takes about 80 steps, some 800
                // ms, to return to 1.0, where the volume clamps and rescheduling stops.
                this.volume += 0.01f;
                if (this.volume >= 1.0f) {
                    this.volume = 1.0f;
                } else {
                    sendEmptyMessageDelayed(2, 10);
                }
                previewMediaPlayer = this.playerRef.get();
                if (previewMediaPlayer != null) {
                    float f2 = this.volume;
                    mediaPlayer = previewMediaPlayer.mediaPlayer;
                    if (mediaPlayer != null) {
                        mediaPlayer.setVolume(f2, f2);
                        return;
                    }
                    return;
                }
                return;
            case 3:
                PreviewMediaPlayer previewMediaPlayer2 = this.playerRef.get();
                if (previewMediaPlayer2 != null) {
                    // Message 3 only refreshes progress, and any other what value is ignored.
                    previewMediaPlayer2.updateProgress();
                    return;
                }
                return;
            default:
                return;
        }
    }
}
