package app.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import app.card.SimpleCardItemData;

import com.calvano.digital.library.mobile.android.BorrowBoxApplication;
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;

import java.util.ArrayList;
import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.Dispatchers;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import start.SignedInApp;

/**
 * The catalogue search of one format tab, as the product list's search runs it once a member is
 * signed in: the stand-in library server answers. The cases share one signed-in app (the app keeps
 * its session in statics, which a second server in the same class would not know).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BorrowBoxApplication.class,
        instrumentedPackages = {"net.zetetic.database", "com.calvano.digital.library.mobile.android.BaseApplication"})
public class SearchPageLoaderTest {
    private SignedInApp app;

    @After
    public void tearDown() {
        if (app != null) {
            app.stop();
        }
    }

    private static SearchKeyword search(String query, ProductShort_OLD.SelleVex tab) throws Exception {
        BrowsePager pager = new BrowsePager(new android.support.wearable.view.j_2(null, null, 5));
        // Started on the main thread, as the list starts it; the looper is idled until it is done.
        Deferred<Object> result = BuildersKt.async(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), EmptyCoroutineContext.INSTANCE,
                CoroutineStart.DEFAULT, (scope, continuation) -> SearchPageLoaderKt.loadSearchPage(query, true, pager, tab, 0, false, continuation));
        SignedInApp.await(result::isCompleted);
        assertTrue("the search did not finish", result.isCompleted());
        if (result.getCompletionExceptionOrNull() != null) {
            throw (Exception) result.getCompletionExceptionOrNull();
        }
        return (SearchKeyword) result.getCompleted();
    }

    /** The title line of each card (the first line is the series or teaser line). */
    private static List<String> titles(SearchKeyword result) {
        List<String> titles = new ArrayList<>();
        for (Object card : result.listener.guiData) {
            titles.add(((SimpleCardItemData) card).secondLineText);
        }
        return titles;
    }

    @Test(timeout = 120000)
    public void searchListsTheTabsMatchingTitlesAndSuggestsOnAMiss() throws Exception {
        app = SignedInApp.start();
        SearchKeyword books = search("mara quill", ProductShort_OLD.SelleVex.Book);
        assertEquals("mara quill", books.keyword);
        List<String> titles = titles(books);
        assertEquals(titles.toString(), 2, titles.size());
        assertTrue(titles.toString(), titles.contains("The Glass Fox"));
        // The audiobook tab searches its own format only.
        try {
            search("mara quill", ProductShort_OLD.SelleVex.Audiobook);
            fail("no audiobook by Mara Quill");
        } catch (Exception e) {
            assertSame(BrowseError.NORESULTS_ERROR.getException(), e);
        }
        // A miss with a suggestion raises it.
        try {
            search("glassy foxes", ProductShort_OLD.SelleVex.Book);
            fail("nothing matches");
        } catch (SearchNoSuggestionException e) {
            assertEquals("The Glass Fox", e.getMessage());
        }
    }
}
