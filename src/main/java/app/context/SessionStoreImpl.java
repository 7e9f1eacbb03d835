/*
 * Session-level container that holds a LibraryApi and a CallResponseHandler, both fixed at
 * construction. They are the same two types that SessionStoreFactory exposes as settable fields.
 */
package app.context;

import app.credentials.CredentialsProvider;
import app.data.LibraryApi;
import app.data.SessionComponent;
import app.loader.CallResponseHandler;

public final class SessionStoreImpl implements CredentialsProvider, SessionComponent, dagger.hilt.internal.GeneratedComponent {
    public final LibraryApi libraryApi;
    public final CallResponseHandler responseHandler;

    public SessionStoreImpl(LibraryApi libraryApi, CallResponseHandler callResponseHandler) {
        this.libraryApi = libraryApi;
        this.responseHandler = callResponseHandler;
    }
}
