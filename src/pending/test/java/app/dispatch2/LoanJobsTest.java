package app.dispatch2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import app.access.EntityAccess;
import app.access.EntitySource;
import app.access.LoanAction;
import app.config3.AppState;
import app.config3.Environment2;
import app.config3.ServerEndpoints;
import app.config3.ServerUrl;
import app.loans3.ProductLoanTuple;
import app.login4.LoginLibraryAdapter;
import app.result.ApiResult;
import app.startup.ui.LoginFragmentClickListener;
import app.startup2.Cancelled;
import app.startup2.LoggedIn;
import app.startup2.LoginRepository;

import com.bravato.BorrowBoxLibrary.R;
import com.calvano.digital.library.mobile.android.BorrowBoxApplication;
import com.calvano.digital.library.mobile.android.entity.model.LoanInfo;
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;
import com.calvano.digital.library.mobile.android.entity.model.singleton.MyLoans;
import com.calvano.digital.library.mobile.android.startup.StartUpActivity;
import com.calvano.digital.library.mobile.android.startup.fragments.LoginFragment;
import com.calvano.digital.library.mobile.android.startup.fragments.logininternal.LoginInternalPasswordFragment;

import java.net.URI;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.Dispatchers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import stubs.server.LibraryServer;
import stubs.server.LocalTrust;

