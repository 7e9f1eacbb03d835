/*
 * Loads one page of related "more from" products for a product, filtered by a MoreFromType and a
 * SelleVex value, either from a local cache or from the web. readDb finds the cached entry for
 * productId that matches both filters. It takes the slice of stored product ids for the page and
 * resolves them through a local GetProductShortsKrakenTask. accessWeb builds the page through
 * fetchMoreFromPage, and writeDb stores the page model it finds in result. The field result
 * carries the page model or a failure status between these methods.
 */
package app.morefrom

import app.result.ApiResult
import app.result.ResultStatus
import app.task3.DataTask
import app.task3.NetworkType2
import app.task3.TaskStatus
import app.task3.InnerWebCallPerformer
import app.json.TaskContext
import app.store.MoreFromDao
import app.data.MultiDatabaseManager
import dagger.hilt.android.EntryPointAccessors
import app.context.AppContext
import app.context.AppComponent
import morefrom.MoreFromMapper
import morefrom.MoreFromProductPageModel
import app.browse.MoreFromPageCallback
import app.login5.AuthComponent
import app.kraken.tasks.GetProductShortsKrakenTask
import app.timecheck.ExpiryPolicy
import app.log.AppLog
import com.calvano.digital.library.mobile.android.R
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD.SelleVex
import com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata.RetrofitMoreFromPage
import com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata.RetrofitMoreFromPage.MoreFromType
import kotlin.math.min

