/*
 * Writes a LoginDetails into an SsoLoginStateBuilder: into the main login details when kind is 0,
 * and into the temporary ones for any other kind. Both branches copy the existing message into a
 * builder and set the site, site name, user and a flag. They then add password or SSO token fields
 * by subtype and store the builder back.
 */
package app.account

import app.proto.SsoLoginStateBuilder
import app.proto.StringFieldsBuilder
import com.calvano.digital.library.mobile.android.the_kraken.data.LoginDetails
import com.calvano.digital.library.mobile.android.the_kraken.data.LoginDetailsPassword
import com.calvano.digital.library.mobile.android.the_kraken.data.LoginDetailsSso

/**
 * Function to update login details in the app state. Carries the account credentials and user
 * info for persistent storage.
 *
 * @param details The login details to update
 * @param kind Type flag for different update contexts (0 = main login details, otherwise temp
 *   login details)
 */
internal class LoginDetailsUpdate(
    private val details: LoginDetails,
    private val kind: Int,
) : (SsoLoginStateBuilder) -> SsoLoginStateBuilder {
  override fun invoke(p1: SsoLoginStateBuilder): SsoLoginStateBuilder {
    return when (kind) {
      0 -> {
        val stringFields = p1.getLoginDetails().toBuilder() as StringFieldsBuilder
        stringFields.setSecondString(details.site)
        stringFields.setThirdString(details.siteName)
        stringFields.setSeventhString(details.user)
        // The flag holds the negation, so a first-time user is stored as false.
        stringFields.setFlag(!details.isFirstTimeUser)

        // Only the fields of the matching subtype are written. A value of any other subtype leaves
        // these fields as they were.
        when (details) {
          is LoginDetailsPassword -> {
            stringFields.setFirstString(details.password)
          }
          is LoginDetailsSso -> {
            stringFields.setFifthString(details.token)
            stringFields.setFourthString(details.refreshToken)
            stringFields.setSixthString(details.ssoUri)
          }
        }

        p1.setLoginDetails(stringFields)
        // The same builder instance is returned after being modified in place.
        p1
      }
      else -> {
        // Any kind other than 0, such as 1 or -1, lands here.
        val tempState = p1.getTempLoginDetails()
        val fromTemp = tempState.toBuilder() as StringFieldsBuilder
        fromTemp.setSecondString(details.site)
        fromTemp.setThirdString(details.siteName)
        fromTemp.setSeventhString(details.user)
        fromTemp.setFlag(!details.isFirstTimeUser)

        when (details) {
          is LoginDetailsPassword -> {
            fromTemp.setFirstString(details.password)
          }
          is LoginDetailsSso -> {
            fromTemp.setFifthString(details.token)
            fromTemp.setFourthString(details.refreshToken)
            fromTemp.setSixthString(details.ssoUri)
          }
        }

        p1.setTempLoginDetails(fromTemp)
        p1
      }
    }
  }
}
