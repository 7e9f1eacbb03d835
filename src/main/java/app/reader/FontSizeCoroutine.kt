/*
 * Sets the web view's --USER__fontSize style property from the shared IntRef, together with
 * freshly loaded user preferences.
 */
package app.reader

import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.calvano.digital.library.mobile.android.readium2.epub.UserSettings
import com.calvano.digital.library.mobile.android.readium2.libs.navigator.R2BasicWebView
import kotlin.jvm.internal.Ref
import com.calvano.digital.library.mobile.android.readium2.libs.navigator.epub.R2EpubActivity
import kotlin.reflect.g0_2

suspend fun applyFontSize(webView: R2BasicWebView, fontSizeRef: Ref.IntRef) {
    // isPreview is false when the activity is not an R2EpubActivity, and publication must be
    // non-null or !! throws.
    val settings = UserSettings.loader.loadPreferences(
        (webView.activity as? R2EpubActivity)?.isPreview == true, g0_2.isFixedLayout(webView.publication!!), webView.epubContentProvider.productId, ProductShort_OLD.Format.ePub
    )
    // Example: element 120 gives "120.0%".
    webView.applyStyleProperty("--USER__fontSize", "${fontSizeRef.element}.0%", settings)
}
