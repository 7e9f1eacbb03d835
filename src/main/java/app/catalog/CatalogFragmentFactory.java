/*
 * Creates a CatalogFragment whose arguments bundle holds the given selleVex value, serialized
 * under the key "selleVexKey"; a null value is rejected with an exception before anything is
 * built.
 */
package app.catalog;

import android.os.Bundle;

import com.calvano.digital.library.mobile.android.catalog2.catalog.CatalogFragment;
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;
import kotlin.jvm.internal.Intrinsics;

public abstract class CatalogFragmentFactory {

    public static CatalogFragment newInstance(
        ProductShort_OLD.SelleVex selleVex) {
        Intrinsics.checkNotNullParameter(selleVex, "selleVex");
        Bundle args = new Bundle();
        args.putSerializable("selleVexKey", selleVex);
        CatalogFragment fragment = new CatalogFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
