/*
 * Applies DataUpdateLambda with AnalyticsInfoUpdater to an AppConfig, then serializes and
 * re-parses the result. It checks that the analytics flag is now set and that a notification
 * channel switched off beforehand stays off.
 */
package app.ui.switchmap

import app.account.DialogDisplayUpdater
import app.settings3.AppConfig
import app.settings3.AppConfigBuilder
import app.settings3.AppPreferencesBuilder
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** Analytics: the once-only free-storage report is remembered in the stored config, beside the rest. */
class DataUpdateLambdaTest {

    @Test
    fun theFreeStorageReportIsRememberedAndTheOtherSectionsStay() = runBlocking {
        val prefs = AppConfig.getDefaultInstance().commonInfo.toBuilder() as AppPreferencesBuilder
        // Switching loan_expiry off gives the common info a non-default value, so an update that
        // dropped the common info would show up in the last assertion.
        DialogDisplayUpdater("loan_expiry", false, 0)(prefs)
        val config = (AppConfig.getDefaultInstance().toBuilder() as AppConfigBuilder).apply { setCommonInfo(prefs) }.build() as AppConfig
        assertFalse(config.analyticsInfo.freeStorageReported)

        val read = AppConfig.parseFrom(DataUpdateLambda(AnalyticsInfoUpdater)(config).toByteArray())

        assertTrue(read.analyticsInfo.freeStorageReported)
        assertFalse(read.commonInfo.isNotificationChannelEnabled("loan_expiry"))
    }
}
