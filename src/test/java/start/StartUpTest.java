package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.config3.AppState;
import app.config3.Environment2;
import app.config3.ServerEndpoints;
import app.config3.ServerUrl;
import app.login4.LoginLibraryAdapter;
import app.startup2.Cancelled;
import app.startup2.CodedError;
import app.startup2.LoggedIn;
import app.startup2.SessionLoader;
import app.startup2.LoginRepository;

import com.bravato.BorrowBoxLibrary.R;
import com.bravato.BorrowBoxLibrary.databinding.FragmentSendLogBinding;
import com.calvano.digital.library.mobile.android.BorrowBoxApplication;
import com.calvano.digital.library.mobile.android.gui.BorrowBoxMainActivity;
import com.calvano.digital.library.mobile.android.startup.StartUpActivity;
import com.calvano.digital.library.mobile.android.startup.fragments.LoginFragment;
import com.calvano.digital.library.mobile.android.startup.fragments.SendLogFragment;
import com.calvano.digital.library.mobile.android.startup.fragments.logininternal.LoginInternalPasswordFragment;
import com.calvano.digital.library.mobile.android.the_kraken.data.library.LoginLibraryFilterResult;

import java.net.URI;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import stubs.server.LibraryServer;
import stubs.server.LocalTrust;

/**
 * The start-up jobs as a user goes through them: the launcher opens the start-up activity, which
 * shows the login screen; the library search is answered by the stand-in library server, started
 * in-process on the MOCK environment's port.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BorrowBoxApplication.class,
        instrumentedPackages = {"net.zetetic.database", "com.calvano.digital.library.mobile.android.BaseApplication"})
public class StartUpTest {
    private LibraryServer server;
    private StartUpActivity activity;

    @Before
    public void setUp() throws Exception {
        LocalTrust.install();
        AppState.environment = Environment2.MOCK;
        server = new LibraryServer(null);
        server.start(URI.create(((ServerUrl) ServerEndpoints.endpoints.get(Environment2.MOCK)).url).getPort());
        // The device is online: its network is validated, as a phone's is once it reaches the internet.
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), online);
        activity = Robolectric.buildActivity(StartUpActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Runs the main looper, letting background work and server calls answer, until done() holds. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private LoginFragment loginScreen() throws InterruptedException {
        await(() -> activity.getSupportFragmentManager().findFragmentByTag("FRAGMENT_MAIN") instanceof LoginFragment);
        Fragment shown = activity.getSupportFragmentManager().findFragmentByTag("FRAGMENT_MAIN");
        assertTrue("first screen: " + shown, shown instanceof LoginFragment);
        return (LoginFragment) shown;
    }

    @Test
    public void startShowsTheLoginScreen() throws Exception {
        LoginFragment login = loginScreen();
        assertTrue(login.requireView().findViewById(R.id.loginAutocompleteChooseLibrary).isShown());
    }

    /** Searches for the library, finds it among the server's answers and picks it, as a user taps it. */
    private LoginFragment chooseLibrary(String query) throws InterruptedException {
        LoginFragment login = loginScreen();
        AutoCompleteTextView search = login.requireView().findViewById(R.id.loginAutocompleteChooseLibrary);
        search.setText(query);
        LoginLibraryAdapter libraries = login.autoCompleteAdapter;
        await(() -> libraries.getCount() > 0 && libraries.getItem(0) != null);
        assertEquals("Riverside Public Library", ((LoginLibraryFilterResult) libraries.getItem(0)).getLibraryName());
        search.showDropDown();
        shadowOf(Looper.getMainLooper()).idle();
        search.setListSelection(0);
        search.performCompletion();
        await(() -> login.getContentFragment() instanceof LoginInternalPasswordFragment);
        return login;
    }

    @Test
    public void choosingALibraryOpensItsLoginForm() throws Exception {
        LoginFragment login = chooseLibrary("river");
        assertTrue("login form: " + login.getContentFragment(), login.getContentFragment() instanceof LoginInternalPasswordFragment);
    }

    /** Picks the library, fills its card and PIN form and signs in with the login screen's sign-in action. */
    private SessionLoader signIn(String card, String pin) throws InterruptedException {
        LoginFragment login = chooseLibrary("river");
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
        return (SessionLoader) users.getLoginStateLiveData().getValue().value;
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.isShown();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Signs in with the card and PIN, then waits for the activity the start-up hands over to. */
    private Intent signInAndAwaitTheNextScreen() throws InterruptedException {
        assertTrue(signIn("1000001", "1234") instanceof LoggedIn);
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void logInWithCardAndPinOpensTheMainScreen() throws Exception {
        Intent main = signInAndAwaitTheNextScreen();
        assertNotNull("main screen started", main);
        assertEquals(BorrowBoxMainActivity.class.getName(), main.getComponent().getClassName());
    }

    @Test
    public void wrongPinShowsTheServersErrorAndStaysLoggedOut() throws Exception {
        assertTrue(signIn("1000001", "9999") instanceof CodedError);
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "The card number or PIN is not correct."));
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("FRAGMENT_MAIN") instanceof LoginFragment);
    }

    /** A long press on the version opens the send-logs screen; sending hands the log file to a mail app. */
    @Test
    public void sendLogsHandsTheLogFileToAMailApp() throws Exception {
        loginScreen().requireView().findViewById(R.id.login_version).performLongClick();
        await(() -> activity.getSupportFragmentManager().findFragmentByTag("FRAGMENT_MAIN") instanceof SendLogFragment);
        SendLogFragment sendLog = (SendLogFragment) activity.getSupportFragmentManager().findFragmentByTag("FRAGMENT_MAIN");
        ((FragmentSendLogBinding) sendLog.getBinding()).sendButton.performClick();
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        Uri log = mail.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.bravato.BorrowBoxLibrary.provider", log.getAuthority());
    }
}
