package app.tracklist

/** Told how many tracks are selected for deletion, out of how many can be. */
interface TrackSelectionListener {
    fun onSelectionChanged(selected: Int, selectable: Int)
}
