package app.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import app.account.AppInfoRepository;
import app.account.LoginRepository;
import app.context.AppComponent;
import app.context.AppContext;
import app.startup2.LoggedIn;

import com.calvano.digital.library.mobile.android.BorrowBoxApplication;
import com.calvano.digital.library.mobile.android.gui.BorrowBoxMainActivity;

import dagger.hilt.android.EntryPointAccessors;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import start.SignedInApp;

/**
 * Several accounts: a second member signs in on the same phone through the login screen; each account keeps its own
 * database (MultiDatabaseManager, one per identity) and is remembered as a known user, and signing in as the first
 * member again switches back to the first member's database.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BorrowBoxApplication.class,
        instrumentedPackages = {"net.zetetic.database", "com.calvano.digital.library.mobile.android.BaseApplication"})
public class SeveralAccountsTest {
    @Test(timeout = 300000)
    public void aSecondAccountSignsInAndTheFirstIsSwitchedBackTo() throws Exception {
        SignedInApp first = SignedInApp.start();
        try {
            mainScreen(first);
            AppComponent component = EntryPointAccessors.fromApplication(AppContext.requireContext(), AppComponent.class);
            AppInfoRepository users = (AppInfoRepository) component.appInfoRepositoryProvider.get();
            MultiDatabaseManager databases = (MultiDatabaseManager) component.multiDatabaseManagerProvider.get();
            Identity alex = latest(users);
            assertEquals(new NormalIdentity(501, "2101", "1000001"), alex);

            SignedInApp second = first.reopen();
            assertTrue(second.signIn("riverside", "1000002", "4321") instanceof LoggedIn);
            mainScreen(second);
            Identity sam = latest(users);
            assertEquals(new NormalIdentity(502, "2101", "1000002"), sam);
            assertEquals(new HashSet<>(Arrays.asList(alex, sam)), new HashSet<>(known(users)));
            String samDatabase = database(databases);
            assertTrue(samDatabase, samDatabase.contains(sam.sanitizedKey()));

            SignedInApp again = second.reopen();
            assertTrue(again.signIn("rivers", "1000001", "1234") instanceof LoggedIn);
            mainScreen(again);
            assertEquals(alex, latest(users));
            assertEquals(2, known(users).size());
            String alexDatabase = database(databases);
            assertTrue(alexDatabase, alexDatabase.contains(alex.sanitizedKey()));
        } finally {
            first.stop();
        }
    }

    /** The sign-in opened the main screen; the hand-over to it clears the stored login, so a reopened app asks again. */
    private static void mainScreen(SignedInApp app) throws InterruptedException {
        SignedInApp.await(() -> shadowOf(app.activity).peekNextStartedActivity() != null);
        assertEquals(BorrowBoxMainActivity.class.getName(), shadowOf(app.activity).getNextStartedActivity().getComponent().getClassName());
        LoginRepository login = (LoginRepository) EntryPointAccessors.fromApplication(AppContext.requireContext(), AppComponent.class)
                .authRepositoryHolderProvider.get();
        SignedInApp.await(() -> {
            try {
                return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> login.getLoginDetails(c)) == null;
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });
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
