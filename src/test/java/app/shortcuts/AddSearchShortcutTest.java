/*
 * Runs AddSearchShortcut and VerifyShortcuts through a ShortcutPublisher built on the Robolectric
 * application context, then reads the dynamic shortcuts back from the publisher's ShortcutManager.
 * publishSearchShortcut drives the suspend call to completion with runBlocking. ids reduces the
 * shortcuts to a sorted id list, so the assertions don't depend on the manager's order. The second
 * and third tests put shortcuts into the manager directly before publishing or verifying, then
 * check which of them survive.
 */
package app.shortcuts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;

import org.robolectric.RuntimeEnvironment;

import com.calvano.digital.library.mobile.android.entity.model.LoanInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Home-screen shortcuts: the search shortcut the main screen publishes on start
 * (RunOnBackgroundScheduler -> AddSearchShortcut).
 */
@RunWith(RobolectricTestRunner.class)
public class AddSearchShortcutTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private List<ShortcutInfo> publishSearchShortcut() throws InterruptedException {
        ShortcutPublisher publisher = new ShortcutPublisher(context);
        // Calls the Kotlin suspend invoke from Java by passing runBlocking's continuation.
        // runBlocking returns only once that coroutine has finished, so the shortcuts are read
        // after publishing is done.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> new AddSearchShortcut(publisher).invoke(continuation));
        return publisher.getShortcutManager().getDynamicShortcuts();
    }

    private static List<String> ids(List<ShortcutInfo> shortcuts) {
        List<String> ids = new ArrayList<>();
        for (ShortcutInfo shortcut : shortcuts) {
            ids.add(shortcut.getId());
        }
        // Sorting makes the expected lists independent of publish order. For example, "Book__P1"
        // sorts before "search_shortcut" because uppercase B comes before lowercase s.
        Collections.sort(ids);
        return ids;
    }

    @Test
    public void searchShortcutOpensStartUpWithSearch() throws InterruptedException {
        List<ShortcutInfo> shortcuts = publishSearchShortcut();

        assertEquals(Collections.singletonList("search_shortcut"), ids(shortcuts));
        Intent intent = shortcuts.get(0).getIntent();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("com.calvano.digital.library.mobile.android.startup.StartUpActivity", intent.getComponent().getClassName());
        // getBooleanExtra falls back to false when the extra is absent, so a true here shows the
        // shortcut's intent set show_search.
        assertTrue(intent.getBooleanExtra("show_search", false));
    }

    @Test
    public void productShortcutsStayAndSearchIsNotAddedTwice() throws InterruptedException {
        ShortcutManager manager = context.getSystemService(ShortcutManager.class);
        Intent open = new Intent(Intent.ACTION_VIEW).setClassName(context, "com.calvano.digital.library.mobile.android.startup.StartUpActivity");
        manager.addDynamicShortcuts(Collections.singletonList(
                new ShortcutInfo.Builder(context, "Book__P1").setShortLabel("A title").setIntent(open).build()));

        // Publishing twice checks that the search shortcut is kept under one id rather than added
        // again. It also checks that the product shortcut seeded above stays.
        publishSearchShortcut();
        List<ShortcutInfo> shortcuts = publishSearchShortcut();

        assertEquals(List.of("Book__P1", "search_shortcut"), ids(shortcuts));
    }

    /**
     * My Loans' check of the shortcuts (VerifyShortcuts): the loan's own shortcut stays, and the shortcut of a
     * title no longer on loan goes, though the loan's product id is part of that title's.
     */
    @Test
    public void aReturnedTitlesShortcutGoesThoughItHoldsALoansId() throws InterruptedException {
        ShortcutPublisher publisher = new ShortcutPublisher(context);
        ShortcutManager manager = publisher.getShortcutManager();
        Intent open = new Intent(Intent.ACTION_VIEW).setClassName(context, "com.calvano.digital.library.mobile.android.startup.StartUpActivity");
        manager.addDynamicShortcuts(List.of(
                new ShortcutInfo.Builder(context, "Book__1003").setShortLabel("On loan").setIntent(open).build(),
                new ShortcutInfo.Builder(context, "Book__10031").setShortLabel("Returned").setIntent(open).build()));
        // The loan's product id is "1003", which matches the first shortcut's suffix exactly and
        // is a prefix of the second's.
        LoanInfo loan = new LoanInfo("L1", "1003", 0L, 0L, null, 0, false, null);

        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> new VerifyShortcuts(List.of(loan), publisher).invoke(continuation));

        // "Book__10031" begins with "Book__1003", so a prefix or substring match on the loan's id
        // would keep it. Only the exact id is expected to remain.
        assertEquals(List.of("Book__1003"), ids(manager.getDynamicShortcuts()));
    }
}
