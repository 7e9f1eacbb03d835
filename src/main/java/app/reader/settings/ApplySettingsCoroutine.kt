/*
 * Pushes the current user properties to the reader and persists them. It may first hand the
 * properties to the EpubActivity's web view, then turns them into a ReaderSettingsModel for
 * bookId. That model is saved per book unless the book is fixed layout, and saved again under a
 * global default id when the fixed service is available. Last, it posts the properties on EventBus
 * and calls onComplete.
 */
package app.reader.settings

import app.log.AppLog
import app.settings.model.ReaderSettingsModel
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.calvano.digital.library.mobile.android.readium2.EpubActivity
import com.calvano.digital.library.mobile.android.readium2.epub.UserSettings
import org.greenrobot.eventbus.EventBus

internal suspend fun UserSettings.applySettings(
    withWebView: Boolean,
    onComplete: () -> Unit,
    isFixedServiceAvailable: Boolean
) {
    // With no user properties it returns at once: nothing is saved or posted, and onComplete is
    // never called.
    if (!hasUserProperties()) {
        return
    }

    if (withWebView) {
        val target = UserSettings.findActivity(context) as? EpubActivity
        target?.countingWebView?.onReaderConfigChanged(userProperties)
    }

    val preferences = ReaderSettingsRepository.fromPreferences(
        preferences = userProperties,
        id = bookId
    )

    // A null model means bookId was null; onComplete still runs, but nothing is saved or posted.
    if (preferences == null) {
        onComplete.invoke()
        return
    }

    try {
        if (!is_fixed_layout) {
            repository.saveSettings(
                settings = preferences,
                format = ProductShort_OLD.Format.ePub
            )
        }

        if (isFixedServiceAvailable) {
            // The copy saved below is built from preferences and this global id, chosen by
            // settingsUnavailable.
            val productId = if (settingsUnavailable) {
                "DEFAULT_FXL"
            } else {
                "DEFAULT"
            }

            repository.saveSettings(
                settings = ReaderSettingsModel.`copy$default`(preferences, productId),
                format = ProductShort_OLD.Format.ePub
            )
        }
    } catch (error: Exception) {
        // Save failures are only reported, so the event is still posted and onComplete still runs.
        AppLog.reportException(error)
    }

    EventBus.getDefault().post(PropertyHolder(userProperties))

    onComplete.invoke()
}
