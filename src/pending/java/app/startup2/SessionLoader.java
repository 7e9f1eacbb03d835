package app.startup2;

/**
 * Outcome of a login attempt: {@link LoggedIn}, {@link LoggedOut}, {@link Cancelled} or
 * {@link CodedError}.
 */
public abstract class SessionLoader {
}
