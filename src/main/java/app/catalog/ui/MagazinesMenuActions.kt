package app.catalog.ui

import android.view.View
import app.beltetro.ShareRecommendation
import app.product3.WishlistEntryController
import com.calvano.digital.library.mobile.android.catalog2.myloans.MyMagazinesFragment
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

// The magazine screen's toolbar actions (FragmentMenuProvider kind 0), run by launchWhenResumed.

/** Home: back out of the magazine screen. */
internal class MagazinesHomeAction(
    private val fragment: MyMagazinesFragment,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.requireActivity().onBackPressedDispatcher.onBackPressed()
    }
}

/** Share: the magazine's recommendation text through the system chooser. */
internal class MagazinesShareAction(
    private val fragment: MyMagazinesFragment,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val detail = fragment.magazinesViewModel.myLoansRepository.loadProductDetails(fragment.magazineId)
        ShareRecommendation(fragment.requireContext(), detail)()
    }
}

/** More: the magazine's context menu (manage, subscribe, delete, share) anchored to the item view. */
internal class MagazinesMoreAction(
    private val fragment: MyMagazinesFragment,
    private val anchor: View,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        WishlistEntryController(fragment.magazineId, emptyList<Int>()).showMenu(anchor, fragment.magazineId)
    }
}
