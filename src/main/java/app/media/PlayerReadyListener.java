/*
 * Player listener that runs its callback each time the playback state becomes STATE_READY. It
 * never unregisters itself, so it fires again on every later transition to ready.
 */
package app.media;

import androidx.media3.common.Player;

import app.log.AppLog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PlayerReadyListener implements Player.Listener {
    public PlayerReadyListener(final Function0<Unit> onReady) {
        this.onReady = onReady;
    }

    @Override
    public final void onPlaybackStateChanged(int playbackState) {
        if (playbackState == Player.STATE_READY) {
            AppLog.logDebugWithTag("MediaController", "prepareAndPlay; STATE_READY");
            onReady.invoke();
        }
    }

    public final Function0<Unit> onReady;
}
