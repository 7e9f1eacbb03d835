package com.pspdfkit.internal.audio

/**
 * States of a sound annotation's recording or playback.
 */
internal enum class SoundAnnotationState {
    /** The annotation exists but is not currently recording or playing. */
    STOPPED,

    /** The annotation exists and we are recording to that annotation. */
    RECORDING,

    /** The recording is paused. */
    RECORDING_PAUSED,

    /** The audio of an existing annotation is being played. */
    PLAYING,

    /** The audio of an existing annotation is paused. */
    PLAYING_PAUSED,
}
