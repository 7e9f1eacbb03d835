/*
 * Holds a single CatalogFragment reference, set once in the constructor and exposed as a final
 * field.
 */
package app.catalog;

import com.calvano.digital.library.mobile.android.catalog2.catalog.CatalogFragment;

public final class CatalogFragmentHolder {

    public CatalogFragmentHolder(final CatalogFragment fragment) {
        super();
        this.fragment = fragment;
    }

    public final CatalogFragment fragment;
}
