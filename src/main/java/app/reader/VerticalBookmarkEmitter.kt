/*
 * Emits the view's verticalBookmarkPositionReached value into the activity's
 * bookmarkPositionReachedFlow. Nothing is emitted when the activity is not an EpubActivity or the
 * flow is null.
 */
package app.reader

import com.calvano.digital.library.mobile.android.readium2.EpubActivity
import com.calvano.digital.library.mobile.android.readium2.libs.navigator.R2WebView

class VerticalBookmarkEmitter(private val view: R2WebView) {

    suspend fun emit() {
        val activity = view.activity as? EpubActivity
        activity?.bookmarkPositionReachedFlow?.emit(view.verticalBookmarkPositionReached)
    }
}
