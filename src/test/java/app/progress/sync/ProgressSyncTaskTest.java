/*
 * Starts the signed-in app before each test and stops it after, then runs two repository tasks
 * against the stored reading progress for product 1001. ProgressSyncTask sends the stored
 * position, and the test waits for the stored copy to be marked synced. GetProgressDataTask then
 * replaces a reset local copy with the server's, and the test waits for the chapter and fraction
 * to come back. store and stored reach the session manager through a Hilt entry point and block on
 * its suspending calls.
 */
package app.progress.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.context.AppComponent;
import app.context.AppContext;
import app.flow.ProgressStore;
import app.task3.TaskObserver;

import com.calvano.digital.library.mobile.android.BorrowBoxApplication;
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;
import com.calvano.digital.library.mobile.android.new_package_structure.progress.model.Progress;

import dagger.hilt.android.EntryPointAccessors;

import java.util.Collections;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import start.SignedInApp;

/**
 * Reading-position sync as the signed-in app runs it: a position stored on the device is sent
 * to the stand-in library server, and read back from it by the download sync.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BorrowBoxApplication.class,
        instrumentedPackages = {"net.zetetic.database", "com.calvano.digital.library.mobile.android.BaseApplication"})
public class ProgressSyncTaskTest {
    private SignedInApp app;

    @Before
    public void setUp() throws Exception {
        // Each test gets a freshly started signed-in app, which tearDown stops.
        app = SignedInApp.start();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private static ProgressStore store() {
        // The entry point is looked up on every call, from the app context current for the running
        // test.
        return EntryPointAccessors.fromApplication(AppContext.requireContext(), AppComponent.class).getSessionManager();
    }

    private static Progress stored(String productId) {
        try {
            // runBlocking waits for the suspending lookup; its checked InterruptedException is
            // rethrown unchecked, so stored fits inside await's lambda.
            return (Progress) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                    (scope, continuation) -> store().getProgressByProductId(productId, continuation));
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void positionReadOnTheDeviceReachesTheServer() throws Exception {
        // Position chapter-2.xhtml at fraction 0.5 for a book in EPUB format.
        Progress read = new Progress("1001", ProductShort_OLD.SelleVex.Book, System.currentTimeMillis() / 1000L,
                "chapter-2.xhtml", 0.5, 0.25, null, System.currentTimeMillis(), false, ProductShort_OLD.Format.ePub, null);
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> store().upsertProgress(read, continuation));

        AppContext.getRepository().enqueue(new ProgressSyncTask(Collections.singletonList("1001"), new TaskObserver()));
        // stored returns null until the row exists, so the null check comes first.
        SignedInApp.await(() -> stored("1001") != null && stored("1001").getSyncedToServer());
        assertTrue("marked as synced", stored("1001").getSyncedToServer());

        // The device forgets its copy; the download sync brings the server's back.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> store().upsertProgress(
                new Progress("1001", ProductShort_OLD.SelleVex.Book, 0L, "start", 0.0, null, null, 0L, true, null, null), continuation));
        // The download sync for the same product has to replace the reset copy, whose position is
        // start at 0.0.
        AppContext.getRepository().enqueue(new GetProgressDataTask("1001", true, new TaskObserver()));
        // Waits on the major position; the minor position 0.5 is then checked as well.
        SignedInApp.await(() -> "chapter-2.xhtml".equals(stored("1001").getMajorPosition()));
        assertEquals("chapter-2.xhtml", stored("1001").getMajorPosition());
        assertEquals(0.5, stored("1001").getMinorPosition(), 1e-9);
    }
}
