/*
 * Reports a large book once per book and may warn the reader about it. It stops early when there
 * is no book id or when formatDialogText reports the book as already handled. Otherwise it loads
 * the stored ePub preferences, reports the book with its font family and size, and shows the
 * activity's dialog only for a visible page whose font size is above 100. Any exception is
 * reported and swallowed.
 */
package app.reader4

import app.account.DialogDisplayUpdater
import app.epub.AppearanceSettings
import app.epub.FloatProperty
import app.log.AppLog
import app.reader.PageLoadInfo
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.calvano.digital.library.mobile.android.readium2.EpubActivity
import com.calvano.digital.library.mobile.android.readium2.epub.UserSettings
import kotlin.reflect.g0_2

class LargeBookWarningTask internal constructor(
    private val activity: EpubActivity,
    private val settings: PageLoadInfo
) {
    suspend fun run() {
        try {
            // A missing book id ends the task silently, with no report or warning.
            val bookId = activity.bookId ?: return
            if (activity.dialogInfoRepository.formatDialogText(bookId)) {
                AppLog.logDebug("Already reported large book $bookId and shown user warning")
                return
            }

            val userSettings = UserSettings.loader
                .loadPreferences(
                    activity.isPreview,
                    g0_2.isFixedLayout(activity.session().publication),
                    bookId,
                    ProductShort_OLD.Format.ePub
                )
            val fontFamily = userSettings.getByRef("fontFamily") as AppearanceSettings
            val fontSize = (userSettings.getByRef("fontSize") as FloatProperty).value
            // The report is sent for every book that reaches this point, whatever its font size or
            // visibility.
            activity.analyticsRepository.reportLargeBook(
                bookId, settings, fontFamily, fontSize
            )

            // Only an enlarged font on a visible page triggers the warning
            if (fontSize > 100.0 && settings.visible) {
                activity.dialogInfoRepository.observeDialogInfo(DialogDisplayUpdater(bookId, true, 1))
                // The != true check also covers a null alertDialog, so the dialog is shown when
                // none exists yet.
                if (activity.alertDialog?.isShowing != true) {
                    activity.showDialog()
                }
            }
        } catch (e: Exception) {
            // Covers failures of the casts on the settings values as well, so the reader keeps
            // running.
            AppLog.reportException(e)
        }
    }
}
