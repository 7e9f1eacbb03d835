package app.playback;

import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.Player;

/**
 * Handler for player events. handleEvents and handlePlayingChanged take a continuation and return
 * Object.
 */
public interface PlaybackEventHandler {
    Object handleEvents(Player player, Player.Events events, kotlin.coroutines.Continuation continuation);

    Object handlePlayingChanged(boolean isPlaying, kotlin.coroutines.Continuation continuation);

    kotlin.a0_2 onMediaMetadataChanged(MediaMetadata mediaMetadata);

    kotlin.a0_2 seekItem(MediaItem mediaItem, long position);
}
