/*
 * Passes the controller's current audio book to promptDownloadIfNeeded.
 */
package app.audio

private suspend fun AudioPlayerController.loadAudioBook() {
    val audioBook = this.audioBook
    promptDownloadIfNeeded(audioBook)
}
