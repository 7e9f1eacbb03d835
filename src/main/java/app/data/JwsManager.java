/*
 * Builds the network layer for the selected server and keeps the resulting session component.
 * initialize() looks up the ServerUrl for AppState.environment and makes a Retrofit client on the
 * shared OkHttpClient and Gson. It creates the LibraryApi and passes it, with a
 * CallResponseHandler built on the same api and Gson, into a SessionStoreFactory from the
 * provider. The constructor calls initialize() once, so environment() works right after
 * construction. Each later call replaces the component with one built for the environment current
 * at that moment.
 */
package app.data;

import kotlin.jvm.internal.Intrinsics;
import app.config3.AppState;
import app.config3.ServerEndpoints;
import app.config3.ServerUrl;
import app.context.SessionStoreFactory;
import app.context.SessionStoreImpl;
import app.context.SwitchingProvider;
import app.loader.CallResponseHandler;
import app.log.AppLog;

import com.google.gson.Gson;

import java.util.Objects;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class JwsManager {
    public final OkHttpClient client;
    /**
     * Set only by initialize(); read through environment(), which throws while it is still null.
     */
    public SessionStoreImpl environmentComponent;
    public final Gson gson;
    /**
     * Each get() yields the SessionStoreFactory that receives the api and handler in initialize().
     */
    public final Provider provider;

    public JwsManager(SwitchingProvider provider, OkHttpClient client, Gson gson) {
        Intrinsics.checkNotNullParameter(provider, "provider");
        Intrinsics.checkNotNullParameter(client, "client");
        Intrinsics.checkNotNullParameter(gson, "gsonParser");
        this.provider = provider;
        this.client = client;
        this.gson = gson;
        initialize();
    }

    public final SessionComponent environment() {
        SessionStoreImpl sessionStoreImpl = this.environmentComponent;
        if (sessionStoreImpl != null) {
            return sessionStoreImpl;
        }
        // This helper always throws, so the throw null after it is never reached.
        Intrinsics.throwUninitializedPropertyAccessException("environmentComponent");
        throw null;
    }

    public final void initialize() {
        // Null only on the first run from the constructor; later runs skip this log and replace
        // the component.
        if (this.environmentComponent == null) {
            AppLog.logVerboseWithTag("Hilt:Jws", "JwsManager not yet initialized. First start.");
        }
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        // checkNotNull throws if the current environment has no entry in the endpoints map.
        ServerUrl address = (ServerUrl) ServerEndpoints.endpoints.get(AppState.environment);
        Intrinsics.checkNotNull(address);
        // The base must end in a slash for Retrofit to accept it, and relative paths such as
        // me/loans then resolve under rest/.
        retrofitBuilder.baseUrl(address.url + "/rest/");
        Objects.requireNonNull(this.client, "client == null");
        retrofitBuilder.client(this.client);
        Gson gson = this.gson;
        if (gson == null) {
            throw new NullPointerException("gson == null");
        }
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create(gson));
        Object create = retrofitBuilder.build().create(LibraryApi.class);
        Intrinsics.checkNotNullExpressionValue(create, "create(...)");
        LibraryApi libraryApi = (LibraryApi) create;
        Provider provider = this.provider;
        SessionStoreFactory sessionStoreFactory = (SessionStoreFactory) provider.get();
        sessionStoreFactory.getClass();
        sessionStoreFactory.repository = libraryApi;
        // The handler gets the same Gson and the same LibraryApi instance, the latter stored in
        // its responseCode field.
        CallResponseHandler callResponseHandler = new CallResponseHandler();
        callResponseHandler.gson = gson;
        callResponseHandler.responseCode = libraryApi;
        sessionStoreFactory.preferences = callResponseHandler;
        // Dagger's checks throw IllegalStateException if either factory field is null before the
        // component is built.
        dagger.internal.Preconditions.checkBuilderRequirement(sessionStoreFactory.repository, LibraryApi.class);
        dagger.internal.Preconditions.checkBuilderRequirement(sessionStoreFactory.preferences, CallResponseHandler.class);
        this.environmentComponent = new SessionStoreImpl(sessionStoreFactory.repository, sessionStoreFactory.preferences);
        // The hash in the log tells one rebuilt component from the one before it.
        AppLog.logVerboseWithTag("Hilt:Jws", "JwsManager initialized (" + environment().hashCode() + ")");
    }
}
