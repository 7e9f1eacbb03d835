/*
 * Refreshes the presenter's book; a null binding, view or presenter skips it.
 */
package app.player2

import com.calvano.digital.library.mobile.android.player.ui.AudioPlayerFragment

fun resumePresenter(fragment: AudioPlayerFragment) {
    fragment.binding?.controllerView?.presenter?.refreshAudioBook()
}
