/*
 * Releasing hands the holder to MediaControllerHolder.restartJob.
 */
package app.playback

fun MediaControllerHolder.releaseDispatch() {
    val mediaControllerHolder: MediaControllerHolder = this
    MediaControllerHolder.restartJob(mediaControllerHolder)
}
