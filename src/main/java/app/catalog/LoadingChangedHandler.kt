package app.catalog

import com.calvano.digital.library.mobile.android.catalog2.catalog.CatalogFragment

/**
 * Shows the loading view (child 1 of the flipper) while the catalog loads and the content (child
 * 0) once it is done.
 */
internal class LoadingChangedHandler(private val fragment: CatalogFragment) : (Any?) -> Any? {
    override fun invoke(loading: Any?): Any? {
        fragment.flipper?.displayedChild = if (loading == true) 1 else 0
        return Unit
    }
}
