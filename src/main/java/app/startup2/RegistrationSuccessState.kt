package app.startup2

/** The user details were updated. */
object RegistrationSuccessState : RegistrationState()
