/*
 * Wraps fixed edits to settings, login and session builders as Function1 values, chosen by an
 * integer kind. invoke casts its argument to the builder type that kind expects. It either applies
 * the edit inline or passes the builder to one of two private helpers, which switch on kind again.
 * The companion holds one instance for each kind from 0 to 10.
 */
package app.account

import app.proto.LoginStatusBuilder2
import app.proto.ProgressState
import app.proto.SessionState2
import app.proto.SessionStateBuilder
import app.proto.SiteCredentials
import app.proto.SsoLoginStateBuilder
import app.proto.StringFieldsBuilder
import app.proto.TimedEntryBuilder
import app.settings3.AppPreferencesBuilder

// Each kind applies one fixed update to the builder it is given
class BuilderUpdateFunction(private val kind: Int): Function1<Any, Any> {

    /**
     * Returns a builder for kinds 0–5, 8 and 9, but Unit for 6, 7 and every other value. An
     * argument of the wrong builder type throws ClassCastException at the cast.
     */
    override fun invoke(p1: Any): Any {
        return when (kind) {
            0 -> {
                val builder = p1 as AppPreferencesBuilder
                builder.setNfcValue("")
                builder
            }
            1 -> {
                val builder = p1 as AppPreferencesBuilder
                builder.setPreviousAppStartVersion("3.13.10")
                builder
            }
            // The helper matches kind again, so kind 5 falls into its else branch.
            2, 3, 4, 5 -> applyBuilderUpdate(p1 as SsoLoginStateBuilder)
            6 -> {
                val builder = p1 as TimedEntryBuilder
                builder.setLabel("")
                Unit
            }
            7 -> {
                val builder = p1 as SessionStateBuilder
                builder.setFinishedInitialSplash(false)
                Unit
            }
            9 -> applyUserInfoUpdate(p1 as SessionStateBuilder)
            8 -> applyUserInfoUpdate(p1 as SessionStateBuilder)
            else -> {
                // Kind 10 and any unlisted value, negatives included, end here and set the splash
                // flag to true, the opposite of kind 7.
                val builder = p1 as SessionStateBuilder
                builder.setFinishedInitialSplash(true)
                Unit
            }
        }
    }

    private fun applyBuilderUpdate(builder: SsoLoginStateBuilder): SsoLoginStateBuilder {
        when (kind) {
            2 -> {
                // The clear is made on a copy and only reaches the outer builder through the
                // setLoginStatus call after it.
                val loginStatus = builder.loginStatus.toBuilder() as LoginStatusBuilder2
                loginStatus.clearLoginStatus()
                builder.setLoginStatus(loginStatus)
            }
            3 -> {
                val progress = ProgressState.getDefaultInstance()
                // Kind 3 replaces the login status with the default ProgressState instead of
                // clearing a copy as kind 2 does.
                builder.setLoginStatus(progress)
            }
            4 -> {
                val credentials = SiteCredentials.getDefaultInstance()
                builder.setTempLoginDetails(credentials)
            }
            else -> {
                // Only kind 5 reaches here: it sets the flag on a copy of loginDetails and writes
                // that copy back.
                val fields = builder.loginDetails.toBuilder() as StringFieldsBuilder
                fields.setFlag(true)
                builder.setLoginDetails(fields)
            }
        }
        return builder
    }

    private fun applyUserInfoUpdate(builder: SessionStateBuilder): SessionStateBuilder {
        when (kind) {
            8 -> {
                // The caller's builder is cleared, but a separate default builder is returned, so
                // the argument and the result are different objects.
                builder.clear()
                return SessionState2.getDefaultInstance().toBuilder().build().toBuilder().clone() as SessionStateBuilder
            }
            else -> {
                // Kind 9 removes only the temp user details and leaves the rest of the session
                // state.
                builder.clearTempUserDetails()
            }
        }
        return builder
    }

    companion object {
        /**
         * Each instance holds nothing but its kind, so these shared instances can be reused across
         * calls.
         */
        val kind0 = BuilderUpdateFunction(0)
        val kind1 = BuilderUpdateFunction(1)
        val kind2 = BuilderUpdateFunction(2)
        val kind3 = BuilderUpdateFunction(3)
        val kind4 = BuilderUpdateFunction(4)
        val kind5 = BuilderUpdateFunction(5)
        val kind6 = BuilderUpdateFunction(6)
        val kind7 = BuilderUpdateFunction(7)
        val kind8 = BuilderUpdateFunction(8)
        val kind9 = BuilderUpdateFunction(9)
        val kind10 = BuilderUpdateFunction(10)
    }
}
