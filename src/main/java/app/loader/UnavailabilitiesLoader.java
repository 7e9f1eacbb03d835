/*
 * Fetches the unavailable products from the remote API and copies each one into a
 * ProductAvailability. It returns an AllUnavailabilities over a Guava Lists.transform view that
 * maps them through AvailabilityFunction. Because that view is lazy, an Availability is built anew
 * each time an element is read, and the first read builds the type index stored on the api.
 */
package app.loader;

import androidx.annotation.Nullable;

import com.calvano.digital.library.mobile.android.entity.model.cache.SingletonEntity;
import com.calvano.digital.library.mobile.android.entity.model.singleton.AllUnavailabilities;
import com.google.common.collect.Lists;

import app.cache.store.SingletonLoader;
import app.loan.model2.ProductAvailability;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public final class UnavailabilitiesLoader extends SingletonLoader {

    public final RemoteDataSource api;

    public UnavailabilitiesLoader(final RemoteDataSource remoteAPI) {
        api = remoteAPI;
    }

    @Nullable
    @Override
    public SingletonEntity getEntity() {
        com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata.Unavailable unavailable = api.executeCall(RemoteDataSource.getApi(api).getUnavailableProducts());

        List<ProductAvailability> result = new ArrayList<>();
        final List<com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata.Unavailable.UnavailableProducts> unavailableProducts = unavailable.getUnavailableProducts();
        // A null or empty product list gives an AllUnavailabilities with no entries.
        if (unavailableProducts != null && !unavailableProducts.isEmpty()) {
            for (com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata.Unavailable.UnavailableProducts unavailableProduct : unavailableProducts) {
                ProductAvailability productAvailability = new ProductAvailability();
                productAvailability.productId = unavailableProduct.getProductId();
                productAvailability.unavailMsg = unavailableProduct.getUnavailabilityType();
                // The server date is in seconds and DateTime expects milliseconds, hence the
                // factor of 1000: 1,000,000 seconds becomes 1,000,000,000 ms. availableOn is
                // always set here, so a zero date becomes the epoch instant rather than null.
                productAvailability.availableOn = new DateTime(unavailableProduct.getAvailableOnDate() * 1000L);
                result.add(productAvailability);
            }
        }
        // AvailabilityFunction receives this loader so it can reach the api and its cached type
        // index.
        return new AllUnavailabilities(Lists.transform(result, new AvailabilityFunction(this)));
    }
}
