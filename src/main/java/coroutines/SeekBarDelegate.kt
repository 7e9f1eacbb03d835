package coroutines

/** Receives the player seek bar's drag preview and the seek the user let go at. */
interface SeekBarDelegate {
    fun onSeekProgressChanged(trackIndex: Int, progressInTrack: Long)

    fun seekTo(trackIndex: Int, progressInTrack: Long)

    fun seekToTrack(trackIndex: Int, progressInTrack: Long)
}
