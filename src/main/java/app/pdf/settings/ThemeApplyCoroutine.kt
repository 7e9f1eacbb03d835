package app.pdf.settings

import app.settings.dao.RoomSettingsStore
import app.settings.model.ReaderSettingsModel
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.calvano.digital.library.mobile.android.pdf.view.PdfUserSettings

/**
 * Saves the given settings for PDF, and saves them again under the "DEFAULT" id when the book is
 * neither local nor ready.
 */
class ThemeApplyCoroutine(
    private val settings: PdfUserSettings,
    private val key: ReaderSettingsModel
) {

    suspend fun run() {
        (settings.settingsStore as RoomSettingsStore).saveSettings(key, ProductShort_OLD.Format.PDF)

        // The first save always happens; a book neither local nor ready also gets the same
        // settings stored under the "DEFAULT" id.
        if (!settings.isLocal && !settings.ready) {
            (settings.settingsStore as RoomSettingsStore).saveSettings(
                ReaderSettingsModel.`copy$default`(key, "DEFAULT"),
                ProductShort_OLD.Format.PDF
            )
        }
    }
}
