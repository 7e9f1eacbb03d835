package app.dispatch2;

import static org.junit.Assert.assertTrue;

import app.task3.NetworkType2;

import com.calvano.digital.library.mobile.android.BorrowBoxApplication;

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
 * Subscribing to a magazine through MyLoansRepository.canBorrow (SubscriptionLoanTask on the task repository).
 * Pending: with the loan jobs answering (LoanJobsTest), canBorrow("3001") still never resumes: no thread is left
 * in the app's code, so SubscriptionLoanTask's result callback is not called (task repository path not traced yet).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BorrowBoxApplication.class,
        instrumentedPackages = {"net.zetetic.database", "com.calvano.digital.library.mobile.android.BaseApplication"})
public class MagazineSubscriptionTest {
    private SignedInApp app;
    private MyLoansRepository repository;

    @Before
    public void setUp() throws Exception {
        app = SignedInApp.start();
        repository = new MyLoansRepository(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        app.stop();
    }

    @SuppressWarnings("unchecked")
    private static <T> T call(Function2<CoroutineScope, Continuation<? super Object>, Object> body) throws InterruptedException {
        Deferred<Object> result = BuildersKt.async(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()),
                EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, body);
        SignedInApp.await(result::isCompleted);
        assertTrue("the call did not finish", result.isCompleted());
        return (T) result.getCompleted();
    }

    @Test(timeout = 60000)
    public void subscribingToAMagazineKeepsTheSubscription() throws Exception {
        assertTrue(MagazineSubscriptionTest.<Boolean>call((scope, c) -> repository.canBorrow("3001", null, c)));
        assertTrue(MagazineSubscriptionTest.<Boolean>call((scope, c) -> repository.isSubscribed("3001", NetworkType2.WEB, c)));
        assertTrue(MagazineSubscriptionTest.<Boolean>call((scope, c) -> repository.isSubscribed("3001", NetworkType2.LOCAL, c)));
    }
}
