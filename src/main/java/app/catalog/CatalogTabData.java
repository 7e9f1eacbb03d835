/*
 * Groups a catalogue fragment with a tab position and an audience filter; the position is a
 * nullable Integer, and no field is checked for null.
 */
package app.catalog;

import com.calvano.digital.library.mobile.android.catalog2.catalog.CatalogFragment;

public final class CatalogTabData {

    public CatalogTabData(final CatalogFragment fragment, final Integer position, final AudienceFilter filter) {
        super();
        this.fragment = fragment;
        this.position = position;
        this.filter = filter;
    }

    public final CatalogFragment fragment;
    public final Integer position;
    public final AudienceFilter filter;
}
