/*
 * Loads the book's PDF preferences, posts them on the EventBus as the INITIAL section, and then
 * applies the brightness on the main thread.
 */
package app.pdf.settings

import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.calvano.digital.library.mobile.android.pdf.view.PdfUserSettings
import com.calvano.digital.library.mobile.android.readium2.epub.UserSettings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus

/**
 * Loads settings from the store, posts the initial section state and applies the brightness on
 * the main thread.
 */
class SettingsLoader(private val settings: PdfUserSettings) {

    suspend fun run() {
        // This replaces userProperties, which both the post and BrightnessApplier read, so it must
        // come first.
        settings.userProperties = UserSettings.loader.loadPreferences(
            settings.isLocal,
            true,
            settings.bookId,
            ProductShort_OLD.Format.PDF
        )

        EventBus.getDefault()
            .post(SettingsSectionState(SettingsSection.INITIAL, settings.userProperties))

        // BrightnessApplier changes window attributes, so it runs on Dispatchers.Main.
        withContext(Dispatchers.Main) {
            BrightnessApplier(settings).run()
        }
    }
}
