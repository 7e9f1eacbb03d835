/*
 * Fills a FragmentListAdapter with one search list page per product format that the current
 * customization data allows. It reads the first value emitted by the requestQueue data flow
 * through a Hilt entry point. It then walks the formats in sortedForUI order and, for each
 * accepted one, builds a Search-mode configuration and the matching list fragment. Finally it
 * refreshes the adapter and fires its secondary callback. load suspends until that first value
 * arrives, so it must be called from a coroutine.
 */
package app.ui.listeners

import app.context.AppComponent
import app.context.AppContext
import app.geofence.SelleVexChecks
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.calvano.digital.library.mobile.android.guinew.productlist.AudiobookSearchListFragment
import com.calvano.digital.library.mobile.android.guinew.productlist.EbookSearchListFragment
import com.calvano.digital.library.mobile.android.guinew.productlist.MagazineSearchListFragment
import com.calvano.digital.library.mobile.android.guinew.productlist.ProductListFragment
import app.productlist.BrowseProductConfiguration
import app.productlist.ProductListMode
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.flow.first

class SearchFragmentsLoader(
    private val adapter: FragmentListAdapter,
) {
    suspend fun load() {
        // The application-level entry point is used because this class is not injected. first()
        // suspends until the flow emits once, then stops collecting.
        val customizationInfo = EntryPointAccessors.fromApplication(AppContext.requireContext(), AppComponent::class.java)
            .requestQueue
            .observeData().first()
        val formats = ProductShort_OLD.SelleVex.sortedForUI(false, false)
        formats.forEach {
            // Formats rejected by the customization get no page, so there can be fewer pages than
            // formats.
            if(SelleVexChecks.matchesCustomization(it, customizationInfo)) {
                val configuration = BrowseProductConfiguration(
                    ProductListMode.Search,
                    null,
                    it,
                    ""
                )
                val fragment: ProductListFragment = when (it) {
                    ProductShort_OLD.SelleVex.Audiobook -> AudiobookSearchListFragment()
                    ProductShort_OLD.SelleVex.Book -> EbookSearchListFragment()
                    ProductShort_OLD.SelleVex.Magazine -> MagazineSearchListFragment()
                    // Reaching MagazineIssue throws, which aborts load before the adapter is
                    // refreshed.
                    ProductShort_OLD.SelleVex.MagazineIssue ->
                        throw IllegalArgumentException("Search does not operate with Magazine Issue")
                }
                fragment.configuration = configuration
                // The primary callback is cast to a no-argument function without any runtime check
                // of its real type.
                @Suppress("UNCHECKED_CAST")
                fragment.callback = adapter.primaryCallback as (() -> Unit)?
                // Appends without clearing fragments, so each call to load adds a new set of
                // pages.
                adapter.fragments.add(fragment)
            }
        }
        // Pages appear only after this refresh. The secondary callback runs after it, so it sees
        // the complete page list.
        adapter.notifyDataSetChanged()
        adapter.secondaryCallback?.invoke()

    }
}
