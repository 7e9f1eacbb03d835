/*
 * Delivers the result of one banner load in one of two modes chosen by `type`. With 0, `target` is
 * a coroutine `Continuation` that is resumed with the page, with null, or with an
 * `IllegalStateException` carrying the failure message. With any other value, `target` is a
 * `MultiLinearRecyclerView` that gets the page appended, or on failure shows the error child or is
 * refreshed. In mode 0, click listeners are attached to campaign banners before resuming.
 * Recycler-mode work is skipped when the fragment has no activity or it is finishing, and
 * otherwise waits until the fragment is resumed.
 */
package app.catalog

import android.os.AsyncTask
import androidx.lifecycle.lifecycleScope
import app.banner.LoadCallback
import app.banner2.BannerItem
import app.banner2.CampaignData
import app.di.GuiDataPage
import app.log.AppLog
import com.calvano.digital.library.mobile.android.catalog2.catalog.CatalogFragment
import com.calvano.digital.library.mobile.android.gui.multilinearlist.MultiLinearRecyclerView
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Callback unificado de carga para los dos modos de tab update:
 *  - type=0: carga con continuation (coroutine)
 *  - type≠0: carga incremental (addPage)
 */
internal class CatalogLoadCallback(
    private val fragment: CatalogFragment,
    private val target: Any,
    private val type: Int
) : LoadCallback {

    override fun onFailure(s: String?) {
        when (type) {
            0 -> {
                // A null message gives an exception with a null message; `CatalogTabUpdater`
                // catches this type to log it and show the error child.
                val ex = IllegalStateException(s)
                (target as Continuation<GuiDataPage?>).resumeWithException(ex)
            }
            else -> {
                // Only recycler mode logs here; in mode 0 the awaiting coroutine logs after
                // catching the exception.
                AppLog.reportMessageWithTag(CatalogFragment.TAG, s)
                val activityRef = fragment.activity ?: return
                val recycler = target as MultiLinearRecyclerView
                activityRef.takeIf { !it.isFinishing }?.let {
                    fragment.lifecycleScope.launchWhenResumed {
                        // An empty list switches the flipper to child 2, the error view; already
                        // loaded pages are kept and only redrawn.
                        if (recycler.adapter.items.isEmpty()) {
                            fragment.flipper?.setDisplayedChild(2)
                        } else {
                            recycler.adapter.notifyDataSetChanged()
                        }
                    }
                }
            }
        }
    }

    override fun onResult(guiDataPage: GuiDataPage, task: AsyncTask<*, *, *>?) {
        when (type) {
            0 -> {
                // A missing or cancelled task, such as one cancelled by a newer tab selection,
                // resumes with null instead of an error, so the caller shows neither data nor the
                // error view.
                if (task != null && !task.isCancelled) {
                    // Asignar click listeners a los BannerItem del resultado
                    val guiData = guiDataPage.guiData as ArrayList<*>
                    // Only `CampaignData` entries inside `BannerItem` results get listeners; other
                    // items pass through untouched.
                    guiData.forEach { item ->
                        when (item) {
                            is BannerItem -> {
                                for (bi in item.bannerItems) {
                                    when (bi) {
                                        is CampaignData -> {
                                            // Both listeners receive the campaign, the fragment
                                            // and its enclosing banner; the last argument, 0 here
                                            // and 1 below, is the only difference between the
                                            // borrow and main actions.
                                            bi.onBorrowClicked = BannerItemClickListener(
                                                bi, fragment, item, 0
                                            )
                                            bi.onMainClicked = BannerItemClickListener(
                                                bi, fragment, item, 1
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                    val cont = target as Continuation<GuiDataPage?>
                    cont.resume(value = guiDataPage)
                } else {
                    val cont = target as Continuation<GuiDataPage?>
                    cont.resume(value = null)
                }
            }
            else -> {
                val activityRef = fragment.activity ?: return
                val recycler = target as MultiLinearRecyclerView
                activityRef.takeIf { !it.isFinishing }?.let {
                    fragment.lifecycleScope.launchWhenResumed {
                        recycler.addPage(
                            guiDataPage,
                            false
                        )
                        // Runs after `addPage` so the saved scroll position can refer to the newly
                        // added rows.
                        CatalogFragment.restoreScrollPosition(fragment, recycler)
                    }
                }
            }
        }
    }
}
