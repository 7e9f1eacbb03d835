package app.storage2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import app.context.AppContext;
import app.result.ApiResult;
import app.startup3.StartUpCoordinator;
import app.task3.BannerGroupTask;
import app.task3.BaseTask;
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
 * ended, and no later start ran its own). A banner group the library doesn't have fails each run. The preload
 * skips the stored browse tree's nodes without a scope (the stand-in's tab nodes).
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

        assertTrue("the preload ends well", run(new PreloadBrowseItemsTask(null)).ok);
        assertFalse("the failed task's end reached its observer", run(new BannerGroupTask("999", null)).ok);
    }

    private static ApiResult run(BaseTask task) throws InterruptedException {
        AtomicReference<ApiResult> ended = new AtomicReference<>();
        task.addCallback(new TaskObserver() {
            @Override
            public void onTaskFinished(ApiResult result) {
                ended.set(result);
            }
        });
        AppContext.getRepository().enqueue(task);
        SignedInApp.await(() -> ended.get() != null);
        return ended.get();
    }
}
