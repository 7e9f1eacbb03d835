package app.tracklist

/** The track list a row belongs to; TrackListAdapter implements it. */
interface TrackListListener
