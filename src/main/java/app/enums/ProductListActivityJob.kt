/*
 * Lets a suspending caller start a ProductListActivity's loadProducts call.
 */
package app.enums

import com.calvano.digital.library.mobile.android.catalog2.details.ProductListActivity

class ProductListActivityJob(private val activity: ProductListActivity) {
    suspend fun run() {
        activity.loadProducts()
    }
}
