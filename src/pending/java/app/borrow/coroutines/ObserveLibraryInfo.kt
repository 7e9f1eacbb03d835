package app.borrow.coroutines

import androidx.lifecycle.lifecycleScope
import app.account.CustomizationRepository
import app.covers.CoverConfig
import app.loan.model2.ProductKey
import com.calvano.digital.library.mobile.android.gui.BorrowBoxMainActivity
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.d_2
import kotlinx.coroutines.flow.f_2
import kotlinx.coroutines.flow.p_2
import kotlinx.coroutines.flow.r0_2
import org.chromium.support_lib_boundary.util.b_2

suspend fun BorrowBoxMainActivity.observeLibraryInfo(activity: BorrowBoxMainActivity) {
    val coverUrls = CoverConfig.coverUrls
    val coverUrl = (activity
        .libraryInfoRepository as CustomizationRepository).coverUrl()
    // Set before the flow starts, so covers loaded during navigation setup use the library's cover
    // URL.
    coverUrls.overrideBaseUrl = coverUrl

    val jobHolder = Ref.ObjectRef<Job?>()
    val libraryFlow = (activity
        .libraryInfoRepository as CustomizationRepository).observeData()
    val libraryInfoFlow = if (libraryFlow is d_2<*>) {

        libraryFlow
    } else {

        f_2(libraryFlow)
    }
    // Navigation setup receives session and params and shares jobHolder with this function.
    val combinedFlow = r0_2(
        libraryInfoFlow,
        activity.coroutineScope,
        { session: ProductKey, params: Map<*, *> ->
            activity.setupBottomNavigation(activity, session, params, jobHolder)
        },
        0
    )
    val lifecycleScope = activity.lifecycleScope
    val job = b_2.Q(
        lifecycleScope,
        null,
        null,
        p_2(
            combinedFlow,
            null
        ), 3
    )
    // Stored only after launch, so until this line setupBottomNavigation finds the holder null.
    jobHolder.element = job

}
