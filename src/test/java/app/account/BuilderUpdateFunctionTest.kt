/*
 * Checks fixed updates of protobuf account state: BuilderUpdateFunction(5) on a login-state
 * builder, and kind9 and kind8 on a session-state builder. Each update takes a builder and returns
 * one, which the test casts back and builds before asserting, so the checks read the built
 * message.
 */
package app.account

import app.proto.SessionState2
import app.proto.SessionStateBuilder
import app.proto.SiteCredentials
import app.proto.SsoLoginState
import app.proto.SsoLoginStateBuilder
import app.proto.StringFieldsBuilder
import app.proto.UserProfile
import app.proto.UserProfileBuilder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The fixed updates of the stored account: completed registration, clearing user details, logout. */
class BuilderUpdateFunctionTest {

    private fun profile(name: String) =
        (UserProfile.newBuilder() as UserProfileBuilder).apply { setUsername(name) }.build() as UserProfile

    @Test
    fun completingRegistrationMarksTheStoredCredentialsAndKeepsThem() {
        val credentials = (SiteCredentials.newBuilder() as StringFieldsBuilder).apply {
            setFirstString("secret")
        }.build() as SiteCredentials
        val state = (SsoLoginState.newBuilder() as SsoLoginStateBuilder).apply { setLoginDetails(credentials) }

        // Update 5 must set the completed-registration flag and keep the password, which was set
        // through the first string field of the credentials builder.
        val done = (BuilderUpdateFunction(5)(state) as SsoLoginStateBuilder).build() as SsoLoginState

        assertTrue(done.loginDetails.completedRegistration)
        assertEquals("secret", done.loginDetails.password)
    }

    @Test
    fun clearingTempDetailsKeepsTheUserButLogoutDropsTheWholeSession() {
        val session = (SessionState2.getDefaultInstance().toBuilder() as SessionStateBuilder).apply {
            setUserDetails(profile("jdoe"))
            setTempUserDetails(profile("pending"))
            setFinishedInitialSplash(true)
        }.build() as SessionState2

        // Each update gets its own builder from the same built session, so the clearing here
        // cannot affect the logout check below.
        val cleared = (BuilderUpdateFunction.kind9(session.toBuilder()) as SessionStateBuilder).build() as SessionState2
        assertFalse(cleared.hasTempUserDetails())
        assertEquals("jdoe", cleared.userDetails.username)
        assertTrue(cleared.finishedInitialSplash)

        val loggedOut = (BuilderUpdateFunction.kind8(session.toBuilder()) as SessionStateBuilder).build()
        // Equality with the default instance means every field set above, the splash flag
        // included, is cleared.
        assertEquals(SessionState2.getDefaultInstance(), loggedOut)
    }
}
