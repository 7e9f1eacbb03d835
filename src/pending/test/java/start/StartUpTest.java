package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.AutoCompleteTextView;

import androidx.fragment.app.Fragment;

import app.config3.AppState;
import app.config3.Environment2;
import app.config3.ServerEndpoints;
import app.config3.ServerUrl;
import app.login4.LoginLibraryAdapter;

import com.bravato.BorrowBoxLibrary.R;
import com.calvano.digital.library.mobile.android.BorrowBoxApplication;
import com.calvano.digital.library.mobile.android.startup.StartUpActivity;
import com.calvano.digital.library.mobile.android.startup.fragments.LoginFragment;
import com.calvano.digital.library.mobile.android.the_kraken.data.library.LoginLibraryFilterResult;

import java.net.URI;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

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
        activity = Robolectric.buildActivity(StartUpActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Runs the main looper, letting background work and server calls answer, until done() holds. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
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

    @Test
    public void libraryListComesFromTheServer() throws Exception {
        LoginFragment login = loginScreen();
        AutoCompleteTextView search = login.requireView().findViewById(R.id.loginAutocompleteChooseLibrary);
        search.setText("river");
        LoginLibraryAdapter libraries = login.autoCompleteAdapter;
        await(() -> libraries.getCount() > 0 && libraries.getItem(0) != null);
        assertEquals("Riverside Public Library", ((LoginLibraryFilterResult) libraries.getItem(0)).getLibraryName());
    }
}
