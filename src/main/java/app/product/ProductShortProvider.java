package app.product;

import app.access.EntityAccess;
import app.access.EntitySource;

import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;

import java.util.ArrayList;
import java.util.List;

/**
 * Anything that carries a product summary (the summary itself, or a product's details).
 */
public interface ProductShortProvider {

    ProductShort_OLD getProductShort();

    /**
     * Gets the product summaries for the given ids, from the cache or the web, on the calling thread.
     *
     * @param ids product ids
     * @return the products found, in the order of the ids
     */
    static List<ProductShort_OLD> fetch(List<String> ids) {
        List<ProductShort_OLD> products = new ArrayList<>();
        for (Object product : EntityAccess.getInstance().cacheManager
                .getEntities(ProductShort_OLD.class, ids, EntitySource.ANY).getPresent(ids)) {
            products.add((ProductShort_OLD) product);
        }
        return products;
    }
}
