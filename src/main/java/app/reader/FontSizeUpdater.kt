package app.reader

import com.calvano.digital.library.mobile.android.readium2.libs.navigator.epub.R2EpubActivity
import app.log.AppLog
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.calvano.digital.library.mobile.android.readium2.epub.UserSettings
import com.calvano.digital.library.mobile.android.readium2.libs.navigator.R2BasicWebView
import kotlin.reflect.g0_2

/**
 * Loads the user's reading settings and applies their font-size percentage to the view.
 * Does nothing while the view has no listener.
 */
class FontSizeUpdater(private val view: R2BasicWebView) {
    
    suspend fun update() {
        // Without a listener the settings are not loaded at all.
        if (view.listener == null) return
        val loader = UserSettings.loader
        val state = loader.loadSettings(
            (view.activity as? R2EpubActivity)?.isPreview == true,
            g0_2.isFixedLayout(view.publication!!),
            view.epubContentProvider.productId,
            ProductShort_OLD.Format.ePub
        )
        // A null state leaves the current font size unchanged.
        state?.let {
            view.fontSize = it.fontSize
            AppLog.logDebugWithTag("READER.FontSize", "Current Font Size: ${view.fontSize}%")
        }
    }
}
