/*
 * Applies a tab selection in fixed order. First it shows only the right-side tabs whose `TextView`
 * tag is a `CatalogTab` in `tags`, and falls back to the first allowed tab when the one at
 * `position` is not allowed. Next it toggles the container for `ALLRELEASES`. It then cancels the
 * previous `AsyncTask` and coroutine before launching a new load. The new task is stored in
 * `currentTask` and the new coroutine in `job`, so the next call can cancel them. The coroutine
 * suspends until a mode-0 `CatalogLoadCallback` resumes it, then shows content or, on an
 * `IllegalStateException`, the error child.
 */
package app.catalog

import android.view.View
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.banner.BannerLoader
import app.di.GuiDataPage
import app.log.AppLog
import com.calvano.digital.library.mobile.android.catalog2.catalog.CatalogFragment
import com.bravato.BorrowBoxLibrary.R
import kotlinx.coroutines.launch
import java.util.concurrent.CancellationException
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Actualiza los tabs de catálogo: filtra qué tabs son visibles, resuelve el tab activo y lanza
 * la carga de datos con [CatalogLoadCallback].
 */
internal class CatalogTabUpdater(
    private val fragment: CatalogFragment,
    private val tags: List<CatalogTab>,
    private val position: Int,
    private val tabType: AudienceFilter
) {
    fun update() {
        // Ocultar tabs que no están en la lista de tags
        fragment.binding?.rightTabLayout?.let { rightTabs ->
            val indicesToShow = ArrayList<Int>()
            // A tab index is collected once per equal entry in `tags`. Duplicates do no harm
            // because only `contains` is checked later.
            for (i in 0 until rightTabs.tabCount) {
                val tabText = rightTabs.getTabAt(i)?.customView?.findViewById<TextView>(R.id.item_text)
                val tabType = tabText?.getTag() as? CatalogTab
                for (typeTab in tags) {
                    if (typeTab == tabType) {
                        indicesToShow.add(i)
                    }
                }
            }
            // Tabs with no tag, or with a tag outside `tags`, are set to `GONE`.
            for (i in 0 until rightTabs.tabCount) {
                rightTabs.getTabAt(i)?.view?.visibility =
                    if (indicesToShow.contains(i)) View.VISIBLE else View.GONE
            }
        }

        var type = fragment.getFeaturedTypeAt(position)

        // Cancelled tasks still call back, but mode 0 then resumes with null, so no stale page is
        // shown.
        fragment.currentTask?.cancel(true)

        // Si el tab seleccionado no está en los tags, usar el primero disponible
        if (!tags.contains(type)) {
            // Stays 0 when no tab matches, so tab 0 is selected even if it was hidden. For
            // example, with tabs tagged `ALLRELEASES`, `CATEGORIES`, `GENRES` and `tags` =
            // [`GENRES`], it becomes 2.
            var nearIndex = 0
            fragment.binding?.rightTabLayout?.let { tabs ->
                for (i in 0 until tabs.tabCount) {
                    val tab = tabs.getTabAt(i)
                    val tabText = tab?.customView?.findViewById<TextView>(R.id.item_text)
                    val tabType = tabText?.getTag() as? CatalogTab
                    if (tabType != null && tags.contains(tabType)) {
                        nearIndex = i
                        break
                    }
                }
            }
            fragment.binding?.rightTabLayout?.getTabAt(nearIndex)?.select()
            // The type is re-read for the fallback index, so the load below uses the tab actually
            // selected.
            type = fragment.getFeaturedTypeAt(nearIndex)
        }

        // Mostrar u ocultar el contenedor según el tipo de tab
        if (type === CatalogTab.ALLRELEASES) {
            fragment.container?.visibility = View.VISIBLE

            // The fade target is set only for `ALLRELEASES`, the only case where the container is
            // visible.
            fragment.binding?.multiLinearRecyclerView?.let { multi ->
                multi.onScrollListener.fadeTarget = CatalogFragmentHolder(fragment)
            }
        } else {
            fragment.container?.visibility = View.GONE
        }

        fragment.job?.let { runningJob ->
            if (runningJob.isActive) {
                // Cancelling the old coroutine makes its pending suspend throw
                // `CancellationException`, which is rethrown below instead of showing the error
                // view.
                runningJob.cancel(CancellationException("User selected another tab, so this request is canceled."))
            }
        }

        fragment.job = fragment.lifecycleScope.launch {
            try {
                // The `AsyncTask` is started inside the suspend block, and its callback is the
                // only thing that resumes `cont`.
                val guiDataPage = suspendCancellableCoroutine<GuiDataPage?> { cont ->
                    val task = (fragment.controller as BannerLoader).executeBannerTask(
                        tabType,
                        type,
                        fragment.selleVex,
                        0,
                        CatalogLoadCallback(fragment, cont, 0)
                    )
                    fragment.currentTask = task
                }

                val scrollKey = fragment.pendingScrollKey
                if (scrollKey.isNullOrBlank()) {
                    // Child 0 is shown only when no scroll key is pending; otherwise the currently
                    // displayed child is left as it is.
                    fragment.flipper?.setDisplayedChild(0)
                }

                // A null page, from a missing or cancelled task, leaves the recycler's current
                // data in place.
                guiDataPage?.let {
                    fragment.binding?.multiLinearRecyclerView?.let { multi ->
                        multi.setGuiData(it)
                        CatalogFragment.restoreScrollPosition(fragment, multi)
                    }
                }
            } catch (e: CancellationException) {
                // A newer tab selection cancelled this load; it must not show the error view.
                throw e
            } catch (t: IllegalStateException) {
                // Child 2 is the same error child that recycler-mode failures show when their list
                // is empty.
                fragment.flipper?.setDisplayedChild(2)
                AppLog.reportMessageWithTag(CatalogFragment.TAG, t.toString())
            }
        }
    }
}