/**
 * The loan jobs of a signed-in member, through the app's loan code (EntityAccess's loan actions and
 * MyLoansRepository) against the stand-in library server, started in-process on the MOCK port.
 * Pending: after sign-in the first loan action waits forever for the cache's SQLite connection
 * (LoanTask -> EntityAccess.setAvailabilityOutdated -> ProductCache.fetchFromDb), as do the start-up
 * tasks' reads (PreloadFromLoansTask); no live thread holds the connection. SQLiteDatabase.dumpAll shows
 * the only (primary) connection still acquired after storing product 1002: its last statement is
 * persistAndPurge's purge check (SELECT COUNT(*) FROM ProductShort), run after callInTransaction returned,
 * so that thread's session is still in a transaction. The MOCK port is shared machine-wide.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BorrowBoxApplication.class,
        instrumentedPackages = {"net.zetetic.database", "com.calvano.digital.library.mobile.android.BaseApplication"})
public class LoanJobsTest {
    private LibraryServer server;
    private MyLoansRepository repository;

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
        signIn("1000001", "1234");
        repository = new MyLoansRepository(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Signs in as a member does: picks the library on the login screen and sends card and PIN. */
    private static void signIn(String card, String pin) throws InterruptedException {
        StartUpActivity activity = Robolectric.buildActivity(StartUpActivity.class).setup().get();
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
        ((EditText) form.findViewById(R.id.loginIDField)).setText(card);
        ((EditText) form.findViewById(R.id.loginPINField)).setText(pin);
        new LoginFragmentClickListener(login, 1).onClick(login.requireView().findViewById(R.id.loginSignInButton));
        LoginRepository users = (LoginRepository) login.getLoginViewModel().getUserRepository();
        await(() -> users.getLoginStateLiveData().getValue() != null
                && !(users.getLoginStateLiveData().getValue().value instanceof Cancelled));
        assertTrue(users.getLoginStateLiveData().getValue().value instanceof LoggedIn);
    }

    /** Runs a suspending call of the app on the main thread, idling the looper until it is done. */
    @SuppressWarnings("unchecked")
    private static <T> T call(Function2<CoroutineScope, Continuation<? super Object>, Object> body) throws InterruptedException {
        Deferred<Object> result = BuildersKt.async(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()),
                EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, body);
        await(result::isCompleted);
        assertTrue("the call did not finish", result.isCompleted());
        return (T) result.getCompleted();
    }

    /** Borrows, reserves or cancels through EntityAccess's loan action, as the title screens do. */
    private static ApiResult loanAction(LoanAction action, ProductShort_OLD product, String loanId) throws InterruptedException {
        AtomicReference<ApiResult> result = new AtomicReference<>();
        EntityAccess.getInstance().startLoanAction(action, product, loanId, r -> {
            result.set((ApiResult) r);
            return null;
        }, RuntimeEnvironment.getApplication());
        await(() -> result.get() != null);
        assertNotNull("no answer to " + action, result.get());
        return result.get();
    }

    private ProductShort_OLD product(String id) throws InterruptedException {
        ProductShort_OLD product = call((scope, c) -> repository.fetchProductForId(id, c));
        assertNotNull("product " + id, product);
        return product;
    }

    /** The member's loans and reservations, fresh from the server. */
    private MyLoans myLoans() throws InterruptedException {
        AtomicReference<MyLoans> loans = new AtomicReference<>();
        call((scope, c) -> BuildersKt.withContext(Dispatchers.getIO(), (io, c2) -> {
            loans.set((MyLoans) EntityAccess.getInstance().getSingleton(MyLoans.class, EntitySource.WEB).entity);
            return null;
        }, c));
        assertNotNull(loans.get());
        return loans.get();
    }

    private ProductLoanTuple loanOf(ProductShort_OLD product, List<LoanInfo> loans) {
        ProductLoanTuple tuple = MyLoansRepository.matchLoanItem(repository, product, loans);
        assertNotNull("no loan of " + product.getId() + " in " + loans, tuple);
        return tuple;
    }

    @Test(timeout = 60000)
    public void borrowPutsTheTitleOnMyLoans() throws Exception {
        assertTrue(loanAction(LoanAction.LOAN, product("1002"), null).ok);
        List<LoanInfo> loans = call((scope, c) -> repository.fetchMyLoans(c));
        assertEquals(LoanInfo.LoanStatus.LOANED, loanOf(product("1002"), loans).loanInfo.getLoanStatus());
    }

    @Test(timeout = 60000)
    public void reserveAddsAReservation() throws Exception {
        assertTrue(loanAction(LoanAction.RESERVE, product("1001"), null).ok);
        MyLoans loans = myLoans();
        assertTrue(loans.getLoans().isEmpty());
        assertEquals("1001", loans.getReserves().get(0).getProductId());
    }

    @Test(timeout = 60000)
    public void cancellingAReservationRemovesIt() throws Exception {
        loanAction(LoanAction.RESERVE, product("1001"), null);
        String reservation = myLoans().getReserves().get(0).getId();
        assertTrue(loanAction(LoanAction.RETURN, product("1001"), reservation).ok);
        assertTrue(myLoans().getReserves().isEmpty());
    }

    @Test(timeout = 60000)
    public void returnedLoanLeavesMyLoansForTheHistory() throws Exception {
        ProductShort_OLD book = product("1002");
        loanAction(LoanAction.LOAN, book, null);
        ProductLoanTuple loan = loanOf(book, myLoans().getLoans());
        ApiResult returned = call((scope, c) -> repository.returnLoan(loan, c));
        assertTrue(returned.ok);
        assertTrue(myLoans().getLoans().isEmpty());
        List<ProductLoanTuple> history = call((scope, c) ->
                repository.loadLoanHistory(ProductShort_OLD.SelleVex.Book, 0, 20, EntitySource.ANY, c));
        assertEquals("1002", history.get(0).product.getId());
    }

    @Test(timeout = 60000)
    public void renewMovesTheEndDate() throws Exception {
        ProductShort_OLD book = product("1002");
        loanAction(LoanAction.LOAN, book, null);
        ProductLoanTuple loan = loanOf(book, myLoans().getLoans());
        ApiResult renewed = call((scope, c) -> repository.renewLoan(loan, c));
        assertTrue(renewed.errorText, renewed.ok);
        LoanInfo after = loanOf(book, myLoans().getLoans()).loanInfo;
        assertTrue(after.getEnd().isAfter(loan.loanInfo.getEnd()));
    }

    @Test(timeout = 60000)
    public void borrowingATitleAlreadyOnLoanGivesTheServersReason() throws Exception {
        loanAction(LoanAction.LOAN, product("1002"), null);
        ApiResult again = loanAction(LoanAction.LOAN, product("1002"), null);
        assertFalse(again.ok);
        assertEquals("This title is already on your loans.", again.errorText);
    }
}
