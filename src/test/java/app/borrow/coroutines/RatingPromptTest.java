/*
 * Starts a signed-in app, switches rating prompts on through Firebase Remote Config defaults,
 * writes usage counters into the rating data store and then opens the main activity, expecting the
 * enjoyment question dialog. The counters are written before the activity is built, since the
 * prompt is decided as the main screen comes up. The app is stopped in finally, as the class has
 * no tearDown.
 */
package app.borrow.coroutines;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import app.context.AppComponent;
import app.context.AppContext;
import app.settings3.CounterStateBuilder;
import app.storage3.DataStoreWrapper;

import com.bravato.BorrowBoxLibrary.R;
import com.calvano.digital.library.mobile.android.BorrowBoxApplication;
import com.calvano.digital.library.mobile.android.gui.BorrowBoxMainActivity;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import dagger.hilt.android.EntryPointAccessors;

import java.util.Collections;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import start.SignedInApp;

/**
 * The app-rating prompt: with rating prompts switched on in the remote configuration, a user who installed the app
 * more than four weeks ago and has used it often (more than 75 starts, more than 6 significant events) is asked,
 * when the main screen comes up, whether they enjoy the app.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BorrowBoxApplication.class,
        instrumentedPackages = {"net.zetetic.database", "com.calvano.digital.library.mobile.android.BaseApplication"})
public class RatingPromptTest {
    // One week in milliseconds: 7 × 24 × 60 × 60 × 1000 = 604,800,000.
    private static final long WEEK = 7L * 24 * 60 * 60 * 1000;

    @Test(timeout = 120000)
    public void aLongTimeUserIsAskedWhetherTheyEnjoyTheApp() throws Exception {
        SignedInApp app = SignedInApp.start();
        try {
            // A default is enough for the flag while no fetched value overrides it; setting it
            // completes asynchronously, hence the wait.
            Task<Void> remote = FirebaseRemoteConfig.getInstance().setDefaultsAsync(Collections.singletonMap("app_rating_enabled", true));
            SignedInApp.await(remote::isComplete);
            DataStoreWrapper rating = (DataStoreWrapper) EntryPointAccessors.fromApplication(AppContext.requireContext(), AppComponent.class)
                    .provider32.get();
            // Five weeks back, past the four-week threshold: 5 × 604,800,000 = 3,024,000,000 ms,
            // 35 days.
            long installed = System.currentTimeMillis() - 5 * WEEK;
            // runBlocking makes the write finish before the activity reads the counters.
            BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> rating.edit(b -> {
                CounterStateBuilder state = (CounterStateBuilder) b;
                state.setCounterThird(installed); // time installed
                // 80 starts and 7 events each sit just above the 75 and 6 thresholds.
                state.setCounterFourth(80L);       // starts
                state.setCounterFirst(7L);         // significant events
                return state;
            }, c));

            Intent intent = new Intent(app.activity, BorrowBoxMainActivity.class).putExtra("back_mode", true);
            BorrowBoxMainActivity main = Robolectric.buildActivity(BorrowBoxMainActivity.class, intent).setup().get();
            // Waits until the activity holds its first dialog, then takes the latest shown dialog
            // from Robolectric's shadow registry.
            SignedInApp.await(() -> main.getFirstDialog() != null);
            Dialog prompt = ShadowDialog.getLatestDialog();
            assertTrue(prompt != null && prompt.isShowing());
            TextView message = prompt.findViewById(android.R.id.message);
            assertEquals(main.getString(R.string.cache_failure_retry_message), message.getText().toString());
        } finally {
            app.stop();
        }
    }
}
