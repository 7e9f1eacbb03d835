/*
 * Converts the start position to whole seconds and seeks each listener to the current media item.
 */
package app.playback

suspend fun positionSyncJob(holder: MediaControllerHolder, startPosition: Long) {
    for (handler in holder.listeners as List<PlaybackEventHandler>) {
        val positionSeconds = startPosition / 1000L
        val controller = holder.getMediaController()
        val item = controller?.currentMediaItem
        // If there is no controller or no current item, this returns before the remaining handlers
        // are notified.
        handler.seekItem(item ?: return, positionSeconds)
    }
}
