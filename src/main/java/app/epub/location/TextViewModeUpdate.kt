package app.epub.location

import com.calvano.digital.library.mobile.android.readium2.libs.navigator.epub.R2EpubActivity
import com.calvano.digital.library.mobile.android.readium2.views.BottomControllerView

/**
 * Aplica el modo de vista de texto al controlador inferior.
 */
class TextViewModeUpdate(
    private val view: BottomControllerView,
    private val activity: R2EpubActivity
) {
    suspend fun execute() {
        // The mode is read on every call, so running this again keeps the controller matching the
        // activity.
        view.setTextViewMode(activity.isTextViewMode())
    }
}
