/*
 * Borrows magazine issue 3101 on Wi-Fi and opens its cover activity, which queues the download. It
 * then runs the download service itself from the start intent that was queued. The test waits
 * until the service has no active or pending downloads and the stored PrintMedia for the loan
 * reports FINISHED. It then checks the page count, and checks that the stored file does not begin
 * with the PDF header. startedDownloads finds the queued DownloadService intent and runs its start
 * command, and stored reads the stored media for a loan, blocking until the lookup returns.
 */
package app.encryption;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import app.entrypoint.ServiceLocator;
import app.product2.PrintMediaPreloadData;

import com.calvano.digital.library.mobile.android.BorrowBoxApplication;
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;
import com.calvano.digital.library.mobile.android.services.downloader.DownloadService;
import com.calvano.digital.library.mobile.android.services.downloader.DownloadServiceTest;
import com.calvano.digital.library.mobile.android.the_kraken.data.PrintMedia;
import com.calvano.digital.library.mobile.android.the_kraken.data.ReadableType;
import com.calvano.digital.library.mobile.android.the_kraken.download.DownloadStatus;
import com.google.gson.Gson;

import dagger.hilt.android.EntryPointAccessors;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import start.SignedInApp;
import sysavik.AudioPlayerIntentFactory;

/**
 * A magazine issue downloaded encrypted (AES/CTR with the loan's content key): the download's last step counts the
 * pages of the PDF it decrypts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BorrowBoxApplication.class,
        instrumentedPackages = {"net.zetetic.database", "com.calvano.digital.library.mobile.android.BaseApplication"})
public class EncryptedDataProviderTest {
    // Parsed from JSON so that selleVex is MagazineIssue, which is the type stored looks up. The
    // id 3101 is the title the test borrows.
    private static final ProductShort_OLD ISSUE = new Gson().fromJson(
            "{\"id\":\"3101\",\"title\":\"Garden Weekly\",\"format\":\"PDF\",\"selleVex\":\"MagazineIssue\"}", ProductShort_OLD.class);
    private SignedInApp app;

    @After
    public void tearDown() {
        if (app != null) app.stop();
    }

    @Test(timeout = 120000)
    public void theDownloadedIssuesPagesAreCountedDecrypted() throws Exception {
        app = DownloadServiceTest.startOnWifi();
        String loanId = DownloadServiceTest.borrow("3101").getId();
        // The issue's cover screen downloads it at once, in the download service.
        Application context = RuntimeEnvironment.getApplication();
        // Setting up this activity is what queues the service start. Nothing else in the test
        // starts the download.
        Robolectric.buildActivity(com.calvano.digital.library.mobile.android.gui.reader.preload.magazine.EMagazineCoverActivity.class,
                AudioPlayerIntentFactory.newIntent(context, new PrintMediaPreloadData(loanId, ISSUE, ReadableType.PDF), ISSUE, true)).setup();
        DownloadService service = startedDownloads();
        // stored is called twice in each check, and both calls must find a record, because there
        // is none until the download writes one.
        SignedInApp.await(() -> service.getActiveDownloads().isEmpty() && service.getPendingDownloads().isEmpty() && stored(loanId) != null
                && stored(loanId).getDownloadStatus() == DownloadStatus.FINISHED);

        PrintMedia issue = stored(loanId);
        assertEquals(DownloadStatus.FINISHED, issue.getDownloadStatus());
        // The page count of 1 comes from the record. The raw-bytes check below shows the file
        // itself is not a plain PDF, so the count cannot have been read from the stored bytes as
        // they are.
        assertEquals(Integer.valueOf(1), issue.getPdfTotalPages());
        // The file is kept as downloaded: encrypted.
        assertFalse(new String(Files.readAllBytes(issue.getFile().toPath()), StandardCharsets.ISO_8859_1).startsWith("%PDF"));
    }

    /** The download service a cover screen started, running its start command. */
    public static DownloadService startedDownloads() throws InterruptedException {
        Application context = RuntimeEnvironment.getApplication();
        AtomicReference<Intent> start = new AtomicReference<>();
        // Each poll reads the started-service queue until a DownloadService start turns up. Starts
        // of other services read before the match are dropped from the queue.
        SignedInApp.await(() -> {
            // the starts after the service's stay queued (a reflowed text's download may start with the issue's)
            for (Intent next; start.get() == null && (next = shadowOf(context).getNextStartedService()) != null; ) {
                if (DownloadService.class.getName().equals(next.getComponent().getClassName())) start.set(next);
            }
            return start.get() != null;
        });
        assertNotNull("the cover screen starts the download service", start.get());
        // Builds the service from the intent found and runs onStartCommand with flags 0 and start
        // id 1. The instance returned is the one whose download queues the caller polls.
        return Robolectric.buildService(DownloadService.class, start.get()).create().startCommand(0, 1).get();
    }

    private static PrintMedia stored(String loanId) {
        try {
            // runBlocking waits on the calling thread for the suspending lookup, so stored can be
            // called inside await's condition. An InterruptedException from it is rethrown as an
            // AssertionError so the test fails.
            return (PrintMedia) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> EntryPointAccessors.fromApplication(
                    RuntimeEnvironment.getApplication(), ServiceLocator.class).printAssets()
                    .findMediaForLoan(ProductShort_OLD.SelleVex.MagazineIssue, loanId, ReadableType.PDF, c));
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
