package app.reader

import app.epub.SettingsState
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.calvano.digital.library.mobile.android.readium2.epub.UserSettings
import com.calvano.digital.library.mobile.android.readium2.libs.navigator.R2BasicWebView
import kotlin.reflect.g0_2

class AppearanceSettingsLoader(
    private val webView: R2BasicWebView
) {
    suspend fun loadAppearance() {
        // A null isPreview counts as false. The publication must be set or !! throws.
        val settings: SettingsState = UserSettings.loader.loadPreferences(
            webView.epubContentProvider.isPreview == true,
            g0_2.y(webView.publication!!),
            webView.epubContentProvider.productId,
            ProductShort_OLD.Format.ePub
        )
        // Each property is applied separately in this fixed order, from font family to line
        // height. Every call also gets the whole SettingsState.
        webView.applyUserProperty(
            settings.getProperty("fontFamily"),
            settings
        )
        webView.applyUserProperty(
            settings.getProperty("fontOverride"),
            settings
        )
        webView.applyUserProperty(
            settings.getProperty("appearance"),
            settings
        )
        webView.applyUserProperty(
            settings.getProperty("fontSize"),
            settings
        )

        webView.applyUserProperty(
            settings.getProperty("textAlign"),
            settings
        )
        webView.applyUserProperty(
            settings.getProperty("colCount"),
            settings
        )
        webView.applyUserProperty(
            settings.getProperty("pageMargins"),
            settings
        )
        webView.applyUserProperty(
            settings.getProperty("wordSpacing"),
            settings
        )
        webView.applyUserProperty(
            settings.getProperty("letterSpacing"),
            settings
        )
        webView.applyUserProperty(
            settings.getProperty("lineHeight"),
            settings
        )
    }
}
