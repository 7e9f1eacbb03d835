package start;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import app.config3.AppState;
import app.config3.Environment2;
import app.config3.ServerEndpoints;
import app.config3.ServerUrl;
import app.login4.LoginLibraryAdapter;
import app.startup2.Cancelled;
import app.startup2.LoggedIn;
import app.startup2.LoginRepository;

import com.bravato.BorrowBoxLibrary.R;
import com.calvano.digital.library.mobile.android.startup.StartUpActivity;
import com.calvano.digital.library.mobile.android.startup.fragments.LoginFragment;
import com.calvano.digital.library.mobile.android.startup.fragments.logininternal.LoginInternalPasswordFragment;

import java.net.URI;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import stubs.server.LibraryServer;
import stubs.server.LocalTrust;

/**
 * The app started from its launcher against the stand-in library server (in-process, on the MOCK
 * environment's port), signed in with card and PIN through the login screen as a user does.
 */
public final class SignedInApp {
    public final LibraryServer server;
    public final StartUpActivity activity;

    private SignedInApp(LibraryServer server, StartUpActivity activity) {
        this.server = server;
        this.activity = activity;
    }

    /** Starts the server and opens the app from its launcher, signed out. */
    public static SignedInApp open() throws Exception {
        LocalTrust.install();
        AppState.environment = Environment2.MOCK;
        // The app's start-up (StartupLambda) may have built the web client before the line above, for the live host.
        ((app.data.JwsManager) dagger.hilt.android.EntryPointAccessors.fromApplication(RuntimeEnvironment.getApplication(),
                app.context.AppComponent.class).jwsManagerProvider.get()).initialize();
        LibraryServer server = new LibraryServer(null);
        server.start(URI.create(((ServerUrl) ServerEndpoints.endpoints.get(Environment2.MOCK)).url).getPort());
        // The device is online: its network is validated, as a phone's is once it reaches the internet.
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), online);
        return new SignedInApp(server, Robolectric.buildActivity(StartUpActivity.class).setup().get());
    }

    public static SignedInApp start() throws Exception {
        SignedInApp app = open();
        assertTrue("signed in", app.signIn("1000001", "1234") instanceof LoggedIn);
        return app;
    }

    /** Opens the app again from its launcher (same process and server), as a user reopens it. */
    public SignedInApp reopen() {
        return new SignedInApp(server, Robolectric.buildActivity(StartUpActivity.class).setup().get());
    }

    public void stop() {
        server.stop();
    }

    /** Runs the main looper, letting background work and server calls answer, until done() holds (90 s at most). */
    public static void await(BooleanSupplier done) throws InterruptedException {
        await(done, 90_000);
    }

    public static void await(BooleanSupplier done, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public LoginFragment loginScreen() throws InterruptedException {
        await(() -> activity.getSupportFragmentManager().findFragmentByTag("FRAGMENT_MAIN") instanceof LoginFragment);
        Fragment shown = activity.getSupportFragmentManager().findFragmentByTag("FRAGMENT_MAIN");
        assertTrue("first screen: " + shown, shown instanceof LoginFragment);
        return (LoginFragment) shown;
    }

    /** Searches for the library, waits for the server's answers and picks the first, as a user taps it. */
    public LoginFragment chooseLibrary(String query) throws InterruptedException {
        LoginFragment login = loginScreen();
        AutoCompleteTextView search = login.requireView().findViewById(R.id.loginAutocompleteChooseLibrary);
        search.setText(query);
        LoginLibraryAdapter libraries = login.autoCompleteAdapter;
        // The search this text starts has answered (an earlier start's list may be shown meanwhile).
        await(() -> query.equals(login.getLoginViewModel().getLastSearch()) && libraries.getCount() > 0 && libraries.getItem(0) != null);
        search.showDropDown();
        shadowOf(Looper.getMainLooper()).idle();
        search.setListSelection(0);
        search.performCompletion();
        await(() -> login.getContentFragment() instanceof LoginInternalPasswordFragment);
        return login;
    }

    public Object signIn(String card, String pin) throws InterruptedException {
        return signIn("river", card, pin);
    }

    /** Finds the library with the query, fills its card and PIN form, signs in and returns the login state it ends in. */
    public Object signIn(String query, String card, String pin) throws InterruptedException {
        LoginFragment login = chooseLibrary(query);
        View form = ((Fragment) login.getContentFragment()).requireView();
        ((EditText) form.findViewById(R.id.loginIDField)).setText(card);
        ((EditText) form.findViewById(R.id.loginPINField)).setText(pin);
        View signIn = login.requireView().findViewById(R.id.loginSignInButton);
        await(signIn::isEnabled);
        assertTrue("sign-in enabled", signIn.isEnabled());
        signIn.performClick();
        LoginRepository users = (LoginRepository) login.getLoginViewModel().getUserRepository();
        await(() -> users.getLoginStateLiveData().getValue() != null
                && !(users.getLoginStateLiveData().getValue().value instanceof Cancelled));
        return users.getLoginStateLiveData().getValue().value;
    }
}
