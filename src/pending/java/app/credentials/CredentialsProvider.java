package app.credentials;

/**
 * Entry point to the session component for the LibraryApi and the response handler. Callers cast
 * the component they get to SessionStoreImpl.
 */
public interface CredentialsProvider {
}
