package app.navigation3

import android.widget.SeekBar
import com.calvano.digital.library.mobile.android.readium2.views.BottomControllerView
import kotlinx.coroutines.CoroutineScope

// Reports a UI-only seek update, then hands the partial update to the key handler.
class SeekBarUpdateJob(
    private val controllerView: BottomControllerView,
    private val seekBar: SeekBar,
    private val progress: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        controllerView.onProgressListener?.report(SeekBarUiOnly(seekBar, progress))
        // The UI-only report always goes out first; the partial report is handed to
        // keyHandler.measureSuspend with 50L.
        controllerView.keyHandler.measureSuspend(50L, (DelayedSeekUpdate(controllerView, seekBar, progress) as Any) as Function1<Any?, Any?>)
    }
}
