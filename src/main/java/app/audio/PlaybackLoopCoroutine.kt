/*
 * Makes one call to checkPlaybackAvailability, with no loop.
 */
package app.audio

private suspend fun AudioPlayerController.playbackLoop() {
    checkPlaybackAvailability()
}
