/*
 * Loads the given track into the controller's activity with the true flag, and does nothing when
 * there is no activity.
 */
package app.audio

import com.calvano.digital.library.mobile.android.the_kraken.data.Track

suspend fun AudioPlayerController.playTrack(track: Track) {
    getActivity()?.loadTrack(track, true)
}
