/*
 * Runs a notification-channel switch through UpdateDataLambda on a built app config and reads the
 * result back from its serialized bytes, so the check covers what would be stored. The rating
 * field set first shows that unrelated parts survive the switch.
 */
package app.account

import app.settings3.AppConfig
import app.settings3.AppConfigBuilder
import app.settings3.AppPreferencesBuilder
import app.settings3.CounterStateBuilder
import app.settings3.RatingPromptState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext

/** Notification settings in the stored app config (e.g. the loan-expiry reminders' channel). */
class UpdateDataLambdaTest {

    @Test
    fun aChannelIsOnUntilSwitchedOffAndSwitchingItKeepsTheRestOfTheConfig() {
        val rating = (RatingPromptState.getDefaultInstance().toBuilder() as CounterStateBuilder).apply { counterThird = 42L }
        val config = (AppConfig.getDefaultInstance().toBuilder() as AppConfigBuilder).apply { setAppRating(rating) }.build() as AppConfig
        // A channel with no stored setting counts as switched on.
        assertTrue(config.commonInfo.isNotificationChannelEnabled("loan_expiry"))

        val update = UpdateDataLambda({ DialogDisplayUpdater("loan_expiry", false, 0)(it) as AppPreferencesBuilder }, null)
        val updated = update(config, Continuation(EmptyCoroutineContext) {}) as AppConfig
        val read = AppConfig.parseFrom(updated.toByteArray())

        assertFalse(read.commonInfo.isNotificationChannelEnabled("loan_expiry"))
        assertTrue(read.commonInfo.isNotificationChannelEnabled("reservations"))
        assertEquals(42L, read.appRating.timeInstalled)
        // The original message still reports the channel on, since protobuf messages are immutable
        // and the update built a new one.
        assertTrue(config.commonInfo.isNotificationChannelEnabled("loan_expiry"))
    }
}
