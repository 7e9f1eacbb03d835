package app.storage2;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import app.context.AppContext;
import app.result.ApiResult;
import app.startup3.StartUpCoordinator;
import app.task3.PreloadBrowseItemsTask;
import app.task3.TaskObserver;

import com.calvano.digital.library.mobile.android.BorrowBoxApplication;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import start.SignedInApp;

/**
 * A queued task whose run fails is put back for a retry and run again until it fails for good, and then its
 * observers hear its end: the start-up sync waits for them (a first sync whose optional preload failed once never
 * ended, and no later start ran its own). The preload fails on the stand-in's stored browse tree (its tab nodes
 * have no scope).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BorrowBoxApplication.class,
        instrumentedPackages = {"net.zetetic.database", "com.calvano.digital.library.mobile.android.BaseApplication"})
public class TaskHandlerTest {
    private SignedInApp app;

    @After
    public void tearDown() {
        if (app != null) {
            app.stop();
        }
    }

    @Test(timeout = 200_000)
    public void aFailedTaskIsRetriedAndItsEndReachesItsObservers() throws Exception {
        app = SignedInApp.start();
        StartUpCoordinator sync = AppContext.getRepository().getAppContext();
        // The first sync has stored the browse tree and handed over to the main screen.
        SignedInApp.await(() -> shadowOf(app.activity).peekNextStartedActivity() != null && sync.getScheduler() == null);

        AtomicReference<ApiResult> ended = new AtomicReference<>();
        PreloadBrowseItemsTask preload = new PreloadBrowseItemsTask(null);
        preload.addCallback(new TaskObserver() {
            @Override
            public void onTaskFinished(ApiResult result) {
                ended.set(result);
            }
        });
        AppContext.getRepository().enqueue(preload);
        SignedInApp.await(() -> ended.get() != null);
        assertNotNull("the preload's end reached its observer", ended.get());
    }
}
