package app.startup2

/** An update of the user details is being sent. */
object UpdateUserRequest : RegistrationState()
