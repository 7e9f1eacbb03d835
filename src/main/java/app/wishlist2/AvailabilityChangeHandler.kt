/*
 * Logs each availability change and, when the wish list fragment shows only available items,
 * removes the item that just became unavailable from its recycler view.
 */
package app.wishlist2

import com.calvano.digital.library.mobile.android.catalog2.wishlist.WishListFragment
import com.calvano.digital.library.mobile.android.entity.model.Availability
import app.log.AppLog

internal class AvailabilityChangeHandler(
    private val fragment: WishListFragment
) : (Availability) -> Unit {
    override fun invoke(availability: Availability) {
        AppLog.logInfo("Availability for ${availability.id} changed to ${availability.availabilityType}")
        if (fragment.availableOnly && !availability.isAvailable) {
            fragment.binding?.recyclerView?.removeItemById(availability.id)
        }
    }
}
