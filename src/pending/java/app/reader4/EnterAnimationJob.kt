package app.reader4

import com.calvano.digital.library.mobile.android.readium2.EpubActivity
import kotlin.reflect.jvm.internal.impl.protobuf.h0_2

class EnterAnimationJob(private val activity: EpubActivity) {

    suspend fun run() {
        // onEnterAnimationComplete is called only after h0_2.E(500L) returns.
        h0_2.E(500L)
        activity.onEnterAnimationComplete()
    }
}
