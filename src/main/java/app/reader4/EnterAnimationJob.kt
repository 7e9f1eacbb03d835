package app.reader4

import com.calvano.digital.library.mobile.android.readium2.EpubActivity
import kotlinx.coroutines.delay

class EnterAnimationJob(private val activity: EpubActivity) {

    suspend fun run() {
        // onEnterAnimationComplete is called only after delay(500L) returns.
        delay(500L)
        activity.onEnterAnimationComplete()
    }
}
