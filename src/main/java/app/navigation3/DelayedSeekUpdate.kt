package app.navigation3

import android.widget.SeekBar
import com.calvano.digital.library.mobile.android.readium2.views.BottomControllerView

// Reports a partial seek update; yields null when no listener is set.
class DelayedSeekUpdate(
    private val controllerView: BottomControllerView,
    private val seekBar: SeekBar,
    private val progress: Int
) : suspend () -> Unit? {
    override suspend fun invoke(): Unit? {
        // Returning null instead of Unit tells the caller that no listener was set and nothing was
        // reported.
        val listener = controllerView.onProgressListener ?: return null
        listener.report(SeekBarPartial(seekBar, progress))
        return Unit
    }
}
