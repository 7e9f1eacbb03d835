/*
 * Wraps a PreviewMediaPlayer as a no-argument function that forwards each call to previewClicked.
 */
package app.player

import com.calvano.digital.library.mobile.android.gui.titledetails.PreviewMediaPlayer

internal class PreviewClickAction(
    private val player: PreviewMediaPlayer
) : () -> Unit {
    override fun invoke() = player.previewClicked()
}
