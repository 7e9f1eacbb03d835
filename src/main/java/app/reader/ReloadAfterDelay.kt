package app.reader

import com.calvano.digital.library.mobile.android.readium2.libs.navigator.R2BasicWebView
import kotlinx.coroutines.delay
import com.calvano.digital.library.mobile.android.readium2.libs.navigator.epub.R2EpubActivity

/**
 * Waits one second, then reloads the view and notifies its listener.
 */
class ReloadAfterDelay(private val view: R2BasicWebView) {

    suspend fun run() {
        delay(1000L)
        view.reload()
        // The reload happens even when no listener is set.
        (view.listener as? R2EpubActivity)?.onSelectionCleared()
    }
}
