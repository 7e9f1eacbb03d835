package app.shortcuts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;

import app.context.AppContext;
import app.storage2.TaskManager;

import com.calvano.digital.library.mobile.android.BorrowBoxApplication;
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;
import com.calvano.digital.library.mobile.android.gui.BorrowBoxMainActivity;
import com.calvano.digital.library.mobile.android.gui.reader.preload.ebook.SysaVikActivity;
import com.calvano.digital.library.mobile.android.gui.reader.preload.ebook.SysaVikFragment;
import com.calvano.digital.library.mobile.android.readium2.EpubActivity;
import com.calvano.digital.library.mobile.android.services.downloader.DownloadServiceTest;
import com.calvano.digital.library.mobile.android.startup.StartUpActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import start.SignedInApp;
import sysavik.AudioPlayerIntentFactory;

/**
 * A loan's home-screen shortcut: the member borrows two titles and opens one from its cover screen, which gives
 * it its shortcut (the only one); a tap on the shortcut starts the app, whose start-up hands the loan's product to the
 * main screen, whose My Loans opens the loan's cover screen, which opens the downloaded book in the reader.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BorrowBoxApplication.class,
        instrumentedPackages = {"net.zetetic.database", "com.calvano.digital.library.mobile.android.BaseApplication"})
public class LoanShortcutTest {

    @Test(timeout = 240000)
    public void anOpenedLoanGetsItsShortcut() throws Exception {
        SignedInApp app = DownloadServiceTest.startOnWifi();
        try {
            String loanId = DownloadServiceTest.borrow("1003").getId();
            DownloadServiceTest.borrow("1002");
            SysaVikActivity cover = DownloadServiceTest.downloadBook(loanId);
            SysaVikFragment book = (SysaVikFragment) cover.getSupportFragmentManager().findFragmentById(cover.binding.coverFragmentContainer.getId());
            SignedInApp.await(() -> book.getBinding().openButton.isShown());
            book.getBinding().openButton.performClick();

            ShortcutManager shortcuts = RuntimeEnvironment.getApplication().getSystemService(ShortcutManager.class);
            SignedInApp.await(() -> ids(shortcuts).contains("Book__1003"));
            assertEquals(List.of("Book__1003"), ids(shortcuts));
            ShortcutInfo shortcut = shortcuts.getDynamicShortcuts().get(0);

            // The tap on the shortcut starts the app with its intent; the start-up hands it to the main screen.
            app.startup3.StartUpCoordinator coordinator = ((TaskManager) AppContext.getRepository()).getAppContext();
            SignedInApp.await(() -> coordinator.getScheduler() == null);
            while (shadowOf(cover).getNextStartedActivity() != null) { } // the reader the cover screen opened
            StartUpActivity start = Robolectric.buildActivity(StartUpActivity.class, shortcut.getIntent()).setup().get();
            SignedInApp.await(() -> shadowOf(start).peekNextStartedActivity() != null && coordinator.getScheduler() == null);
            Intent started = nextStarted(start, BorrowBoxMainActivity.class.getName());
            assertEquals("1003", started.getStringExtra("show_product_shortcut"));

            // The main screen (My Loans) opens the loan's cover screen, as its row does.
            BorrowBoxMainActivity main = Robolectric.buildActivity(BorrowBoxMainActivity.class, started).setup().get();
            Intent opened = nextStarted(main, SysaVikActivity.class.getName());
            assertEquals("1003", ((ProductShort_OLD) opened.getParcelableExtra(AudioPlayerIntentFactory.EXTRA_PRODUCTSHORT)).getId());
            assertNull(main.getIntent().getStringExtra("show_product_shortcut"));
            SysaVikActivity shown = Robolectric.buildActivity(SysaVikActivity.class, opened).setup().get();
            // The book is on the device, so its cover screen opens it in the reader at once.
            nextStarted(shown, EpubActivity.class.getName());
        } finally {
            app.stop();
        }
    }

    /** Waits for the screen with the class name among the screens started (at most 90 s), and returns its intent. */
    public static Intent nextStarted(android.app.Activity from, String className) throws InterruptedException {
        AtomicReference<Intent> found = new AtomicReference<>();
        List<String> seen = new ArrayList<>();
        SignedInApp.await(() -> {
            for (Intent next; found.get() == null && (next = shadowOf(from).getNextStartedActivity()) != null; ) {
                seen.add(String.valueOf(next));
                if (next.getComponent() != null && className.equals(next.getComponent().getClassName())) found.set(next);
            }
            return found.get() != null;
        });
        assertNotNull(className + " not started; started: " + seen, found.get());
        return found.get();
    }

    private static List<String> ids(ShortcutManager shortcuts) {
        List<String> ids = new ArrayList<>();
        for (ShortcutInfo shortcut : shortcuts.getDynamicShortcuts()) ids.add(shortcut.getId());
        return ids;
    }
}
