/*
 * Shows an external resource inside the reader's overlay frame. loadExternalLink sends TRANSLATION
 * links to loadMLPBookFragment and every other type to an ExternalResourceFragment configured
 * through its arguments bundle. Both paths make the overlay visible, then replace its content and
 * commit the transaction synchronously.
 */
package app.content

import android.net.Uri
import android.view.View
import android.widget.FrameLayout
import androidx.core.os.bundleOf
import app.epub.AppearanceSettings
import app.geofence.AppContextUtils
import app.language.LanguagePickerFragment
import app.reader.settings.AppearanceResource
import com.calvano.digital.library.mobile.android.readium2.epub.UserSettings
import com.calvano.digital.library.mobile.android.readium2.libs.navigator.epub.R2EpubActivity
import com.bravato.BorrowBoxLibrary.R
import kotlin.reflect.g0_2

suspend fun R2EpubActivity.loadExternalLink(resourceType: ContentType2, url: String, targetLanguage: String) {
    when (resourceType) {
        ContentType2.TRANSLATION -> loadMLPBookFragment(
            url, targetLanguage
        )
        else -> {
            // Make the overlay visible before committing the fragment into it.
            findViewById<FrameLayout>(R.id.externalLinkOverlay)?.visibility = View.VISIBLE
            // A null bookId becomes an empty string, so the bundle entry is always a String.
            val productId = bookId ?: ""
            supportFragmentManager
                .beginTransaction()
                .replace(R.id.externalLinkOverlay, ExternalResourceFragment().apply {
                    arguments = bundleOf(
                        "externalLinkExtra" to url,
                        "resourceTypeExtra" to resourceType.name,
                        "productId" to productId,
                        "useReaderThemeExtra" to true
                    )
                })
                .commitNowAllowingStateLoss()
        }
    }
}

suspend fun R2EpubActivity.loadMLPBookFragment(
    url: String,
    targetLanguage: String?,
) {
    // If there is no downloadable, URL or target language, the function returns before touching
    // the overlay, so nothing is shown.
    if (downloadable == null || url.isNullOrBlank() || targetLanguage.isNullOrBlank()) return
    val baseUrl = session().publication.baseUrl
    // A publication with no base URL also exits early, before the overlay is shown.
    if (baseUrl.isNullOrEmpty()) return
    val userSettings =
        UserSettings(bookId, this@loadMLPBookFragment, session().publication, isPreview)
    val publication = userSettings.publication
    userSettings.settingsUnavailable =
        g0_2.isFixedLayout(publication)
    // Properties must be loaded before the "appearance" lookup below reads them.
    userSettings.loadUserProperties()
    // If the stored property is not AppearanceSettings, or the themeItems entry is not
    // AppearanceResource, the cast throws.
    val background = UserSettings.themeItems[(userSettings.userProperties.getByRef("appearance") as AppearanceSettings).value] as AppearanceResource
    findViewById<FrameLayout>(R.id.externalLinkOverlay)?.visibility = View.VISIBLE
    val transaction = supportFragmentManager.beginTransaction()
    // If the downloadable has no translation list, the picker gets an empty array.
    val supportedLanguages = downloadable?.supportedTranslations ?: emptyArray()
    val fragment =
        LanguagePickerFragment.newInstance(
            this@loadMLPBookFragment.downloadable!!,
            url,
            targetLanguage,
            background,
            supportedLanguages
        )
    transaction.replace(R.id.externalLinkOverlay, fragment)
    transaction.commitNowAllowingStateLoss()
}
