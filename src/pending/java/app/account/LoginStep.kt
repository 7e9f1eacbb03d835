package app.account

/**
 * The steps of a login that are stored as completed: logged in, registered, terms accepted.
 */
enum class LoginStep {
    LOGGED_IN,
    REGISTERED,
    ACCEPTED_TERMS
}