class GetMoreFromPageTask(
    private val productId: String, pageNumber: Int, private val pageSize: Int,
    private val selleVex: SelleVex, private val moreFromType: MoreFromType,
    from: NetworkType2, callback: MoreFromPageCallback
) : DataTask(
    "GetMoreFromPageKrakenTask",
    1, from, callback
) {

    override var result: ApiResult = ApiResult(ResultStatus.MISC, null, null, 6)
    /**
     * Start index of the page in the full id list. For example, page 2 with size 10 starts at 20.
     */
    private val offset: Int = pageNumber * pageSize


    @Suppress("UNCHECKED_CAST")
    override suspend fun readDb(context: TaskContext): TaskStatus {
        // The DAO comes from the database returned by getDatabase(null), reached through the Hilt
        // entry point; writeDb obtains it the same way.
        val cachingStore: MoreFromDao = (EntryPointAccessors.fromApplication(AppContext.requireContext(), AppComponent::class.java).multiDatabaseManagerProvider.get() as MultiDatabaseManager).getDatabase(null).databaseRepository()

        val currentList = cachingStore.findMoreFrom(productId)
        val currentMoreFromPage = currentList.firstOrNull { moreFromPage ->
            (moreFromType == MoreFromType
                .fromName(moreFromPage.type) && selleVex == SelleVex.from(
                    moreFromPage.selleVex
                ))
        }
        // End index of the page, clipped to the stored total. With offset 20, pageSize 10 and
        // totalHits 25 it is 25. With no matching entry it is 0, which is below any positive
        // offset.
        val toIndex: Int = min(offset + pageSize, currentMoreFromPage?.totalHits ?: 0)

        // ids of the requested page, set only when the page is loaded from the cache
        var pageProductIds: List<String>? = null
        val cache: ApiResult? =
            currentMoreFromPage?.let { moreFromPage ->
                if (moreFromPage.productIDs.isNullOrEmpty()) {
                    null
                } else if (toIndex > moreFromPage.productIDs.size || toIndex < offset) {
                    null
                } else {
                    // cache Hit
                    val pageIds = moreFromPage.productIDs.subList(offset, toIndex)
                    pageProductIds = pageIds
                    val task = GetProductShortsKrakenTask(
                        4, NetworkType2.LOCAL,
                        pageIds
                    )
                    runSubTask(task, false)
                }
            }
        val productShortEntities: Map<String, ProductShort_OLD>? =
            (cache?.data as Collection<ProductShort_OLD>?)?.filterNotNull()
                ?.associateBy { productShort -> productShort.id }

        // Expiry is checked on every stored entry for the product, not only the matching one, and
        // creationTimestamp must be non-null here.
        val outdatedModel = currentList.any { ExpiryPolicy.DAY.isExpired(it.creationTimestamp!!) }
        // True when any page id has no resolved product short, which includes the case where the
        // local lookup returned no data at all.
        val allProductIdsContained =
            pageProductIds?.any { productShortEntities?.get(it) == null } == true

        // An expired or incomplete cache still supplies its data, but it is marked NOT_IN_DB
        // instead of OK.
        val status =
            if (outdatedModel || allProductIdsContained) {
                AppLog.reportMessage("ExpiryIntervals outdated = $outdatedModel")
                AppLog.reportMessage("Not all productShorts contained = $allProductIdsContained")
                ResultStatus.NOT_IN_DB
            } else {
                ResultStatus.OK
            }

        // A successful cache read keeps its data under the status chosen above, and a failed read
        // is passed on unchanged. When there is no usable cache, the result is an empty NOT_IN_DB
        // one. The model takes its name and totalHits from the matched entry.
        val x = (if (cache != null && cache.ok) ApiResult(cache.data, status) else cache)?.let { apiIntResult ->

            var result: MoreFromProductPageModel? = null
            (apiIntResult.data as Collection<ProductShort_OLD>?)?.let {
                result = MoreFromProductPageModel(
                    selleVex,
                    moreFromType, currentMoreFromPage!!.name, it, currentMoreFromPage.totalHits
                )
            }
            ApiResult(apiIntResult, result)
        }
            ?: ApiResult(ResultStatus.NOT_IN_DB, null, null, 6)
        result = x

        return chooseResult(TaskStatus.FINISH_EXECUTION, TaskStatus.SHOULD_CONTINUE)
    }

    override suspend fun writeDb(context: TaskContext): TaskStatus {
        val moreFromProductPageModel: MoreFromProductPageModel? =
            result.data as MoreFromProductPageModel?
        moreFromProductPageModel ?: return TaskStatus.FINISH_EXECUTION
        val creationTimestamp = System.currentTimeMillis()


        // Entities whose totalHits is 0 are not saved.
        MoreFromMapper.toEntity(moreFromProductPageModel, productId, creationTimestamp)
            ?.takeIf { it.totalHits > 0 }?.let { entity ->
                val cachingStore: MoreFromDao = (EntryPointAccessors.fromApplication(AppContext.requireContext(), AppComponent::class.java).multiDatabaseManagerProvider.get() as MultiDatabaseManager).getDatabase(null).databaseRepository()
                cachingStore.saveMoreFrom(listOf(entity))
            }
        return TaskStatus.FINISH_EXECUTION
    }

    @Suppress("UNCHECKED_CAST")
    suspend fun fetchMoreFromPage(
        authComponent: AuthComponent, selleVex: SelleVex, stringType: MoreFromType,
    ): MoreFromProductPageModel? {
        val credentials = authComponent.credentials
        // Asks only for ids (FORMAT_ID) covering pageSize entries from offset onward. Product
        // details are resolved by the subtasks below.
        val moreFrom = authComponent.webCallPerformer.performCall(
            credentials.moreFromIds(
                RetrofitMoreFromPage
                    .ParentType.MOREFROM_PRODUCT.realName,
                productId,
                selleVex.webserviceName,
                offset,
                pageSize,
                stringType.realName,
                RetrofitMoreFromPage.ResultFormat.FORMAT_ID.realName
            )
        )

        // A missing body or an empty hit list produces an empty model with totalHits 0 rather than
        // a failure.
        val body: RetrofitMoreFromPage =
            moreFrom.data as RetrofitMoreFromPage? ?: return MoreFromProductPageModel(
                selleVex,
                stringType, "", emptyList(), 0
            )
        if (body.hits.isEmpty()) return MoreFromProductPageModel(
            selleVex,
            stringType, "", emptyList(), 0
        )


        // Loads the source product itself, which supplies the display name of the page.
        val user = runSubTask(
            GetProductShortsKrakenTask(
                2, null,
                listOf(productId)
            ), true
        )

        // On failure the subtask's status replaces result while the earlier data is kept.
        // Returning null makes accessWeb report ERROR.
        if (!user.ok || user.data == null) {
            result = ApiResult(user, result.data)
            return null
        }

        val moreFromDeserialized = runSubTask(
            GetProductShortsKrakenTask(
                2, null,
                body.hits
            ), true
        )

        // Same failure handling as above, this time for resolving the hit ids into product shorts.
        if (!moreFromDeserialized.ok || moreFromDeserialized.data == null) {
            result =
                ApiResult(moreFromDeserialized, result.data)
            return null
        }


        // The name comes from the first entry for the source product: its authors, its series
        // name, or its joined main genre names, or a fixed string for issues. A null name throws
        // at the !! below.
        val userName = when (stringType) {
            MoreFromType.TypeAuthor -> (user.data as Iterable<ProductShort_OLD>).first().authorsAsString
            MoreFromType.TypeSeries -> (user.data as Iterable<ProductShort_OLD>).first().seriesName
            MoreFromType.TypeIssues -> AppContext.getString2(R.string.MORE_FROM_ISSUES)
            MoreFromType.TypeGenre -> (user.data as Iterable<ProductShort_OLD>).first().genres.joinToString { genre -> genre.main.name }
        }
        return MoreFromProductPageModel(
            selleVex,
            stringType,
            userName!!,
            moreFromDeserialized.data as Collection<ProductShort_OLD>, body.totalHits
        )
    }

    override suspend fun accessWeb(
        authComponent: AuthComponent, caller: InnerWebCallPerformer
    ): TaskStatus {
        // A non-null model becomes the new result. A null return means fetchMoreFromPage has
        // already stored the failing status in result.
        fetchMoreFromPage(
            authComponent, selleVex,
            moreFromType
        )?.let { moreFromProductPageModel ->
            result = ApiResult(moreFromProductPageModel, null)
            return chooseResult()
        }

        return TaskStatus.ERROR
    }
}
