/*
 * Six login states: none, accepting terms, completing registration, logged in, full app reset, or
 * locked out.
 */
package app.analytics;

public enum LoginState {
    NO_LOGIN,
    ACCEPT_TNC,
    COMPLETE_REGISTRATION,
    LOGGED_IN,
    RESET_OF_WHOLE_APP,
    LOCKED_OUT
}
