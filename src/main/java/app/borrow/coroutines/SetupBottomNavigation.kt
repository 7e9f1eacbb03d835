/*
 * Rebuilds the bottom navigation from a library customization: it rebuilds the tab list, menu
 * items, icons and selection listener. It then pushes loan formats and starts collecting the
 * activity's coroutineScope flow into StoreLoadedMapCoroutine. Since it runs once per combined
 * emission, each step clears old state before adding new. It ends by cancelling whatever job the
 * shared Ref holds.
 */
package app.borrow.coroutines

import androidx.lifecycle.ProcessLifecycleOwner
import app.context.AppContext
import app.geofence.SelleVexChecks
import app.loan.model2.ProductKey
import com.calvano.digital.library.mobile.android.BaseApplication
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.calvano.digital.library.mobile.android.gui.BorrowBoxMainActivity
import com.calvano.digital.library.mobile.android.gui.common.WhiteLabelBottomNavigation
import com.calvano.digital.library.mobile.android.the_kraken.sync.MagazinePagesSync
import com.bravato.BorrowBoxLibrary.R
import kotlin.jvm.internal.Ref
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

suspend fun BorrowBoxMainActivity.setupBottomNavigation(
    activity: BorrowBoxMainActivity,
    session: ProductKey,
    params: Map<*, *>,
    jobHolder: Ref.ObjectRef<Job?>
) {



    // Each call for a magazine session replaces the MagazinePagesSync on the process lifecycle
    // with a new one.
    if (session.isMagazine) {
        val application = BaseApplication.instance
        val lifecycle = ProcessLifecycleOwner.get().lifecycle
        // Unassigned (lateinit) on the first call, and reading it then throws.
        runCatching { activity.magazinePagesSyncObserver }.getOrNull()?.let { lifecycle.removeObserver(it) }
        activity.magazinePagesSyncObserver = MagazinePagesSync(
            application!!
        )
        val magazinePagesSyncObserver = activity
            .magazinePagesSyncObserver
        lifecycle.addObserver(magazinePagesSyncObserver)
    }


    val tabs = activity.tabs
    // Cleared first so repeated calls do not stack tabs from earlier emissions.
    tabs.clear()
    tabs.add(TabSelection(activity, HomeTab.MYLOANS))
    val formats = ProductShort_OLD.SelleVex.sortedForUI(false, false)






    for (format in formats) {
        // Formats the customization does not allow get no tab, and a format other than Book,
        // Audiobook or Magazine adds nothing.
        if (SelleVexChecks.matchesCustomization(
                format,
                session
            )
        ) {

            if (format == ProductShort_OLD.SelleVex.Book) {


                tabs.add(TabSelection(activity, HomeTab.EBOOK))
            } else if (format == ProductShort_OLD.SelleVex.Audiobook) {

                tabs.add(TabSelection(activity, HomeTab.EAUDIOBOOK))
            } else if (format == ProductShort_OLD.SelleVex.Magazine) {

                tabs.add(TabSelection(activity, HomeTab.EPRESS))
            }


        }
    }


    // With only Book and Magazine matching, the list is MYLOANS, EBOOK, EPRESS, SEARCH, giving
    // menu orders 0 to 3.
    tabs.add(TabSelection(activity, HomeTab.SEARCH))
    val binding = activity.binding
    val bottomNavigation = binding.bottomNavigationView as WhiteLabelBottomNavigation
    bottomNavigation.menu.clear()
    val tabCount = tabs.size


    for (index in 0 until tabCount) {
        val menu = (activity.binding.bottomNavigationView as WhiteLabelBottomNavigation).menu
        // The tab type's value becomes the menu item id, while the list index sets its order.
        val itemId = tabs[index].type.value

        // Title string resource for each tab
        val titleRes = when (tabs[index].type) {
            HomeTab.MYLOANS -> 2132083207
            HomeTab.EBOOK -> 2132083205
            HomeTab.EAUDIOBOOK -> 2132083204
            HomeTab.EPRESS -> 2132083206
            HomeTab.SEARCH -> 2132083208
        }
        val item = menu.add(0, itemId, index, activity.getString(titleRes))

        val iconRes = when (tabs[index].type) {
            HomeTab.MYLOANS -> R.drawable.ic_myloans
            HomeTab.EBOOK -> R.drawable.ic_ebook
            HomeTab.EAUDIOBOOK -> R.drawable.ic_eaudiobook
            HomeTab.EPRESS -> R.drawable.ic_emagazine
            HomeTab.SEARCH -> R.drawable.ic_search
        }
        item.setIcon(iconRes)
    }


    bottomNavigation.setOnNavigationItemSelectedListener(
        androidx.media3.exoplayer.analytics.h_2(
            binding,
            activity,
            14
        )
    )
    // Unchecked cast: wrong key or value types surface only when the map's entries are used.
    activity.updateLoanFormats(session, params as Map<ProductShort_OLD.SelleVex, Int>)
    // Runs in its own lifecycleScope job, passing each value to execute for this session.
    activity.lifecycleScope.launch {
        activity.coroutineScope.collect(StoreLoadedMapCoroutine(
            activity,
            session
        )::execute)
    }
    // Cancels the job stored by observeLibraryInfo; nothing is cancelled while it is null.
    jobHolder.element?.cancel(null)
}
