/*
 * Sets the seek bar's progress from the listener fragment. The position becomes a fraction of the
 * bar's maximum, is passed to adjustVolume, and the result becomes the new progress; without a
 * listener the progress stays unchanged.
 */
package app.coroutines2

import android.widget.SeekBar
import com.calvano.digital.library.mobile.android.player.ui.AudioPlayerFragment
import com.calvano.digital.library.mobile.android.player.view.AudioPlayerControllerView

suspend fun syncSeekBar(bar: SeekBar, view: AudioPlayerControllerView, position: Int) {
    val listener = view.listener
    // For example, position 50 with max 200 passes 0.25. A max of 0 yields Infinity or NaN instead
    // of throwing, because the division is done in float.
    bar.progress = if (listener != null) {
        bar.max.let { max ->
            (position.toFloat() / max).let {
                val fragment = listener as AudioPlayerFragment
                fragment.adjustVolume(it)
            }
        }
    } else {
        bar.progress
    }
}
