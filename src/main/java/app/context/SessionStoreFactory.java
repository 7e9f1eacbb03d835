/*
 * Session component builder whose two public fields are set by callers. The constructor does not
 * use its AppComponent argument.
 */
package app.context;

import app.data.LibraryApi;
import app.data.SessionComponentBuilder;
import app.loader.CallResponseHandler;

public final class SessionStoreFactory implements SessionComponentBuilder {
    public LibraryApi repository;
    public CallResponseHandler preferences;

    public SessionStoreFactory(AppComponent appComponent) {
    }
}
