/*
 * Hands the given book to the player fragment's controller presenter, doing nothing while the
 * fragment has no bound controller view.
 */
package app.player2

import com.calvano.digital.library.mobile.android.player.ui.AudioPlayerFragment
import com.calvano.digital.library.mobile.android.the_kraken.data.AudioBook

suspend fun syncAudioBook(
    fragment: AudioPlayerFragment,
    book: AudioBook,
) {
    val controllerView = fragment.binding?.controllerView

    if (controllerView != null) {
        controllerView.presenter.setAudioBook(book)
    }
}
