package app.progress.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.config3.AppState;
import app.config3.Environment2;
import app.config3.ServerEndpoints;
import app.config3.ServerUrl;
import app.context.AppComponent;
import app.context.AppContext;
import app.flow.ProgressStore;
import app.login4.LoginLibraryAdapter;
import app.startup.ui.LoginFragmentClickListener;
import app.startup2.Cancelled;
import app.startup2.LoggedIn;
import app.startup2.LoginRepository;
import app.task3.TaskObserver;

import com.bravato.BorrowBoxLibrary.R;
import com.calvano.digital.library.mobile.android.BorrowBoxApplication;
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;
import com.calvano.digital.library.mobile.android.new_package_structure.progress.model.Progress;
import com.calvano.digital.library.mobile.android.startup.StartUpActivity;
import com.calvano.digital.library.mobile.android.startup.fragments.LoginFragment;
import com.calvano.digital.library.mobile.android.startup.fragments.logininternal.LoginInternalPasswordFragment;

import dagger.hilt.android.EntryPointAccessors;

import java.net.URI;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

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
 * Reading-position sync as the signed-in app runs it: a position stored on the device is sent
 * to the stand-in library server, and read back from it by the download sync.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BorrowBoxApplication.class,
        instrumentedPackages = {"net.zetetic.database", "com.calvano.digital.library.mobile.android.BaseApplication"})
public class ProgressSyncTaskTest {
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

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Signs in with card and PIN through the login screen, as a user does. */
    private void signIn() throws InterruptedException {
        await(() -> activity.getSupportFragmentManager().findFragmentByTag("FRAGMENT_MAIN") instanceof LoginFragment);
        LoginFragment login = (LoginFragment) activity.getSupportFragmentManager().findFragmentByTag("FRAGMENT_MAIN");
        AutoCompleteTextView search = login.requireView().findViewById(R.id.loginAutocompleteChooseLibrary);
        search.setText("river");
        LoginLibraryAdapter libraries = login.autoCompleteAdapter;
        await(() -> libraries.getCount() > 0 && libraries.getItem(0) != null);
        search.showDropDown();
        shadowOf(Looper.getMainLooper()).idle();
        search.setListSelection(0);
        search.performCompletion();
        await(() -> login.getContentFragment() instanceof LoginInternalPasswordFragment);
        View form = ((Fragment) login.getContentFragment()).requireView();
        ((EditText) form.findViewById(R.id.loginIDField)).setText("1000001");
        ((EditText) form.findViewById(R.id.loginPINField)).setText("1234");
        new LoginFragmentClickListener(login, 1).onClick(login.requireView().findViewById(R.id.loginSignInButton));
        LoginRepository users = (LoginRepository) login.getLoginViewModel().getUserRepository();
        await(() -> users.getLoginStateLiveData().getValue() != null
                && !(users.getLoginStateLiveData().getValue().value instanceof Cancelled));
        assertTrue(users.getLoginStateLiveData().getValue().value instanceof LoggedIn);
    }

    private static ProgressStore store() {
        return EntryPointAccessors.fromApplication(AppContext.requireContext(), AppComponent.class).getSessionManager();
    }

    private static Progress stored(String productId) {
        try {
            return (Progress) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                    (scope, continuation) -> store().getProgressByProductId(productId, continuation));
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void positionReadOnTheDeviceReachesTheServer() throws Exception {
        signIn();
        Progress read = new Progress("1001", ProductShort_OLD.SelleVex.Book, System.currentTimeMillis() / 1000L,
                "chapter-2.xhtml", 0.5, 0.25, null, System.currentTimeMillis(), false, ProductShort_OLD.Format.ePub, null);
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> store().upsertProgress(read, continuation));

        AppContext.getRepository().enqueue(new ProgressSyncTask(Collections.singletonList("1001"), new TaskObserver()));
        await(() -> stored("1001") != null && stored("1001").getSyncedToServer());
        assertTrue("marked as synced", stored("1001").getSyncedToServer());

        // The device forgets its copy; the download sync brings the server's back.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> store().upsertProgress(
                new Progress("1001", ProductShort_OLD.SelleVex.Book, 0L, "start", 0.0, null, null, 0L, true, null, null), continuation));
        AppContext.getRepository().enqueue(new GetProgressDataTask("1001", true, new TaskObserver()));
        await(() -> "chapter-2.xhtml".equals(stored("1001").getMajorPosition()));
        assertEquals("chapter-2.xhtml", stored("1001").getMajorPosition());
        assertEquals(0.5, stored("1001").getMinorPosition(), 1e-9);
    }
}
