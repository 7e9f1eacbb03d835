/*
 * Each test starts the app on Wi-Fi through DownloadServiceTest, then borrows and downloads a
 * book. It opens the book in EpubActivity and drives the reader's "more" menu and the delete
 * confirmation through Robolectric shadows. After the confirm, it polls until the loan's stored
 * record is gone, then checks the book's file and content flag. setUp and tearDown pair
 * startOnWifi with stop around each test.
 */
package app.task3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.MenuItem;
import android.widget.PopupMenu;

import androidx.appcompat.app.AlertDialog;

import com.bravato.BorrowBoxLibrary.R;
import com.calvano.digital.library.mobile.android.BorrowBoxApplication;
import com.calvano.digital.library.mobile.android.readium2.EpubActivity;
import app.reader4.EpubIntents;
import com.calvano.digital.library.mobile.android.services.downloader.DownloadServiceTest;
import com.calvano.digital.library.mobile.android.the_kraken.data.PrintMedia;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import start.SignedInApp;

/** Deleting a downloaded loan from the reader's menu (the delete item the member picks and confirms), which runs DeleteLoansTask. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BorrowBoxApplication.class,
        instrumentedPackages = {"net.zetetic.database", "com.calvano.digital.library.mobile.android.BaseApplication"})
public class DeleteLoansTaskTest {
    private SignedInApp app;

    @Before
    public void setUp() throws Exception {
        app = DownloadServiceTest.startOnWifi();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    @Test(timeout = 120000)
    public void deletingTheDownloadedBookLeavesNothingOnTheDevice() throws Exception {
        String loanId = DownloadServiceTest.borrow("1003").getId();
        DownloadServiceTest.downloadBook(loanId);
        PrintMedia book = DownloadServiceTest.stored(loanId);
        // Checking that content is available before the delete makes the false result at the end
        // show the delete changed it.
        assertTrue(book.isContentAvailable());

        // The reader's "more" menu offers the delete; its confirm deletes the book from the device.
        EpubActivity reader = Robolectric.buildActivity(EpubActivity.class,
                EpubIntents.createIntent(RuntimeEnvironment.getApplication(), book, null, null, false)).setup().get();
        // Waits for the pager to show a page, so the menu is clicked on a reader that has loaded.
        SignedInApp.await(() -> reader.pager().getCurrentFragment() != null);
        assertTrue(shadowOf(reader).clickMenuItem(R.id.more));
        // The popup shows up asynchronously. Polling for it avoids reading a null latest popup
        // menu.
        SignedInApp.await(() -> ShadowPopupMenu.getLatestPopupMenu() != null);
        PopupMenu more = ShadowPopupMenu.getLatestPopupMenu();
        MenuItem delete = more.getMenu().findItem(R.id.delete);
        assertTrue("delete offered", delete != null && delete.isVisible());
        // Calls the popup's listener directly with the delete item, as a tap on it would.
        shadowOf(more).getOnMenuItemClickListener().onMenuItemClick(delete);
        // Waits for a showing AlertDialog; its positive button is the confirm that starts the
        // delete.
        SignedInApp.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SignedInApp.await(() -> DownloadServiceTest.stored(loanId) == null);

        assertEquals(null, DownloadServiceTest.stored(loanId));
        // book was read before the delete and still holds its file reference, so this checks the
        // file itself is gone from disk.
        assertFalse(book.getFile().exists());
        assertFalse(book.isContentAvailable());
    }
}
