/*
 * Writes one boolean into a builder chosen by mode. invoke casts its untyped argument to the
 * builder type that belongs to that mode, so a builder of another type throws ClassCastException.
 * Modes 0-4 and 7-9 are passed on to helpers that switch on the same mode again. Modes 5-9 return
 * the builder they changed, and every other mode returns Unit.
 */
package app.player.util

import app.settings3.AppPreferencesBuilder
import app.proto.NumericConfigBuilder
import app.proto.SettingsBuilder
import app.proto.SiteCredentialsBuilder
import app.proto.LockStateBuilder
import app.proto.SsoLoginStateBuilder

// Modes 0-4 update user settings, 5-6 app preferences, 7-9 the SSO login state,
// 10 reader settings and any other mode audiobook settings.
internal class SettingUpdateAction(private val enabled: Boolean, private val mode: Int) :
    (Any?) -> Any? {

    override fun invoke(builder: Any?): Any? {
        return when (mode) {
            0 -> {
                applyBooleanSetting(builder as SettingsBuilder)
            }

            1 -> {
                applyBooleanSetting(builder as SettingsBuilder)
            }

            2 -> {
                applyBooleanSetting(builder as SettingsBuilder)
            }

            3 -> {
                applyBooleanSetting(builder as SettingsBuilder)
            }

            4 -> {
                applyBooleanSetting(builder as SettingsBuilder)
            }

            5 -> {
                val preferences =
                    builder as AppPreferencesBuilder
                preferences.setWasCompatReaderDialogShown(
                    enabled)
                preferences
            }

            6 -> {
                val preferences =
                    builder as AppPreferencesBuilder
                preferences.setShouldShowLogFragment(enabled)
                preferences
            }

            7 -> {
                updateContent(builder as SsoLoginStateBuilder)
            }

            8 -> {
                updateContent(builder as SsoLoginStateBuilder)
            }

            9 -> {
                updateContent(builder as SsoLoginStateBuilder)
            }

            10 -> {
                val credentials =
                    builder as SiteCredentialsBuilder
                credentials.setCompletedRegistration(enabled)
                // Returns Unit rather than the builder, unlike modes 5-9.
                Unit
            }

            else -> {
                // The else branch takes every mode above 10 as well as negative modes.
                val audiobook = builder as NumericConfigBuilder
                audiobook.setEnabled(enabled)
                Unit
            }
        }
    }

    /**
     * Called only for modes 0-4, so the else branch means mode 4. Modes 1 and 2 store the inverse,
     * so with enabled true, mode 2 sets visible to false.
     */
    private fun applyBooleanSetting(builder: SettingsBuilder): Unit {
        when (mode) {
            0 -> builder.setFlagE(enabled)
            1 -> builder.setFlagA(!enabled)
            2 -> builder.setVisible(!enabled)
            3 -> builder.setFlagB(enabled)
            else -> builder.setActive(enabled)
        }
    }

    /**
     * Reached only for modes 7-9, so else here means mode 9.
     */
    private fun updateContent(sso: SsoLoginStateBuilder): SsoLoginStateBuilder {
        return when (mode) {
            7 -> {
                // Mode 7 and mode 8 each change one field of the nested lock state through its
                // toBuilder result. That result is then stored back with setLockedOut, because
                // editing it without the setLockedOut call leaves the change out of sso.
                val lockStateBuilder = sso.lockedOut().toBuilder() as LockStateBuilder
                lockStateBuilder.setIsLockedOut(enabled)
                sso.setLockedOut(lockStateBuilder)
                sso
            }
            8 -> {
                val lockStateBuilder = sso.lockedOut().toBuilder() as LockStateBuilder
                lockStateBuilder.setIsLockedOutPending(enabled)
                sso.setLockedOut(lockStateBuilder)
                sso
            }
            else -> {
                sso.alreadyProcessedSsoLogin = enabled
                sso
            }
        }
    }
}
