package app.login5;

import com.calvano.digital.library.mobile.android.the_kraken.tacles.webtacle.LoginManager;
import com.google.android.gms.measurement.internal.k5_2;
import com.typesafe.config.impl.f1_2;

import app.context.SessionStoreImpl;
import app.context.WebtacleComponent;

import entrypoint.ComponentHolder;
import entrypoint.CredentialsProvider;

import app.data.JwsManager;
import app.data.LibraryApi;
import app.data.MultiDatabaseManager;

public final class AuthComponent {
    public final JwsManager jwsManager;
    public final WebCallPerformer webCallPerformer;
    public final MultiDatabaseManager userManager;

    /**
     * All three collaborators are required.
     */
    public AuthComponent(JwsManager jwsManager, WebCallPerformer webCallPerformer, MultiDatabaseManager userManager) {
        f1_2.p(jwsManager, "jwsManager");
        f1_2.p(webCallPerformer, "webCallPerformer");
        f1_2.p(userManager, "userManager");
        this.jwsManager = jwsManager;
        this.webCallPerformer = webCallPerformer;
        this.userManager = userManager;
    }

    /**
     * Looked up again on every call from the JWS environment; a provider that is not a
     * SessionStoreImpl throws ClassCastException.
     */
    public final LibraryApi getCredentials() {
        Object component = k5_2.M(CredentialsProvider.class, this.jwsManager.environment());
        f1_2.n(component, "get(...)");
        return ((SessionStoreImpl)(CredentialsProvider)component).libraryApi;
    }

    /**
     * Reaches the LoginManager the same way SessionAuthenticator does, looked up on every call.
     */
    public final LoginManager getSessionState() {
        Object component = k5_2.M(ComponentHolder.class, this.userManager.component);
        f1_2.n(component, "get(...)");
        LoginManager wt = ((WebtacleComponent)(ComponentHolder)component).webtacle;
        return wt;
    }
}
