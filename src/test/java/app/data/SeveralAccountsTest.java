package app.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import app.account.AppInfoRepository;
import app.context.AppComponent;
import app.context.AppContext;
import app.startup2.LoggedIn;

import com.calvano.digital.library.mobile.android.BorrowBoxApplication;
import com.calvano.digital.library.mobile.android.gui.BorrowBoxMainActivity;

import dagger.hilt.android.EntryPointAccessors;

import java.util.Collections;
import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import start.LogOutTest;
import start.SignedInApp;

/**
 * Several accounts: each member who signs in on the phone gets a database of their own (MultiDatabaseManager, one per
 * identity) and is remembered as a known user. A member stays signed in when the app is opened again; another member
 * signs in once the first has logged out (settings: log out resets the whole app, so the first member is forgotten).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BorrowBoxApplication.class,
        instrumentedPackages = {"net.zetetic.database", "com.calvano.digital.library.mobile.android.BaseApplication"})
public class SeveralAccountsTest {
    @Test(timeout = 300000)
    public void aSecondMemberSignsInAfterTheFirstLogsOutAndGetsTheirOwnDatabase() throws Exception {
        SignedInApp first = SignedInApp.start();
        try {
            mainScreen(first);
            AppComponent component = EntryPointAccessors.fromApplication(AppContext.requireContext(), AppComponent.class);
            AppInfoRepository users = (AppInfoRepository) component.appInfoRepositoryProvider.get();
            MultiDatabaseManager databases = (MultiDatabaseManager) component.multiDatabaseManagerProvider.get();
            Identity alex = latest(users);
            assertEquals(new NormalIdentity(501, "2101", "1000001"), alex);

            SignedInApp again = first.reopen();
            mainScreen(again);
            assertEquals(alex, latest(users));
            String alexDatabase = database(databases);
            assertTrue(alexDatabase, alexDatabase.contains(alex.sanitizedKey()));

            LogOutTest.logOut();
            // The start-up restarted by the log-out resets the whole app, then recreates itself; the member opens the app.
            SignedInApp reset = again.reopen();
            SignedInApp.await(() -> reset.activity.isDestroyed());
            SignedInApp second = reset.reopen();
            // The next member types the same library's name as the first did.
            assertTrue(second.signIn("1000002", "4321") instanceof LoggedIn);
            mainScreen(second);
            Identity sam = latest(users);
            assertEquals(new NormalIdentity(502, "2101", "1000002"), sam);
            assertEquals(Collections.singletonList(sam), known(users));
            String samDatabase = database(databases);
            assertTrue(samDatabase, samDatabase.contains(sam.sanitizedKey()));
        } finally {
            first.stop();
        }
    }

    private static void mainScreen(SignedInApp app) throws InterruptedException {
        SignedInApp.await(() -> shadowOf(app.activity).peekNextStartedActivity() != null);
        assertEquals(BorrowBoxMainActivity.class.getName(), shadowOf(app.activity).getNextStartedActivity().getComponent().getClassName());
    }

    private static Identity latest(AppInfoRepository users) throws InterruptedException {
        return (Identity) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> users.getLatestUser(c));
    }

    @SuppressWarnings("unchecked")
    private static List<Identity> known(AppInfoRepository users) throws InterruptedException {
        return (List<Identity>) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> users.getKnownUsers(c));
    }

    private static String database(MultiDatabaseManager databases) throws InterruptedException {
        return ((androidx.room.RoomDatabase) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> databases.getDatabase(null, c)))
                .getOpenHelper().getDatabaseName();
    }
}
