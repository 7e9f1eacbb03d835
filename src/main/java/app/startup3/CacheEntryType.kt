package app.startup3

import app.task.KrakenTaskCallback
import com.calvano.digital.library.mobile.android.entity.model.BrowseItemHierarchy
import app.task3.BaseTask
import app.task3.CustomizationTask
import app.task3.DynamicConfigTask
import app.task3.NetworkType2
import app.task3.PreloadBrowseItemsTask
import app.task3.PreloadFromLoansTask
import app.task3.ProductModificationCheckTask

/**
 * The cached data the start-up sync keeps fresh. Each type's execution time is stored under
 * [cachableName], the name the server's site updates use for it ("cachablename"); a forced
 * updatable type is run again when the server says its data changed.
 */
enum class CacheEntryType(val isForcedUpdatable: Boolean) {
    UPDATED_USER_LOANS(true),
    BROWSE_ITEMS(true),
    PRELOAD_OFFLINE_LOANS(false),
    GET_ALL_PRODUCTS(true),
    AVAILABILITIES(true),
    DYNAMIC_CONFIGURATION(true),
    MODIFIED_PRODUCTS(true),
    MISSING_PRODUCTS(false),
    CUSTOM_IMAGES(false);

    val cachableName: String
        get() = name

    /**
     * The task that refreshes this type's data; it reports to [listener] when it ends.
     */
    fun createTask(listener: KrakenTaskCallback): BaseTask = when (this) {
        BROWSE_ITEMS -> SingletonRefreshTask(cachableName, BrowseItemHierarchy::class.java, listener)
        MISSING_PRODUCTS -> PreloadBrowseItemsTask(listener)
        UPDATED_USER_LOANS -> PreloadFromLoansTask(cachableName, NetworkType2.WEB).also { it.callbacks.add(listener) }
        PRELOAD_OFFLINE_LOANS -> PreloadFromLoansTask(cachableName, NetworkType2.LOCAL).also { it.callbacks.add(listener) }
        GET_ALL_PRODUCTS, AVAILABILITIES, MODIFIED_PRODUCTS -> ProductModificationCheckTask(cachableName, 1, NetworkType2.WEB, listener)
        DYNAMIC_CONFIGURATION -> DynamicConfigTask(cachableName, 1, NetworkType2.WEB, listener)
        CUSTOM_IMAGES -> CustomizationTask(cachableName, 1, NetworkType2.WEB, listener)
    }

    companion object {
        @JvmStatic
        fun all(): Iterable<CacheEntryType> = entries
    }
}
