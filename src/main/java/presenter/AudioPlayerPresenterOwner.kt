package presenter

import app.audio.AudioPlayerController

/**
 * A host of the player fragments that owns the controller of the open audiobook; null until the
 * book is loaded.
 */
interface AudioPlayerPresenterOwner {
    val presenter: AudioPlayerController?
}
