/*
 * Loads the saved reader settings for the web view's book and passes ten of them, one at a time,
 * to R2BasicWebView.onUserPropertyChanged. The load is keyed on four values: whether the hosting
 * activity is in preview, whether g0_2 reports a fixed layout, the product id, and the ePub
 * format. Each later call receives the single property looked up by name together with the whole
 * settings state.
 */
package app.reader

import com.calvano.digital.library.mobile.android.readium2.libs.navigator.epub.R2EpubActivity
import app.epub.SettingsState
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.calvano.digital.library.mobile.android.readium2.epub.UserSettings
import com.calvano.digital.library.mobile.android.readium2.libs.navigator.R2BasicWebView
import kotlin.reflect.g0_2

class AppearanceSettingsLoader(
    private val webView: R2BasicWebView
) {
    suspend fun loadAppearance() {
        // The preview flag is false when the activity is not an R2EpubActivity, and publication
        // must be non-null here or the call throws.
        val settings: SettingsState = UserSettings.loader.loadPreferences(
            (webView.activity as? R2EpubActivity)?.isPreview == true,
            g0_2.isFixedLayout(webView.publication!!),
            webView.epubContentProvider.productId,
            ProductShort_OLD.Format.ePub
        )
        // Properties are applied in the order written: font family, font override, appearance and
        // size, then alignment, columns, margins and spacing.
        R2BasicWebView.onUserPropertyChanged(webView, 
            settings.getByRef("fontFamily"),
            settings
        )
        R2BasicWebView.onUserPropertyChanged(webView, 
            settings.getByRef("fontOverride"),
            settings
        )
        R2BasicWebView.onUserPropertyChanged(webView, 
            settings.getByRef("appearance"),
            settings
        )
        R2BasicWebView.onUserPropertyChanged(webView, 
            settings.getByRef("fontSize"),
            settings
        )

        R2BasicWebView.onUserPropertyChanged(webView, 
            settings.getByRef("textAlign"),
            settings
        )
        R2BasicWebView.onUserPropertyChanged(webView, 
            settings.getByRef("colCount"),
            settings
        )
        R2BasicWebView.onUserPropertyChanged(webView, 
            settings.getByRef("pageMargins"),
            settings
        )
        R2BasicWebView.onUserPropertyChanged(webView, 
            settings.getByRef("wordSpacing"),
            settings
        )
        R2BasicWebView.onUserPropertyChanged(webView, 
            settings.getByRef("letterSpacing"),
            settings
        )
        R2BasicWebView.onUserPropertyChanged(webView, 
            settings.getByRef("lineHeight"),
            settings
        )
    }
}
