package app.reader

import com.calvano.digital.library.mobile.android.readium2.libs.navigator.R2BasicWebView
import kotlin.reflect.jvm.internal.impl.protobuf.h0_2

/**
 * Waits one second, then reloads the view and notifies its listener.
 */
class ReloadAfterDelay(private val view: R2BasicWebView) {

    suspend fun run() {
        h0_2.E(1000L)
        view.reload()
        // The reload happens even when no listener is set.
        view.listener?.onSelectionCleared()
    }
}
