package app.enums;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import app.account.CustomizationRepository;
import app.context.AppComponent;
import app.context.AppContext;
import app.di.GuiDataPage;
import app.settings.model2.SliderItemData;
import app.settings.model2.SliderItemList;

import com.calvano.digital.library.mobile.android.BorrowBoxApplication;
import com.calvano.digital.library.mobile.android.catalog2.details.title.TitleDetailsActivity;
import com.google.firebase.heartbeatinfo.e_2;

import dagger.hilt.android.EntryPointAccessors;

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
 * "More from" rows on a title's details: with the library's loan formats known (its customization, fetched here as the
 * terms screen fetches it), the details screen shows a row per format of the titles related to this one at the server
 * (same author), the title itself left out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BorrowBoxApplication.class,
        instrumentedPackages = {"net.zetetic.database", "com.calvano.digital.library.mobile.android.BaseApplication"})
public class ProductListViewModelTest {
    private SignedInApp session;

    @After
    public void tearDown() {
        if (session != null) {
            session.stop();
        }
    }

    @Test(timeout = 180000)
    public void titleDetailsShowMoreFromTheAuthorPerFormat() throws Exception {
        session = SignedInApp.start();
        fetchLibraryFormats();

        Intent intent = e_2.createTitleDetailsIntent(session.activity, "1001", false);
        TitleDetailsActivity details = Robolectric.buildActivity(TitleDetailsActivity.class, intent).setup().get();
        SignedInApp.await(() -> details.getProductListViewModel().getBookLabelDelegate().getValue().getValue() != null);
        GuiDataPage page = (GuiDataPage) details.getProductListViewModel().getBookLabelDelegate().getValue().getValue();
        List<String> rows = new ArrayList<>();
        for (Object row : page.guiData) {
            if (row instanceof SliderItemList) {
                SliderItemList list = (SliderItemList) row;
                List<String> titles = new ArrayList<>();
                for (Object item : list.sliderItems) {
                    titles.add(((SliderItemData) item).itemDescriptionFirstLine);
                }
                rows.add(list.expectedSelleVex + " " + list.itemTitle + ": " + titles);
            }
        }
        // The e-book's own format first; Mara Quill has no audiobook at the library.
        assertEquals("[Book Mara Quill: [The Glass Fox], Audiobook Mara Quill: []]", rows.toString());
    }

    /** The library's formats (its customization), fetched as the terms screen fetches them. */
    public static void fetchLibraryFormats() throws InterruptedException {
        CustomizationRepository library = (CustomizationRepository) EntryPointAccessors
                .fromApplication(AppContext.requireContext(), AppComponent.class).getRequestQueue();
        Deferred<Object> fetched = BuildersKt.async(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), EmptyCoroutineContext.INSTANCE,
                CoroutineStart.DEFAULT, (scope, c) -> library.fetchCustomTexts(c));
        SignedInApp.await(fetched::isCompleted);
    }
}
