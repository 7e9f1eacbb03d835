/*
 * Starts a signed-in app under Robolectric and takes the cache store from the Hilt entry point as
 * a SyncRepository. It then polls that store until it yields user details and checks the display
 * name the sign-in fetched. The app started by the test is stopped in tearDown.
 */
package app.account;

import static org.junit.Assert.assertEquals;

import app.context.AppComponent;
import app.proto.UserProfile;

import com.calvano.digital.library.mobile.android.BorrowBoxApplication;

import dagger.hilt.android.EntryPointAccessors;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import start.SignedInApp;

/**
 * The member's details that the start-up fetches (UserDetailsTask) are the ones the app reads back: the account
 * page, a share's sender name and the user-details task's own cache.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BorrowBoxApplication.class,
        instrumentedPackages = {"net.zetetic.database", "com.calvano.digital.library.mobile.android.BaseApplication"})
public class SyncRepositoryTest {
    private SignedInApp app;

    @After
    public void tearDown() {
        app.stop();
    }

    private static UserProfile storedDetails(SyncRepository repository) {
        try {
            // Runs the suspend lookup blocking on the test thread; a null result means nothing is
            // stored yet, which the await below polls for.
            return (UserProfile) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> repository.getWishlistIfChanged(c));
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    @Test(timeout = 180_000)
    public void detailsFetchedAtSignInAreTheStoredDetails() throws Exception {
        app = SignedInApp.start();
        SyncRepository repository = (SyncRepository) EntryPointAccessors.fromApplication(app.activity, AppComponent.class).getCacheStore();
        // Polling is needed because the details arrive from a start-up task that runs after start
        // returns.
        SignedInApp.await(() -> storedDetails(repository) != null);
        UserProfile details = storedDetails(repository);
        // The null check turns a missing entry into an assertion failure that shows null, not a
        // NullPointerException.
        assertEquals("Alex Reader", details == null ? null : details.getDisplayName());
    }
}
