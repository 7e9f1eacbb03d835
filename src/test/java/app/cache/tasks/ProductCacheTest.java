package app.cache.tasks;

import static org.junit.Assert.assertEquals;

import app.access.EntityAccess;
import app.access.EntitySource;
import app.product.ProductShortProvider;

import com.calvano.digital.library.mobile.android.BorrowBoxApplication;
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;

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
        List<ProductShort_OLD> browsed = ProductShortProvider.fetch(ids);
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
}
