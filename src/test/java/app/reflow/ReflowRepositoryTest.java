/*
 * Sets up a downloaded reflow magazine issue for product P7 and loan L7. The setup has three
 * parts: a minimal EPUB folder with an OPF file, a PrintMedia row marked finished in the local
 * store, and a replica map written to the loan's reflow data path. Setting the product id on
 * ReflowRepository fills its links, which the test waits for and compares with the article hrefs
 * in page order. The map lists page 2 before page 0, so a pass shows that the order comes from the
 * page keys, not from the order in the text.
 */
package app.reflow;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import app.config3.AppState;
import app.config3.Environment2;
import app.context.AppComponent;
import app.db.PrintAssetDaoContract;

import com.calvano.digital.library.mobile.android.BorrowBoxApplication;
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;
import com.calvano.digital.library.mobile.android.readium2.libs.shared.Link;
import com.calvano.digital.library.mobile.android.the_kraken.data.PrintMedia;
import com.calvano.digital.library.mobile.android.the_kraken.data.ReadableType;
import com.calvano.digital.library.mobile.android.the_kraken.download.DownloadStatus;

import dagger.hilt.android.EntryPointAccessors;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import start.SignedInApp;

import sysavik.LoanPaths;

/**
 * Read magazine articles as reflowed text: a magazine issue whose reflow EPUB is downloaded has its
 * replica map (reflow.json, which the download puts in the loan's reflow folder); the reflow
 * repository turns it into the issue's article list, one entry per page in page order.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BorrowBoxApplication.class,
        instrumentedPackages = {"net.zetetic.database", "com.calvano.digital.library.mobile.android.BaseApplication"})
public class ReflowRepositoryTest {

    // Each page has a thumbnail and one article whose single block has a fractional box, a type
    // and an order; page 2 comes first in the text.
    private static final String MAP = "{\"pages\":{"
            + "\"2\":{\"thumbnail\":\"t2.jpg\",\"articles\":[{\"href\":\"Sport/Match.xhtml\",\"blocks\":"
            + "[{\"coord\":{\"x\":0.1,\"y\":0.1,\"width\":0.5,\"height\":0.5},\"type\":\"text\",\"order\":1}]}]},"
            + "\"0\":{\"thumbnail\":\"t0.jpg\",\"articles\":[{\"href\":\"News/Lead.xhtml\",\"blocks\":"
            + "[{\"coord\":{\"x\":0.1,\"y\":0.1,\"width\":0.5,\"height\":0.5},\"type\":\"title\",\"order\":1}]}]}}}";

    @Test(timeout = 60000)
    public void downloadedReflowGivesTheIssuesArticleList() throws Exception {
        // The environment is chosen before the component is looked up.
        AppState.environment = Environment2.MOCK;
        Application app = RuntimeEnvironment.getApplication();
        AppComponent component = EntryPointAccessors.fromApplication(app, AppComponent.class);
        // The provider's result is cast to ReflowRepository.
        ReflowRepository repository = (ReflowRepository) component.reflowRepositoryProvider.get();
        PrintAssetDaoContract assets = component.getLocalStore();

        // Loan L7 and product P7 describe a magazine issue readable as EPUB; its download status
        // is set to FINISHED below.
        PrintMedia epub = new PrintMedia("L7", "eMagazineIssue_Reflow", "P7", true, 900L, "", "", new String[0],
                ProductShort_OLD.SelleVex.MagazineIssue, "An Issue", "A Publisher", ReadableType.EPUB, null, true, new String[0]);
        epub.setDownloadStatus(DownloadStatus.FINISHED);
        // The EPUB folder sits under the first downloadable base dir, at the media's path suffix.
        File content = new File(epub.getDownloadableBaseDirs().get(0), epub.getFilePathSuffix());
        new File(content, "OEBPS").mkdirs();
        // A minimal OPF package file under OEBPS gives the folder an EPUB package to point at.
        Files.write(new File(content, "OEBPS/content.opf").toPath(), "<package/>".getBytes(StandardCharsets.UTF_8));
        // runBlocking waits for the insert, so the row exists before the repository looks it up.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> assets.insertPrintMedia(epub, null, c));
        // LoanPaths.reflowDataPath gives the map's location for loan L7; its parent folders are
        // created before the write.
        File map = new File(LoanPaths.reflowDataPath("L7"));
        map.getParentFile().mkdirs();
        Files.write(map.toPath(), MAP.getBytes(StandardCharsets.UTF_8));

        repository.setProductId("P7");
        // The test polls until links appear instead of reading them at once; the 60-second timeout
        // bounds the wait.
        SignedInApp.await(() -> !repository.getLinks().isEmpty());

        List<String> articles = new ArrayList<>();
        for (Link link : repository.getLinks()) {
            articles.add(link.getHref());
        }
        // Page 0's article comes before page 2's, the reverse of their order in the map's text.
        assertEquals(List.of("News/Lead.xhtml", "Sport/Match.xhtml"), articles);
    }
}
