/*
 * Acts as a suspend block that switches the picker fragment to the language at a given index. An
 * out-of-range index or the current language does nothing. Otherwise it stores the new language,
 * shows a downloading dialog and starts a translation download; DownloadResultCallback closes the
 * dialog and then either reloads the content or shows an error.
 */
package app.language

import kotlinx.coroutines.CoroutineScope
import app.dialog.LoadingDialog
import app.reader4.EpubIntents
import com.calvano.digital.library.mobile.android.readium2.EpubActivity
import com.bravato.BorrowBoxLibrary.R
import download.MediaTranslationLoader
import com.calvano.digital.library.mobile.android.the_kraken.data.PrintMedia

class LanguageSwitchContinuation(
    private val languageIndex: Int,
    private val owner: LanguagePickerFragment
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = switchLanguage()

    suspend fun switchLanguage() {
        if (languageIndex >= 0 && languageIndex < owner.supportedLanguages.size) {
            if (owner.supportedLanguages[languageIndex] != owner.language) {
                // The fragment's language is updated before the download starts, so it is already
                // changed while the task is still running.
                owner.language = owner.supportedLanguages[languageIndex]
                val theme = EpubActivity.currentEpubTheme
                val style = if (EpubIntents.isNightMode()) R.style.CalvanoReader_Dialog_Dark else R.style.CalvanoReader_Dialog
                val progressDialog = LoadingDialog(owner.requireContext(), R.string.downloading, style, 0)
                progressDialog.show()
                MediaTranslationLoader.download(owner.printMedia as PrintMedia, owner.url, owner.language, DownloadResultCallback(progressDialog, owner, style))
            }
        }
    }
}
