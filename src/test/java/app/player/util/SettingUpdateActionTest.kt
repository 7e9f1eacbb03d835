/*
 * Applies SettingUpdateAction(enabled, mode) to builders of SsoLoginState and of AppSettings and
 * checks that each mode changes one flag alone. The update helper rebuilds a login state through
 * one action, so several updates can be chained.
 */
package app.player.util

import app.proto.AppSettings
import app.proto.SettingsBuilder
import app.proto.SsoLoginState
import app.proto.SsoLoginStateBuilder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** One-flag updates of the stored login state and app settings. */
class SettingUpdateActionTest {

    private fun SsoLoginState.update(enabled: Boolean, mode: Int): SsoLoginState {
        val builder = toBuilder() as SsoLoginStateBuilder
        // For a login-state builder the action returns a builder, which is cast back and built.
        return (SettingUpdateAction(enabled, mode)(builder) as SsoLoginStateBuilder).build() as SsoLoginState
    }

    @Test
    fun eachLockoutFlagChangesAloneAndSurvivesTheStore() {
        // Mode 7 is set, mode 8 is set, then mode 7 is cleared. After the round trip through bytes
        // only the pending flag remains, and mode 9 on its own sets alreadyProcessedSsoLogin.
        val locked = SsoLoginState.getDefaultInstance().update(true, 7).update(true, 8).update(false, 7)
        val read = SsoLoginState.getDefaultInstance().parserForType.parseFrom(locked.toByteArray()) as SsoLoginState

        assertFalse(read.lockedOut.isLockedOut)
        assertTrue(read.lockedOut.isLockedOutPending)
        assertFalse(read.alreadyProcessedSsoLogin)
        assertTrue(read.update(true, 9).alreadyProcessedSsoLogin)
    }

    @Test
    fun invertedSettingsStoreTheOppositeOfTheSwitch() {
        val builder = AppSettings.getDefaultInstance().toBuilder() as SettingsBuilder
        // For a settings builder the action returns Unit.
        assertEquals(Unit, SettingUpdateAction(true, 1)(builder))
        // Switching mode 0 off leaves sdcardUseCard false.
        SettingUpdateAction(false, 0)(builder)
        val settings = builder.build() as AppSettings

        // Mode 1 switched on stored false, the opposite of the switch.
        assertFalse(settings.cellularShowWarningsDisabled)
        assertFalse(settings.sdcardUseCard)
        // Switching mode 1 off stores true.
        SettingUpdateAction(false, 1)(builder)
        assertTrue((builder.build() as AppSettings).cellularShowWarningsDisabled)
    }
}
