/*
 * Holds the JWS manager, the call performer and the user database manager, and resolves two
 * collaborators from them through Hilt entry points. getCredentials looks up CredentialsProvider
 * on the component returned by jwsManager.environment() and reads its libraryApi. getSessionState
 * looks up ComponentHolder on userManager.getComponent() and reads its webtacle. Each call does a
 * fresh lookup, so the result follows whatever component those managers return at that moment.
 */
package app.login5;

import kotlin.jvm.internal.Intrinsics;

import com.calvano.digital.library.mobile.android.the_kraken.tacles.webtacle.LoginManager;
import dagger.hilt.EntryPoints;

import app.context.SessionStoreImpl;
import app.context.WebtacleComponent;

import app.entrypoint.ComponentHolder;
import app.credentials.CredentialsProvider;

import app.data.JwsManager;
import app.data.LibraryApi;
import app.data.MultiDatabaseManager;

public final class AuthComponent {
    public final JwsManager jwsManager;
    public final WebCallPerformer webCallPerformer;
    public final MultiDatabaseManager userManager;

    /**
     * All three arguments are null-checked first, so a null throws before any field is assigned.
     */
    public AuthComponent(JwsManager jwsManager, WebCallPerformer webCallPerformer, MultiDatabaseManager userManager) {
        Intrinsics.checkNotNullParameter(jwsManager, "jwsManager");
        Intrinsics.checkNotNullParameter(webCallPerformer, "webCallPerformer");
        Intrinsics.checkNotNullParameter(userManager, "userManager");
        this.jwsManager = jwsManager;
        this.webCallPerformer = webCallPerformer;
        this.userManager = userManager;
    }

    public final LibraryApi getCredentials() {
        Object component = EntryPoints.get(this.jwsManager.environment(), CredentialsProvider.class);
        Intrinsics.checkNotNullExpressionValue(component, "get(...)");
        // The double cast requires the entry point to be a SessionStoreImpl; any other
        // implementation throws ClassCastException here.
        return ((SessionStoreImpl)(CredentialsProvider)component).libraryApi;
    }

    public final LoginManager getSessionState() {
        Object component = EntryPoints.get(this.userManager.getComponent(), ComponentHolder.class);
        Intrinsics.checkNotNullExpressionValue(component, "get(...)");
        // Same pattern as getCredentials, but the entry point must be a WebtacleComponent.
        return ((WebtacleComponent)(ComponentHolder)component).webtacle;
    }
}
