package app.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Menu;

import app.banner2.BannerItem;
import app.banner2.CampaignData;
import app.borrow.coroutines.HomeTab;
import app.context.AppContext;
import app.di.GuiDataPage;
import app.home2.ListItemData;
import app.settings.model2.SliderLoanHistoryList;
import app.settings.model2.SliderItemData;
import app.startup3.StartUpCoordinator;
import app.storage2.TaskManager;

import com.calvano.digital.library.mobile.android.BorrowBoxApplication;
import com.calvano.digital.library.mobile.android.catalog2.details.ProductListActivityTest;
import com.calvano.digital.library.mobile.android.gui.BorrowBoxMainActivity;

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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import start.SignedInApp;

/**
 * Browse the catalogue: the library's customization (its loan formats) is fetched by the regular start-up (the
 * splash marks it due; the first sync leaves it out), so on a later start the main screen has a
 * tab per loan format of the library, and the e-book catalogue's featured page (as the catalogue screen loads it) holds a
 * row per category of the stand-in server's browse tree, each row filled with that category's
 * titles, after the campaign banner of the page's banner group.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BorrowBoxApplication.class,
        instrumentedPackages = {"net.zetetic.database", "com.calvano.digital.library.mobile.android.BaseApplication"})
public class BannerLoaderTest {
    private SignedInApp app;

    @After
    public void tearDown() {
        if (app != null) {
            app.stop();
        }
    }

    @Test(timeout = 300000)
    public void theEbookCatalogueHasARowPerCategoryFilledFromTheServer() throws Exception {
        SignedInApp first = SignedInApp.start();
        app = first;
        SignedInApp.await(() -> shadowOf(first.activity).peekNextStartedActivity() != null);
        shadowOf(first.activity).getNextStartedActivity();
        // The first sync goes on after the hand-over to the main screen (its optional tasks); a start meanwhile would find it running.
        StartUpCoordinator coordinator = ((TaskManager) AppContext.getRepository()).getAppContext();
        SignedInApp.await(() -> coordinator.getScheduler() == null);
        assertTrue("the first sync ended", coordinator.getScheduler() == null);
        SignedInApp again = first.reopen();
        SignedInApp.await(() -> shadowOf(again.activity).peekNextStartedActivity() != null && coordinator.getScheduler() == null);
        Intent intent = shadowOf(again.activity).getNextStartedActivity();
        BorrowBoxMainActivity main = Robolectric.buildActivity(BorrowBoxMainActivity.class, intent).setup().get();
        Menu tabs = main.binding.bottomNavigationView.getMenu();
        SignedInApp.await(() -> tabs.size() == 5);
        assertNotNull(tabs.findItem(HomeTab.EBOOK.getValue()));
        assertNotNull(tabs.findItem(HomeTab.EAUDIOBOOK.getValue()));
        assertNotNull(tabs.findItem(HomeTab.EPRESS.getValue()));

        Object page = ProductListActivityTest.featuredPage();
        assertTrue("page: " + page, page instanceof GuiDataPage);
        GuiDataPage featured = (GuiDataPage) page;
        // The page opens with the campaign banner of the server's banner group, showing its title.
        assertTrue("banner first: " + featured.guiData, featured.guiData.get(0) instanceof BannerItem);
        CampaignData campaign = (CampaignData) ((BannerItem) featured.guiData.get(0)).bannerItems.get(0);
        assertEquals("Read this week", campaign.tagline);
        assertNotNull(campaign.tuple.product);
        List<String> rows = new ArrayList<>();
        for (Object row : featured.guiData.subList(1, featured.guiData.size())) {
            rows.add(((SliderLoanHistoryList) ((ListItemData) row).sliderData.get(0)).itemTitle);
        }
        assertEquals("[Mystery, Literary, Cookery, Technology]", rows.toString());

        SliderLoanHistoryList mystery = (SliderLoanHistoryList) ((ListItemData) featured.guiData.get(1)).sliderData.get(0);
        Deferred<Object> items = BuildersKt.async(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), EmptyCoroutineContext.INSTANCE,
                CoroutineStart.DEFAULT, (scope, continuation) -> mystery.historyItems.fetchItems(continuation));
        SignedInApp.await(items::isCompleted);
        List<String> titles = new ArrayList<>();
        for (Object item : (List<?>) items.getCompleted()) {
            titles.add(((SliderItemData) item).itemDescriptionFirstLine);
        }
        assertTrue(titles.toString(), titles.contains("The Glass Fox") && titles.contains("The Lighthouse Keeper's Ledger"));
    }
}
