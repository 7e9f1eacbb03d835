/*
 * Starts the app signed in and records the latest stored run time of the custom-images task. It
 * then reopens the app and waits until a screen has been started and the start-up coordinator's
 * scheduler is cleared. Finally it waits for that run time to move past the first one.
 * customImagesRunAt reads the task list from ResetManager and takes the highest run time among
 * entries named like CUSTOM_IMAGES, counting a null time as 0. The AppComponent entry point
 * supplies both the CustomizationRepository and the ResetManager, each cast from its getter's
 * result.
 */
package app.startup3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import app.account.CustomizationRepository;
import app.context.AppComponent;
import app.context.AppContext;
import app.core.PeriodicTaskExecutionTime;
import app.startup2.ResetManager;
import app.storage2.TaskManager;

import com.calvano.digital.library.mobile.android.BorrowBoxApplication;
import com.calvano.digital.library.mobile.android.gui.BorrowBoxMainActivity;

import dagger.hilt.android.EntryPointAccessors;

import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import start.SignedInApp;

/**
 * The periodic refresh: once the app has signed in and done its first sync, a later start (still signed in) runs the
 * regular scheduler, which asks the server what changed and runs the tasks that are due (here the library's customization,
 * marked due by the splash), stores their results and their execution times.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BorrowBoxApplication.class,
        instrumentedPackages = {"net.zetetic.database", "com.calvano.digital.library.mobile.android.BaseApplication"})
public class PeriodicRefreshTest {
    @Test(timeout = 240000)
    public void reopeningTheAppRefreshesTheLibrarysCustomization() throws Exception {
        SignedInApp first = SignedInApp.start();
        SignedInApp.await(() -> shadowOf(first.activity).peekNextStartedActivity() != null);
        shadowOf(first.activity).getNextStartedActivity(); // the main screen that the sign-in opens
        AppComponent component = EntryPointAccessors.fromApplication(AppContext.requireContext(), AppComponent.class);
        CustomizationRepository library = (CustomizationRepository) component.getRequestQueue();
        ResetManager stored = (ResetManager) component.getDatabaseClient();
        // Baseline for the reopened run: it must store a later time than this one.
        long firstRun = customImagesRunAt(stored);

        SignedInApp reopened = first.reopen();
        try {
            StartUpCoordinator coordinator = ((TaskManager) AppContext.getRepository()).getAppContext();
            // Waits for both a started screen and a null scheduler, so the assertions below run
            // only once start-up has handed over.
            SignedInApp.await(() -> shadowOf(reopened.activity).peekNextStartedActivity() != null && coordinator.getScheduler() == null);
            assertEquals(BorrowBoxMainActivity.class.getName(), shadowOf(reopened.activity).getNextStartedActivity().getComponent().getClassName());
            // getText is a suspend function; runBlocking drives it from Java and returns its value
            // for the comparison.
            assertEquals("Welcome to Riverside Public Library", BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> library.getText("welcome", c)));
            // The new run time may be stored after the hand-over, so it is polled rather than read
            // once. The assertion that follows fails the test if await gave up.
            SignedInApp.await(() -> customImagesRunAt(stored) > firstRun);
            assertTrue(customImagesRunAt(stored) > firstRun);
        } finally {
            reopened.stop();
        }
    }

    @SuppressWarnings("unchecked")
    private static long customImagesRunAt(ResetManager stored) {
        try {
            List<PeriodicTaskExecutionTime> times = (List<PeriodicTaskExecutionTime>)
                    BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> stored.loadTasks(c));
            // For example, entries at 100 and null give max(100, 0) = 100. With no matching entry,
            // the stream is empty and orElse yields 0.
            return times.stream().filter(t -> t.taskName.equals(CacheEntryType.CUSTOM_IMAGES.getCachableName()))
                    .mapToLong(t -> t.lastExecutionTime == null ? 0L : t.lastExecutionTime).max().orElse(0L);
        } catch (InterruptedException e) {
            // Wrapping the checked InterruptedException from runBlocking in an AssertionError
            // means callers of this helper, such as the await lambda above, need not declare it.
            throw new AssertionError(e);
        }
    }
}
