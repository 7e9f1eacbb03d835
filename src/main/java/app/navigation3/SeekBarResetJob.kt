/*
 * A coroutine block that sends the current seekProgress as a completed seek to the listener, if
 * one is set, and then sets it to -1.
 */
package app.navigation3

import android.widget.SeekBar
import com.calvano.digital.library.mobile.android.readium2.views.BottomControllerView
import kotlinx.coroutines.CoroutineScope

// Reports the final seek position, then clears it.
class SeekBarResetJob(
    private val controllerView: BottomControllerView,
    private val seekBar: SeekBar
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        controllerView.onProgressListener?.report(
            SeekBarComplete(seekBar, controllerView.seekProgress)
        )
        // This runs after the report so the listener sees the final value first.
        controllerView.seekProgress = -1
    }
}
