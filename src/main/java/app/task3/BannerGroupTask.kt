/*
 * Loads the banner items of one browse item from the local database and, when online, fetches the
 * banner group from the network and stores it. readDb puts the cached items, or a NOT_IN_DB error,
 * into result and decides whether to go online. accessWeb replaces result with the mapped network
 * items and sets hasFetched. writeDb inserts those items only once hasFetched is true and result
 * holds a list.
 */
package app.task3

import app.analytics.NetworkUtils
import app.banner.KrakenTaskCallback
import app.banner3.BannerItemModel
import app.cache.BannerItemRepository
import app.context.AppComponent
import app.context.AppContext
import app.analytics.ErrorCode
import app.data.MultiDatabaseManager
import com.calvano.digital.library.mobile.android.new_package_structure.catalog.banner.model.BannerGroupRetro
import dagger.hilt.android.EntryPointAccessors
import app.json.TaskContext
import app.login.DefaultResults
import app.login5.AuthComponent
import app.result.ApiResult
import app.result.ResultStatus
import app.startup2.ConnectivityChecker

/**
 * Passes NetworkType2.ANY as the source, which readDb accepts, along with WEB, when deciding
 * whether to go online.
 */
class BannerGroupTask(
    private val browseItemId: String,
    callback: KrakenTaskCallback?
) : DataTask(
    "GetBannerGroupDataKrakenTask",
    priority = 1,
    callback = callback,
    from = NetworkType2.ANY
){

    /**
     * Set only in accessWeb; writeDb returns early while it is false, so a database-only run never
     * writes back the items it just read.
     */
    private var hasFetched: Boolean = false
    /**
     * Example: browse item "b42" gives the id "BannerGroupTask(b42)", so tasks for different
     * browse items get distinct ids.
     */
    private val id: String = BannerGroupTask::class.simpleName + "($browseItemId)"
    /**
     * Shared across the steps: readDb stores the cached list or an error, accessWeb replaces it
     * with the mapped list or the failed response, and writeDb reads it back.
     */
    override var result: ApiResult = DefaultResults.initial()

   override fun getId(): String {
        return id
    }

    override suspend fun readDb(taskContext: TaskContext): TaskStatus {
        val context = AppContext.requireContext()
        val app = EntryPointAccessors.fromApplication(context, AppComponent::class.java)
        val provider = BannerItemRepository(app.databaseManagerProvider.get() as MultiDatabaseManager)

        val bannerItems = provider.getBannerItemsByBrowseItemId(browseItemId)
        // An empty cache is reported as a NOT_IN_DB error rather than as an empty list.
        result = if (bannerItems.isEmpty()) {
            ApiResult(ErrorCode.NOT_IN_DB, null, ResultStatus.NOT_IN_DB)
        } else ApiResult(bannerItems, null)

        // Going online needs both a live connection and a source of ANY or WEB; otherwise the task
        // ends with whatever the database gave.
        val networkEnabled = ConnectivityChecker.isOnline() &&
                (source == NetworkType2.ANY || source == NetworkType2.WEB)
        val isOnline = NetworkUtils.connectionVerified
        return if (networkEnabled) TaskStatus.SHOULD_CONTINUE
        else TaskStatus.FINISH_EXECUTION
    }

    override suspend fun writeDb(taskContext: TaskContext): TaskStatus {
        if (!hasFetched) {
            return TaskStatus.FINISH_EXECUTION
        }
        // A null list, as from a response with no data, ends the task without touching the
        // database.
        val networkBannerItems = result.data as List<BannerItemModel>?
        if (networkBannerItems == null) {
            return TaskStatus.FINISH_EXECUTION
        }

        val context = AppContext.requireContext()
        val app = EntryPointAccessors.fromApplication(context, AppComponent::class.java)
        val provider: BannerItemRepository = BannerItemRepository(app.databaseManagerProvider.get() as MultiDatabaseManager)

        val dbCount = provider.countByBrowseItemId(browseItemId)
        if (dbCount > 0) {
            provider.findByBrowseItemId(browseItemId)
        }
        // An empty network list inserts nothing for this browse item.
        if (networkBannerItems.isNotEmpty()) {
            provider.insertBannerItems(networkBannerItems)
        }
        return TaskStatus.FINISH_EXECUTION
    }

    override suspend fun accessWeb(
        authComponent: AuthComponent,
        coroutines: InnerWebCallPerformer
    ): TaskStatus {
        val credentials = authComponent.getCredentials()
        // The arguments 0 and 150 are fixed, so every call asks for the same window of the banner
        // group.
        val bannerRequest = credentials.getBannerGroup(
            browseItemId,
            0,
            150
        )
        val bannerResponse =
            coroutines.performCall(bannerRequest)
        val retroResponse = bannerResponse.data as BannerGroupRetro?

        if (!bannerResponse.ok || retroResponse == null) {
            result = ApiResult(bannerResponse, null as Any?)
        } else {
            val models: MutableList<BannerItemModel?> = mutableListOf<BannerItemModel?>()
            // Each banner becomes a model whose position is its index in the response, e.g. the
            // third banner gets 2, while browse item, scope, type and formats come from the group
            // and repeat on every model.
            retroResponse.banners.mapIndexed { index, _ ->
                models.add(
                    BannerItemModel(
                        retroResponse.browseItemId,
                        index,
                        retroResponse.scopeId,
                        retroResponse.type,
                        retroResponse.banners[index].toReadableStyle(),
                        retroResponse.banners[index].color,
                        retroResponse.banners[index].imageUrl,
                        retroResponse.banners[index].tagline,
                        retroResponse.banners[index].targetBrowseItemId,
                        retroResponse.banners[index].products,
                        retroResponse.formats,
                    )
                )
            }
            result = ApiResult(models, null)
        }
        // Set on both branches, so writeDb runs its checks after any web attempt.
        hasFetched = true
        return chooseResult()
    }
}
