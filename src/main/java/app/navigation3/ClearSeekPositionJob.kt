/*
 * A coroutine block that reports the controller's current seekProgress to its progress listener as
 * a completed seek, then resets seekProgress.
 */
package app.navigation3

import android.widget.SeekBar
import com.calvano.digital.library.mobile.android.readium2.views.BottomControllerView
import kotlinx.coroutines.CoroutineScope

// Reports the final seek position, then clears it.
class ClearSeekPositionJob(
    private val controllerView: BottomControllerView,
    private val seekBar: SeekBar
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        controllerView.onProgressListener?.report(
            SeekBarComplete(seekBar, controllerView.seekProgress)
        )
        // The reset comes after the report so the listener reads the value first, and it runs even
        // when no listener is set.
        controllerView.seekProgress = -1
    }
}
