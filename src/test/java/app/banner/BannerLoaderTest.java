package app.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.borrow.coroutines.HomeTab;
import app.context.AppContext;
import app.startup3.StartUpCoordinator;
import app.storage2.TaskManager;

import com.bravato.BorrowBoxLibrary.R;
import com.bravato.BorrowBoxLibrary.databinding.TabbedListBinding;
import com.calvano.digital.library.mobile.android.BorrowBoxApplication;
import com.calvano.digital.library.mobile.android.catalog2.catalog.CatalogFragment;
import com.calvano.digital.library.mobile.android.gui.BorrowBoxMainActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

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
 * tab per loan format of the library. The e-book tab, opened from the bottom navigation, shows the
 * campaign banner of the page's banner group, then a row per category of the stand-in server's
 * browse tree, each row titled and filled with that category's titles.
 */
@RunWith(RobolectricTestRunner.class)
// A phone's screen (the campaign banner sizes its cover from the screen's width).
@Config(application = BorrowBoxApplication.class, qualifiers = "w411dp-h891dp-xxhdpi",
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
    public void theEbookTabShowsTheBannerAndARowPerCategoryFilledFromTheServer() throws Exception {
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

        main.binding.bottomNavigationView.setSelectedItemId(HomeTab.EBOOK.getValue());
        List<String> shown = new ArrayList<>();
        SignedInApp.await(() -> {
            shown.clear();
            shown.addAll(textsOnScreen(main));
            return rowsFilled(shown);
        });
        // The campaign banner first: its tagline and its title's name.
        assertTrue(shown.toString(), shown.indexOf("Read this week") == 0 && shown.indexOf("Mara Quill") < shown.indexOf("Mystery"));
        List<String> rows = new ArrayList<>(shown);
        rows.retainAll(List.of("Mystery", "Literary", "Cookery", "Technology"));
        assertEquals("[Mystery, Literary, Cookery, Technology]", rows.toString());
        // Each row holds its titles: the first on screen.
        assertTrue(shown.toString(), rowsFilled(shown));
    }

    private static boolean rowsFilled(List<String> shown) {
        int mystery = shown.indexOf("Mystery"), literary = shown.indexOf("Literary"), cookery = shown.indexOf("Cookery"),
                technology = shown.indexOf("Technology");
        return 0 < mystery && mystery < literary && literary < cookery && cookery < technology
                && shown.subList(mystery, literary).contains("The Lighthouse Keeper's Ledger")
                && shown.subList(literary, cookery).contains("Orchard Street")
                && shown.subList(cookery, technology).contains("Bread at Home")
                && shown.subList(technology, shown.size()).contains("A Short Guide to Small Engines");
    }

    /** The texts the catalogue's list shows, row by row, each row scrolled onto the screen in turn. */
    private static List<String> textsOnScreen(BorrowBoxMainActivity main) {
        List<String> texts = new ArrayList<>();
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.frameContainer);
        if (!(shown instanceof CatalogFragment) || ((CatalogFragment) shown).getBinding() == null) return texts;
        RecyclerView list = ((TabbedListBinding) ((CatalogFragment) shown).getBinding()).multiLinearRecyclerView;
        int count = list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
        for (int i = 0; i < count; i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); // the list lays out the row
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            if (row != null) collectTexts(row.itemView, texts);
        }
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectTexts(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
