/*
 * Forwards a received map to the coroutineScope value of the hosting BorrowBoxMainActivity, and
 * does nothing when the fragment has no activity or another activity hosts it.
 */
package app.catalog

import com.calvano.digital.library.mobile.android.catalog2.catalog.CatalogFragment
import com.calvano.digital.library.mobile.android.gui.BorrowBoxMainActivity

class CatalogMapCallback(val fragment: CatalogFragment) : (Map<*, *>?) -> Unit {
    override fun invoke(map: Map<*, *>?) {
        fragment.activity?.let {
            if (it is BorrowBoxMainActivity)
                it.coroutineScope.value = map!!
        }
    }
}
