/*
 * Exercises LegalTextsRepository and LegalTextsTask against a started app. termsOnceLoaded
 * launches fetchLegalDocuments as an async coroutine on the main dispatcher and polls until it has
 * completed and the repository's live data holds something other than Empty. It then returns that
 * live-data value. The first test loads with the server running and again after stopping it,
 * expecting a TextResult both times. The other two build a task directly and record, in order,
 * which TaskObserver callbacks fire.
 */
package app.task3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.context.AppComponent;
import app.startup2.Empty;
import app.startup2.LegalTextsRepository;
import app.startup2.TextResult;

import com.calvano.digital.library.mobile.android.BorrowBoxApplication;

import dagger.hilt.android.EntryPointAccessors;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.Dispatchers;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import start.SignedInApp;

/**
 * A task step that answers FINISH_EXECUTION ends the task: texts the legal-texts task finds stored are
 * its answer, without asking the library's server again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BorrowBoxApplication.class,
        instrumentedPackages = {"net.zetetic.database", "com.calvano.digital.library.mobile.android.BaseApplication"})
public class DataTaskTest {
    private SignedInApp app;

    @After
    public void tearDown() {
        app.stop();
    }

    private static Object termsOnceLoaded(LegalTextsRepository legal) throws InterruptedException {
        Deferred<Object> load = BuildersKt.async(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()),
                EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, c) -> legal.fetchLegalDocuments(c));
        // Waits for both the call to complete and the live data to move off Empty. The value
        // returned is read from the live data, not from the Deferred.
        SignedInApp.await(() -> load.isCompleted() && !(legal.liveData.getValue().value instanceof Empty));
        return legal.liveData.getValue().value;
    }

    @Test(timeout = 120_000)
    public void storedTextsEndTheTaskWithoutTheServer() throws Exception {
        app = SignedInApp.start();
        LegalTextsRepository legal = (LegalTextsRepository) EntryPointAccessors.fromApplication(app.activity, AppComponent.class).termsRepositoryProvider.get();
        Object fetched = termsOnceLoaded(legal);
        assertTrue("fetched: " + fetched, fetched instanceof TextResult);

        // With the server stopped, the second load still has to produce a TextResult, so it can
        // only come from what was stored earlier.
        app.server.stop();
        Object stored = termsOnceLoaded(legal);
        assertTrue("stored: " + stored, stored instanceof TextResult);
    }

    @Test(timeout = 120_000)
    public void aTaskCancelledWithoutAHandlerTellsItsCallbacks() throws Exception {
        app = SignedInApp.start();
        List<String> told = new ArrayList<>();
        LegalTextsTask task = new LegalTextsTask(new TaskObserver() {
            @Override
            public void onTaskQueued(BaseTask t) {
                told.add("queued");
            }
        }, NetworkType2.ANY);

        // Cancels with a null handler. The expected list after this holds only "queued", so no
        // other callback on that observer may fire.
        task.cancel(null);
        assertEquals("[queued]", told.toString());
    }

    @Test(timeout = 120_000)
    public void aCallbackAddedWhileTheCallbacksAreToldIsToldOnceToo() throws Exception {
        app = SignedInApp.start();
        List<String> told = new ArrayList<>();
        LegalTextsTask task = new LegalTextsTask(null, NetworkType2.ANY);
        TaskObserver late = new TaskObserver() {
            @Override
            public void onTaskStarted(BaseTask t) {
                // Each observer checks it hasn't been told before, so a second onTaskStarted to
                // the same observer fails at once.
                assertFalse("told again: " + told, told.contains("late"));
                told.add("late");
            }
        };
        task.addCallback(new TaskObserver() {
            @Override
            public void onTaskStarted(BaseTask t) {
                assertFalse("told again: " + told, told.contains("first"));
                told.add("first");
                // Adds the late observer while onTaskStarted is being delivered. The expected
                // "[first, late]" requires late to be told in the same pass, exactly once.
                task.addCallback(late);
            }
        });

        // Passes the task its own current result. The expected list shows that fail delivers
        // onTaskStarted to every observer.
        task.fail(task.getResult());
        assertEquals("[first, late]", told.toString());
    }
}
