/*
 * Tests borrowing for a signed-in member through EntityAccess.startLoanAction and
 * MyLoansRepository, checking the loan list that results and the error text of a repeated borrow.
 * setUp clears the shared EntityAccess instance before it starts the session, then builds a fresh
 * repository on the current application, and tearDown stops the session. Suspending repository
 * calls go through call, which runs them in a coroutine on the main dispatcher and waits until it
 * completes. loanAction turns the callback-style loan action into an ApiResult that it returns.
 */
package app.dispatch2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import app.access.EntityAccess;
import app.access.LoanAction;
import app.loans3.ProductLoanTuple;
import app.result.ApiResult;

import com.calvano.digital.library.mobile.android.BorrowBoxApplication;
import com.calvano.digital.library.mobile.android.entity.model.LoanInfo;
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import start.SignedInApp;

/**
 * Borrowing for a signed-in member, through the app's loan code (EntityAccess's loan actions and
 * MyLoansRepository) against the stand-in library server. Renew, return, reserve and cancel, and
 * subscriptions go through their screens: MyLoansFragmentTest, MyMagazinesActivityTest.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BorrowBoxApplication.class,
        instrumentedPackages = {"net.zetetic.database", "com.calvano.digital.library.mobile.android.BaseApplication"})
public class LoanJobsTest {
    private SignedInApp app;
    // A new repository is built in each setUp, bound to that test's application.
    private MyLoansRepository repository;

    @Before
    public void setUp() throws Exception {
        EntityAccess.instance = null; // the process-wide instance of an earlier test holds that test's application
        app = SignedInApp.start();
        repository = new MyLoansRepository(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /** Runs a suspending call of the app on the main thread, idling the looper until it is done. */
    @SuppressWarnings("unchecked")
    private static <T> T call(Function2<CoroutineScope, Continuation<? super Object>, Object> body) throws InterruptedException {
        // The body is given the coroutine's continuation as c, so Java code can call a suspending
        // app method by passing c as its last argument, as product and the tests do.
        Deferred<Object> result = BuildersKt.async(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()),
                EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, body);
        SignedInApp.await(result::isCompleted);
        assertTrue("the call did not finish", result.isCompleted());
        // The cast is unchecked, so if T is wrong it fails as a ClassCastException where the
        // caller uses the value. The assertion above makes the message readable; without it,
        // getCompleted would throw IllegalStateException on an unfinished job.
        return (T) result.getCompleted();
    }

    /** Borrows, reserves or cancels through EntityAccess's loan action, as the title screens do. */
    private static ApiResult loanAction(LoanAction action, ProductShort_OLD product, String loanId) throws InterruptedException {
        AtomicReference<ApiResult> result = new AtomicReference<>();
        // The callback may arrive on another thread, hence the AtomicReference. The lambda returns
        // null where the Kotlin callback's type expects a Unit result.
        EntityAccess.getInstance().startLoanAction(action, product, loanId, r -> {
            result.set((ApiResult) r);
            return null;
        }, RuntimeEnvironment.getApplication());
        SignedInApp.await(() -> result.get() != null);
        assertNotNull("no answer to " + action, result.get());
        return result.get();
    }

    private ProductShort_OLD product(String id) throws InterruptedException {
        // Each call fetches the product from the server again, so borrowPutsTheTitleOnMyLoans
        // fetches 1002 twice.
        ProductShort_OLD product = call((scope, c) -> repository.fetchProductForId(id, c));
        assertNotNull("product " + id, product);
        return product;
    }

    private ProductLoanTuple loanOf(ProductShort_OLD product, List<LoanInfo> loans) {
        // matchLoanItem is static and takes the repository as an argument. It returns null when no
        // loan matches the product, and the assertion turns that null into a message that lists
        // the loans.
        ProductLoanTuple tuple = MyLoansRepository.matchLoanItem(repository, product, loans);
        assertNotNull("no loan of " + product.getId() + " in " + loans, tuple);
        return tuple;
    }

    @Test(timeout = 60000)
    public void borrowPutsTheTitleOnMyLoans() throws Exception {
        // A borrow is made with no loan id.
        assertTrue(loanAction(LoanAction.LOAN, product("1002"), null).ok);
        List<LoanInfo> loans = call((scope, c) -> repository.fetchMyLoans(c));
        assertEquals(LoanInfo.LoanStatus.LOANED, loanOf(product("1002"), loans).loanInfo.getLoanStatus());
    }

    @Test(timeout = 60000)
    public void borrowingATitleAlreadyOnLoanGivesTheServersReason() throws Exception {
        // The first borrow's result is not checked. The test is about the second borrow, which
        // must fail, with errorText carrying exactly the server's message.
        loanAction(LoanAction.LOAN, product("1002"), null);
        ApiResult again = loanAction(LoanAction.LOAN, product("1002"), null);
        assertFalse(again.ok);
        assertEquals("This title is already on your loans.", again.errorText);
    }
}
