package app.task3

import app.analytics.NetworkUtils
import app.banner.KrakenTaskCallback
import app.banner3.BannerItemModel
import app.cache.BannerItemRepository
import app.context.AppComponent
import app.context.AppContext
import app.context.resolveAppComponent
import app.json.TaskContext
import app.login.DefaultResults
import app.login5.AuthComponent
import app.result.ApiResult
import app.result.ResultStatus
import app.startup2.ConnectivityChecker

class BannerGroupTask(
    private val browseItemId: String,
    callback: KrakenTaskCallback?
) : DataTask(
    "GetBannerGroupDataKrakenTask",
    priority = 1,
    callback = callback,
    source = NetworkType2.ANY
){

    private var hasFetched: Boolean = false
    /**
     * The browse item id is part of the id, so tasks for different items get distinct ids, e.g.
     * "BannerGroupTask(42)".
     */
    private val id: String = BannerGroupTask::class.simpleName + "($browseItemId)"
    override var result: ApiResult = DefaultResults.initial()

   override fun getId(): String {
        return id
    }

    override suspend fun readDb(taskContext: TaskContext?): TaskStatus {
        val context = AppContext.requireContext()
        val app = resolveAppComponent(context) as AppComponent
        val provider = app.bannerItemRepositoryProvider.get() as BannerItemRepository

        val bannerItems = provider.getBannerItemsByBrowseItemId(browseItemId)
        // An empty lookup is reported as NOT_IN_DB rather than as an empty list.
        result = if (bannerItems.isEmpty()) {
            ApiResult(ResultStatus.NOT_IN_DB)
        } else ApiResult(bannerItems, null)

        // The web step runs only when connected and the source is ANY or WEB; otherwise the stored
        // result is final.
        val networkEnabled = ConnectivityChecker.isOnline() &&
                (source == NetworkType2.ANY || source == NetworkType2.WEB)
        val isOnline = NetworkUtils.getConnectionVerified()
        return if (networkEnabled) TaskStatus.SHOULD_CONTINUE
        else TaskStatus.FINISH_EXECUTION
    }

    override suspend fun writeDb(taskContext: TaskContext?): TaskStatus {
        // Without the flag, the list loaded by readDb would be written back. The flag is set only
        // by accessWeb.
        if (!hasFetched) {
            return TaskStatus.FINISH_EXECUTION
        }
        // Nothing is written when the result holds no list.
        val networkBannerItems = result.data as List<BannerItemModel>?
        if (networkBannerItems == null) {
            return TaskStatus.FINISH_EXECUTION
        }

        val context = AppContext.requireContext()
        val app = resolveAppComponent(context) as AppComponent
        val provider: BannerItemRepository = app.bannerItemRepositoryProvider.get() as BannerItemRepository

        val dbCount = provider.countByBrowseItemId(browseItemId)
        if (dbCount > 0) {
            provider.findByBrowseItemId(browseItemId)
        }
        // An empty response inserts nothing, so existing rows remain.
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
        val bannerRequest = credentials.getBannerGroup(
            browseItemId,
            0,
            150
        )
        val bannerResponse =
            coroutines.executeCall(bannerRequest)
        val retroResponse = bannerResponse.data

        if (!bannerResponse.ok || retroResponse == null) {
            result = ApiResult(bannerResponse, null)
        } else {
            val models: MutableList<BannerItemModel?> = mutableListOf<BannerItemModel?>()
            // Each item keeps its position in the response as index. Group-level fields are copied
            // into every item; a group of 3 banners gives indexes 0, 1 and 2, all sharing
            // browseItemId and formats.
            retroResponse.banners.mapIndexed { index, _ ->
                models.add(
                    BannerItemModel(
                        browseItemId = retroResponse.browseItemId,
                        index = index,
                        scopeId = retroResponse.scopeId,
                        type = retroResponse.type,
                        style = retroResponse.banners[index].toReadableStyle(),
                        color = retroResponse.banners[index].color,
                        imageUrl = retroResponse.banners[index].imageUrl,
                        tagline = retroResponse.banners[index].tagline,
                        targetBrowseItemId = retroResponse.banners[index].targetBrowseItemId,
                        products = retroResponse.banners[index].products,
                        formats = retroResponse.formats,
                    )
                )
            }
            result = ApiResult(models, null)
        }
        // This is set on failure too. writeDb then decides from result.data.
        hasFetched = true
        return completeWebAccess()
    }
}
