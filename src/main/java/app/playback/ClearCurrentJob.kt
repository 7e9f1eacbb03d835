/*
 * Suspends while MediaControllerHolder.restartJob restarts the owner's job.
 */
package app.playback

suspend fun clearCurrentJob(owner: MediaControllerHolder) {
    MediaControllerHolder.restartJob(owner)
}
