/*
 * Fetches two titles while signed in, stops the app and reads the same ids from the local cache,
 * matching id, title and format by position. A second test merges two CacheResults built directly,
 * with no app started, to check which status a title ends with.
 */
package app.cache.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.wearable.complications.CacheResultBuilder;

import app.access.CacheResult;
import app.access.EntityAccess;
import app.access.EntitySource;
import app.product.ProductShortProvider;

import com.calvano.digital.library.mobile.android.BorrowBoxApplication;
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;
import com.google.gson.Gson;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import start.SignedInApp;

/** The catalogue cache: titles fetched while browsing are stored and read back from the device without the server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BorrowBoxApplication.class,
        instrumentedPackages = {"net.zetetic.database", "com.calvano.digital.library.mobile.android.BaseApplication"})
public class ProductCacheTest {

    @Test(timeout = 90000)
    public void browsedTitlesAreReadBackFromTheDeviceWhenTheServerIsGone() throws Exception {
        SignedInApp app = SignedInApp.start();
        List<String> ids = Arrays.asList("1001", "3001");
        // Fetching through ProductShortProvider stores the titles on the device, which the local
        // read below checks.
        List<ProductShort_OLD> browsed = ProductShortProvider.fetch(ids);
        // Stopped before the read, so the entities can only come from the device store;
        // EntitySource.LOCAL keeps the lookup off the network.
        app.stop();

        List<?> stored = EntityAccess.getInstance().cacheManager
                .getEntities(ProductShort_OLD.class, ids, EntitySource.LOCAL).getPresent(ids);
        assertEquals(2, stored.size());
        for (int i = 0; i < 2; i++) {
            ProductShort_OLD product = (ProductShort_OLD) stored.get(i);
            assertEquals(ids.get(i), product.getId());
            assertEquals(browsed.get(i).getTitle(), product.getTitle());
            assertEquals(browsed.get(i).getSelleVex(), product.getSelleVex());
        }
    }

    /** A title the device holds as outdated and the server then brings fresh counts as fresh (the latest status wins). */
    @Test
    public void aTitleTheServerBringsAgainIsFreshNoLongerOutdated() {
        // Only id and title are set; every other field keeps its Gson default.
        ProductShort_OLD product = new Gson().fromJson("{\"id\":\"1001\",\"title\":\"Orchard Street\"}", ProductShort_OLD.class);
        CacheResultBuilder memory = new CacheResultBuilder(List.of("1001"));
        memory.outdated = List.of(product);
        CacheResult result = memory.build();
        CacheResultBuilder web = new CacheResultBuilder(List.of("1001"));
        web.fresh = List.of(product);

        // The web result is merged into the memory one in place; afterwards 1001 must be listed as
        // fresh and no longer as outdated.
        result.merge(web.build());

        assertTrue(result.fresh.contains("1001"));
        assertFalse(result.outdated.contains("1001"));
    }
}
