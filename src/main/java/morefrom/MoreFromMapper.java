/*
 * Turns a more-from page model into a storable entity for the given product, keeping only the
 * listed products' ids.
 */
package morefrom;

import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;

import java.util.ArrayList;
import java.util.Collection;

import kotlin.collections.CollectionsKt;

public abstract class MoreFromMapper {
    // Returns null when the model holds no products.
    public static final MoreFromProductPageEntity toEntity(MoreFromProductPageModel model, String productId, long timestamp) {
        Collection<ProductShort_OLD> products = model.products;
        MoreFromProductPageEntity entity;
        if (!products.isEmpty()) {
            // The entity stores the format's webservice name and the type's real name as strings,
            // not the enums.
            String webserviceName = model.selleVex.webserviceName;
            String realName = model.moreFromType.getRealName();
            String moreFromName = model.moreFromName;
            // Capacity equals the products' size, since products is a Collection; the ids keep the
            // collection's iteration order.
            ArrayList<String> productIds = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(products, 10));
            for (ProductShort_OLD product : products) {
                productIds.add(product.id);
            }
            int totalHits = model.totalHits;
            // The entity id is always 0 here, and the timestamp is boxed.
            entity = new MoreFromProductPageEntity(productId, webserviceName, realName, moreFromName, productIds, totalHits, 0, Long.valueOf(timestamp));
        } else {
            entity = null;
        }
        return entity;
    }
}
