/*
 * A Robolectric run through the app: it starts the signed-in app on wifi, borrows product 1005 and
 * opens the preload screen, which starts the download. It waits until the download service has no
 * active or pending work, and checks that the stored chapter bytes hold no readable text. It then
 * opens EpubActivity for the stored book and fetches the URL its web view last loaded, which must
 * give the decrypted chapter. Finally a ContentServer with no key must return a file's stored
 * bytes unchanged when the file is asked for by its URI-encoded name.
 */
package app.content.decrypt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import app.product2.PrintMediaPreloadData;
import app.reader4.EpubIntents;

import app.encryption.EncryptedDataProviderTest;

import com.calvano.digital.library.mobile.android.BorrowBoxApplication;
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;
import com.calvano.digital.library.mobile.android.gui.reader.preload.ebook.SysaVikActivity;
import com.calvano.digital.library.mobile.android.readium2.EpubActivity;
import com.calvano.digital.library.mobile.android.services.downloader.DownloadService;
import com.calvano.digital.library.mobile.android.services.downloader.DownloadServiceTest;
import com.calvano.digital.library.mobile.android.the_kraken.data.PrintMedia;
import com.calvano.digital.library.mobile.android.the_kraken.data.ReadableType;
import com.google.gson.Gson;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;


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
 * Read a downloaded loan's encrypted book: the library serves it with each file encrypted and the loan's content key
 * and IV wrapped for the loan; the reader's content server decrypts the chapters it serves.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BorrowBoxApplication.class,
        instrumentedPackages = {"net.zetetic.database", "com.calvano.digital.library.mobile.android.BaseApplication"})
public class ContentServerTest {
    // The id must be the one borrowed below, and it is also the directory name under the book's
    // file in the chapter paths.
    private static final ProductShort_OLD BOOK = new Gson().fromJson(
            "{\"id\":\"1005\",\"title\":\"The Glass Fox\",\"format\":\"ePub\",\"selleVex\":\"Book\"}", ProductShort_OLD.class);
    // Held in a field so tearDown can stop the app even when an assertion fails partway through.
    private SignedInApp app;

    @After
    public void tearDown() {
        // Null when starting the app threw before the field was set.
        if (app != null) app.stop();
    }

    // The timeout bounds the several await loops, any of which could otherwise wait for ever.
    @Test(timeout = 120000)
    public void theReaderShowsTheDecryptedChapterOfADownloadedLoan() throws Exception {
        app = DownloadServiceTest.startOnWifi();
        String loanId = DownloadServiceTest.borrow("1005").getId();
        // The book's cover screen downloads it at once, in the download service.
        Application context = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(SysaVikActivity.class, AudioPlayerIntentFactory.preloadIntent(context,
                new PrintMediaPreloadData(loanId, BOOK, ReadableType.EPUB), BOOK, true)).setup();
        DownloadService service = EncryptedDataProviderTest.startedDownloads();
        // Waiting until both queues are empty means the chapter file is fully written before it is
        // read.
        SignedInApp.await(() -> service.getActiveDownloads().isEmpty() && service.getPendingDownloads().isEmpty());
        PrintMedia book = DownloadServiceTest.stored(loanId);
        // The chapter is stored as downloaded: encrypted.
        byte[] stored = Files.readAllBytes(new File(book.getFile(), "1005/OEBPS/chapter1.xhtml").toPath());
        // ISO-8859-1 turns every byte into one character without replacement, so the search looks
        // at the raw stored bytes.
        assertFalse(new String(stored, StandardCharsets.ISO_8859_1).contains("chapter 1"));

        Intent intent = EpubIntents.createIntent(RuntimeEnvironment.getApplication(), book, null, null, false);
        EpubActivity reader = Robolectric.buildActivity(EpubActivity.class, intent).setup().get();
        // The fragment and its web view appear asynchronously; the fragment is checked first so
        // reading its web view cannot hit null.
        SignedInApp.await(() -> reader.pager().getCurrentFragment() != null && reader.pager().getCurrentFragment().getCurrentWebView() != null);

        // Robolectric's WebView shadow records loaded URLs instead of rendering them, so the test
        // opens the URL itself to see what the reader would show.
        String url = shadowOf(reader.pager().getCurrentFragment().getCurrentWebView()).getLastLoadedUrl();
        String page;
        try (InputStream in = new URL(url).openStream()) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // The page is the failure message, so a mismatch shows what was served.
        assertTrue(page, page.contains("This is chapter 1 of 3 of <em>The Glass Fox</em>"));

        // Without a key a file is served as stored; one asked for by its URI-encoded name, from its decoded path.
        Files.write(new File(book.getFile(), "1005/OEBPS/chapter one.xhtml").toPath(), stored);
        ContentServer plain = new ContentServer();
        // Encrypted is set, yet no key is given to this instance.
        plain.encrypted = true;
        // The file was written with a space in its name, so this read succeeds only if the %20 is
        // decoded before the file is opened.
        try (InputStream in = plain.openStream(new File(book.getFile(), "1005/OEBPS/chapter%20one.xhtml").getPath(), false)) {
            // Byte-for-byte equality with the stored ciphertext shows nothing was decrypted or
            // altered.
            assertArrayEquals(stored, in.readAllBytes());
        }
    }
}
