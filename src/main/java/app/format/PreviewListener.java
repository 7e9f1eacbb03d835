package app.format;

import app.player.PlayerState;

/**
 * Told when the preview player changes state, so the preview button can follow it.
 */
public interface PreviewListener {

    void onPlayerStateChanged(PlayerState state);
}
