package app.account

import app.proto.SessionStateBuilder
import app.proto.UserProfile

/**
 * Function that updates user profile data in either the main or the temporary settings state.
 *
 * @param userProfile The user profile data to apply
 * @param updateMain Whether to update the main user details (0 updates the temporary ones)
 */
internal class ShelfUpdateFunction(
  private val userProfile: UserProfile,
  private val updateMain: Int,
) : (Any?) -> Any? {
  override fun invoke(p1: Any?): Any? {
    // Any other dataslot type throws ClassCastException, and the same builder is returned.
    val state = p1 as SessionStateBuilder
    // Note the inversion: 0 writes the temporary user details, and any other value writes the main
    // ones.
    when (updateMain) {
      0 -> {
        state.setTempUserDetails(userProfile)
      }
      else -> {
        state.setUserDetails(userProfile)
      }
    }
    return state
  }
}
