package app.catalog

import com.calvano.digital.library.mobile.android.catalog2.catalog.CatalogFragment

/**
 * Shows the catalog's error dialog whenever an error is posted.
 */
internal class ErrorChangedHandler(private val fragment: CatalogFragment) : (Any?) -> Any? {
    override fun invoke(error: Any?): Any? {
        if (error != null) {
            fragment.showErrorDialog()
        }
        return Unit
    }
}
