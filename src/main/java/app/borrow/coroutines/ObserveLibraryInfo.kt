/*
 * Points cover loading at the library's cover URL, then rebuilds the bottom navigation each time
 * the deduplicated library customization flow or the activity's coroutineScope flow emits. combine
 * calls setupBottomNavigation with the latest pair. The job collecting that flow is stored in a
 * Ref that setupBottomNavigation also receives.
 */
package app.borrow.coroutines

import androidx.lifecycle.lifecycleScope
import app.account.CustomizationRepository
import app.covers.CoverConfig
import app.loan.model2.ProductKey
import com.calvano.digital.library.mobile.android.gui.BorrowBoxMainActivity
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

suspend fun BorrowBoxMainActivity.observeLibraryInfo(activity: BorrowBoxMainActivity) {
    val coverUrls = CoverConfig.coverUrls
    val coverUrl = (activity
        .libraryInfoRepository as CustomizationRepository).getCoverUrl2()
    CoverConfig.overrideBaseUrl = coverUrl

    // Set only after launch returns, so setupBottomNavigation can still find it null.
    val jobHolder = Ref.ObjectRef<Job?>()
    val libraryFlow = (activity
        .libraryInfoRepository as CustomizationRepository).observeData()
    val libraryInfoFlow = libraryFlow.distinctUntilChanged()
    val combinedFlow = combine(libraryInfoFlow, activity.coroutineScope) { session: ProductKey, params: Map<*, *> ->
        activity.setupBottomNavigation(activity, session, params, jobHolder)
    }
    val job = activity.lifecycleScope.launch { combinedFlow.collect() }
    jobHolder.element = job

}
