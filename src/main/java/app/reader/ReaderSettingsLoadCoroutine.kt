/*
 * Loads the stored user preferences for the activity's book and passes them to the counting web
 * view as a reader configuration change.
 */
package app.reader

import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.calvano.digital.library.mobile.android.readium2.EpubActivity
import com.calvano.digital.library.mobile.android.readium2.epub.UserSettings
import com.calvano.digital.library.mobile.android.readium2.libs.navigator.R2CountingWebView
import kotlin.reflect.g0_2

suspend fun loadReaderSettings(activity: EpubActivity, webView: R2CountingWebView) {
    // The publication must already be set, or !! throws.
    val settings = UserSettings.loader.loadPreferences(
        activity.isPreview, g0_2.isFixedLayout(webView.publication!!), activity.bookId, ProductShort_OLD.Format.ePub
    )
    webView.onReaderConfigChanged(settings)
}
