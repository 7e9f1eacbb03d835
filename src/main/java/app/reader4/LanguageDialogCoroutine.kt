/*
 * Offers the publication's supported translations in a language chooser dialog, styled dark or
 * light according to night mode. Translations are read only when a downloadable with a product id
 * exists. With no downloadable or product id, nothing is shown. An empty translation list shows an
 * error dialog instead.
 */
package app.reader4

import androidx.core.os.bundleOf
import com.calvano.digital.library.mobile.android.readium2.EpubActivity
import com.bravato.BorrowBoxLibrary.R
import app.content.EpubActivityHelper
import app.content.PageSelectionListener
import app.language.LanguageChooserDialogFragment

/**
 * Shows the translation language dialog, or an error dialog when there are no translations.
 */
class LanguageDialogCoroutine(private val activity: EpubActivity) {

    fun run() {
        val translations: Array<String>?

        // Mostrar diálogo de selección de idioma y continuar con la selección

        val downloadable = activity.downloadable
        // A missing downloadable or product id leaves translations null, so the let block below is
        // skipped entirely.
        translations = if (downloadable != null && downloadable.productId != null) {
            activity.downloadable?.supportedTranslations
        } else {
            null
        }

        translations?.let {

            val translationFontStyle = if (EpubIntents.isNightMode()) {
                R.style.CalvanoReader_Dialog_Dark
            } else {
                R.style.CalvanoReader_Dialog
            }

            val currentTranslations = activity.downloadable?.supportedTranslations
            if (currentTranslations != null && currentTranslations.isNotEmpty()) {
                val mselecclialog = PageSelectionListener(activity, translationFontStyle, translations)

                LanguageChooserDialogFragment().apply {
                    // No language is preselected, and the PageSelectionListener built above,
                    // holding the style and the list, is handed over as languageState.
                    arguments = bundleOf(Pair("KEY_LANGUAGES", translations), Pair("KEY_SELECTED_LANGUAGE", null))
                    languageState = mselecclialog
                }.show(activity.supportFragmentManager, "TAG_LANGUAGES_DIALOG")
            } else {
                EpubActivityHelper.showErrorDialog(activity, translationFontStyle)
            }
        }

    }

}
