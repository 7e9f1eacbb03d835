package app.reader

import com.calvano.digital.library.mobile.android.readium2.libs.navigator.epub.R2EpubActivity
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.calvano.digital.library.mobile.android.readium2.epub.UserSettings
import com.calvano.digital.library.mobile.android.readium2.libs.navigator.R2BasicWebView
import com.calvano.digital.library.mobile.android.readium2.libs.navigator.R2CountingWebView
import com.google.android.gms.dynamite.g_2
import kotlin.reflect.g0_2

/**
 * Loads the reading preferences and passes the view id and a hash of the
 * resulting configuration to the page's AutoViewport.calcDimensions function.
 */
class ViewportCalculator(private val view: R2BasicWebView) {

    suspend fun calculate() {
        val loader = UserSettings.loader
        // Uses the same inputs as the font-size load: a reader that is not a preview counts as false, and a
        // null publication throws.
        val preferences = loader.loadPreferences(
            (view.activity as? R2EpubActivity)?.isPreview == true,
            g0_2.isFixedLayout(view.publication!!),
            view.epubContentProvider.productId,
            ProductShort_OLD.Format.ePub
        )

        val computor = R2CountingWebView.countingFlow
        // The script gets only the hashCode of the configuration as a string, so equal
        // configurations always produce the same argument. The null callback means no result is
        // read back.
        view.evaluateJavascript(
            "AutoViewport.calcDimensions(\"${view.myId}\", \"${
                g_2.readerConfiguration(
                    preferences,
                    view.context
                ).hashCode()
            }\");",
            null
        )
    }
}
