/*
 * Callback that reads the title from a loaded ModelResult and launches a main-thread coroutine on
 * the activity's lifecycle scope to add it to the wish list or remove it.
 */
package app.titledetails

import titledetails.DetailHeaderState
import androidx.lifecycle.lifecycleScope
import app.enums.ModelResult
import com.calvano.digital.library.mobile.android.catalog2.details.title.TitleDetailsActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Adds the loaded title to the wish list or removes it, depending on [actionId].
 */
internal class TitleActionRunner(
    private val actionId: Int,
    private val result: ModelResult,
    private val activity: TitleDetailsActivity,
) : () -> Unit {

    override fun invoke() {
        // Null data or a null productId ends the call without launching anything.
        val parsed = result.data as DetailHeaderState?
        val productId = parsed?.productId ?: return
        // Only actionId 0 adds; every other value, for example 1 or -1, removes.
        when (actionId) {
            AddWishlist ->
                activity.lifecycleScope.launch(Dispatchers.Main) {
                    activity.addToWishlist(productId, parsed)
                }
            else ->
                activity.lifecycleScope.launch(Dispatchers.Main) {
                    activity.removeFromWishlist(productId, parsed)
                }
        }
    }

    private companion object {
        private const val AddWishlist = 0
    }
}
