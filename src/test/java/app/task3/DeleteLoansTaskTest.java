package app.task3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bravato.BorrowBoxLibrary.R;
import com.calvano.digital.library.mobile.android.BorrowBoxApplication;
import com.calvano.digital.library.mobile.android.gui.reader.preload.ebook.SysaVikActivity;
import com.calvano.digital.library.mobile.android.gui.reader.preload.ebook.SysaVikFragment;
import com.calvano.digital.library.mobile.android.services.downloader.DownloadServiceTest;
import com.calvano.digital.library.mobile.android.the_kraken.data.PrintMedia;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

import start.SignedInApp;

/** Deleting a downloaded loan from its cover screen's menu, which runs DeleteLoansTask. */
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
        SysaVikActivity cover = DownloadServiceTest.downloadBook(loanId);
        PrintMedia book = DownloadServiceTest.stored(loanId);
        assertTrue(book.isContentAvailable());

        SysaVikFragment fragment = (SysaVikFragment) cover.getSupportFragmentManager().findFragmentById(cover.binding.coverFragmentContainer.getId());
        assertTrue(fragment.getMenuProvider().onMenuItemSelected(new RoboMenuItem(R.id.actionDelete)));
        SignedInApp.await(() -> DownloadServiceTest.stored(loanId) == null);

        assertEquals(null, DownloadServiceTest.stored(loanId));
        assertFalse(book.getFile().exists());
        assertFalse(book.isContentAvailable());
    }
}
