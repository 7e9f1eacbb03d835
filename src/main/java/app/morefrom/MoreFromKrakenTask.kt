package app.morefrom

import app.access.EntityAccess
import app.access.EntitySource
import app.context.AppContext
import app.context.CommonUtils
import app.geofence.ProductComparator
import app.json.TaskContext
import app.kraken.tasks.GetPerformerKrakenTask
import app.kraken.tasks.GetProductShortsKrakenTask
import app.log.AppLog
import app.login5.AuthComponent
import app.result.ApiResult
import app.result.ResultStatus
import app.store.MoreFromDao
import app.data.MultiDatabaseManager
import app.context.AppComponent
import dagger.hilt.android.EntryPointAccessors
import app.task3.DataTask
import app.task3.InnerWebCallPerformer
import app.task3.NetworkType2
import app.task3.TaskObserver
import app.task3.TaskStatus
import app.timecheck.ExpiryPolicy
import com.calvano.digital.library.mobile.android.entity.model.Performer
import com.calvano.digital.library.mobile.android.entity.model.PerformerType
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD.SelleVex
import com.calvano.digital.library.mobile.android.the_kraken.data.AudioPlayerMoreFromScreenData
import com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata.RetrofitMoreFromPage
import com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata.RetrofitMoreFromPage.MoreFromType
import com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata.RetrofitMoreFromPage.ParentType
import com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata.RetrofitMoreFromPage.ResultFormat
import morefrom.MoreFromMapper
import morefrom.MoreFromProductPageModel

/**
 * Builds the "more from" sections for one product. readDb rebuilds them from stored section rows,
 * cached product shorts and locally loaded performers. accessWeb fetches each section from the web
 * and then loads the performers. writeDb saves the fetched sections under the product id.
 */
class MoreFromKrakenTask(val productShort: ProductShort_OLD, val index: Int, callback: TaskObserver?, from: NetworkType2) :
    DataTask("GetMoreFromKrakenTask", 1, from, callback) {


    /**
     * Combines the class name with the product id, so tasks for different products report
     * different ids through getId.
     */
    private val taskId = CommonUtils.concatPair(MoreFromKrakenTask::class.java.name, productShort.id)

    /**
     * Starts as a failed result with no data; readDb, fetchMoreFromSection and accessWeb each
     * replace it.
     */
    override var result: ApiResult = ApiResult(false, null as String?)

    /**
     * A null authors list gives no ids. These ids feed the performer lookups and decide in
     * applyPerformerTypes who is marked as an author.
     */
    private val authorIds = productShort.authors?.map { person -> person.id } ?: emptyList()
    /**
     * Author ids are followed by narrator ids not already among the authors, so both performer
     * lookups below request each id once.
     */
    private val performerIds = authorIds.plus(productShort.narrators?.map { performer -> performer.id } ?: emptyList()).distinct()

    /**
     * Shared entity cache: readDb reads the section products from it and writeDb stores this
     * product in it.
     */
    private val cache = EntityAccess.getInstance()

    override suspend fun readDb(context: TaskContext) :  TaskStatus {

        val db: MoreFromDao = (EntryPointAccessors.fromApplication(AppContext.requireContext(), AppComponent::class.java).multiDatabaseManagerProvider.get() as MultiDatabaseManager).getDatabase(null).databaseRepository()
        // Stored section rows for this product. With no rows there is nothing to rebuild, so the
        // result is NOT_IN_DB and the task continues.
        val moreFromEntities = db.findMoreFrom(productShort.id).toMutableList()
        if(moreFromEntities.isEmpty()) {
            result = ApiResult(ResultStatus.NOT_IN_DB, null, null, 6)
            return TaskStatus.SHOULD_CONTINUE
        }

        // Ids from every section are gathered into one cache request from any source. If none of
        // them resolve, the stored rows are treated like missing ones.
        val psIds = moreFromEntities.flatMap { it.productIDs }
        val psList = (cache.cacheManager.getEntities(ProductShort_OLD::class.java, psIds, EntitySource.ANY).entitiesById.values as Collection<ProductShort_OLD>?) ?: emptyList()
        if (psList.isEmpty()) {
            result = ApiResult(ResultStatus.NOT_IN_DB, null, null, 6)
            return TaskStatus.SHOULD_CONTINUE
        }

        // Ids the cache could not resolve are dropped by the mapNotNull below. For example, stored
        // ids [1, 2, 3] with 2 uncached give a section of [1, 3], and notContained then reports
        // the gap.
        val ps_map = psList.associateBy { it.id }
        val models: MutableList<MoreFromProductPageModel> = ArrayList()
        for (moreFromEntity in moreFromEntities) {
            val format = SelleVex.from(moreFromEntity.selleVex)
            val type = MoreFromType.fromName(moreFromEntity.type)
            val entities = moreFromEntity.productIDs.mapNotNull { ps_map[it] }

            models.add(MoreFromProductPageModel(format, type, moreFromEntity.name, entities, moreFromEntity.totalHits))
        }

        // Looks up performers locally with the non-required flag and skips the lookup entirely
        // when there are no ids, which leaves task null.
        val task = if (performerIds.isEmpty()) null else runSubTask(GetPerformerKrakenTask(NetworkType2.LOCAL, null, ArrayList(performerIds.map { id -> id.toLong() })), false)

        // 2 criteria
        //1. timeframe over,
        //2. All Product IDS are cached
        val outDated = moreFromEntities.any { ExpiryPolicy.DAY.isExpired(it.creationTimestamp!!) }
        // True when any stored id in any section is missing from the cache. The line above marks
        // rows as outdated when any creation timestamp has expired under the daily policy, and it
        // asserts that every timestamp is non-null.
        val notContained = moreFromEntities.all { it.productIDs.all { ps_map[it] != null } }.not()

        // The stored data counts as good only if no row has expired, every product id is cached,
        // and the performer lookup was skipped or did not report NOT_IN_DB.
        val cache_good = outDated.not() && notContained.not() && (task == null || (task.responseCode != ResultStatus.NOT_IN_DB))
        if (!cache_good) {
            AppLog.reportMessage("ExpiryIntervals outdated = $outDated")
            AppLog.reportMessage("Not All PS contained in MoreFrom = $notContained")
        }
        val resultStatus = if (cache_good) ResultStatus.OK else ResultStatus.NOT_IN_DB

        val performers = task?.data as List<Performer>?
        //yes, we also assign performer type during db read
        performers?.let { applyPerformerTypes(performers) }
        // The rebuilt sections and performers are stored even when the status is NOT_IN_DB, so the
        // stale content is still carried in the result.
        this.result = ApiResult(AudioPlayerMoreFromScreenData(models, performers ?: emptyList()), resultStatus)

        return chooseResult(TaskStatus.FINISH_EXECUTION, TaskStatus.SHOULD_CONTINUE)
    }

    override suspend fun writeDb(context: TaskContext) : TaskStatus {
        // Puts the product itself into the entity cache before the section rows are saved.
        cache.putEntities(listOf(productShort), ProductShort_OLD::class.java)

        val now = System.currentTimeMillis()
        // Assumes the result carries screen data. A null data value throws here.
        val mordorResult = result.data!! as AudioPlayerMoreFromScreenData
        // Every row gets the same timestamp, which readDb later checks against the daily expiry.
        // Models the mapper turns into null are not saved.
        val entities = mordorResult.moreFromProductPageModels.mapNotNull { model -> MoreFromMapper.toEntity(model, productShort.id, now) }
        ((EntryPointAccessors.fromApplication(AppContext.requireContext(), AppComponent::class.java).multiDatabaseManagerProvider.get() as MultiDatabaseManager).getDatabase(null).databaseRepository()).saveMoreFrom(entities)
        return TaskStatus.FINISH_EXECUTION
    }

    /**
     * A performer whose id is among the author ids becomes AUTHOR and every other performer
     * becomes NARRATOR, so someone who both wrote and narrated a product is marked as an author.
     */
    private fun applyPerformerTypes(list: List<Performer>) {
        list.forEach { performer ->
            if (authorIds.contains(performer.getId())) {
                performer.setPerformerType(PerformerType.AUTHOR)
            } else {
                performer.setPerformerType(PerformerType.NARRATOR)
            }
        }
    }

    /**
     * Requests one section's hit ids for this product, passing 0 and the task's index along with
     * the section's format and type names.
     */
    private suspend fun fetchMoreFromSection(auth: AuthComponent, selleVex: SelleVex, type: MoreFromType): MoreFromProductPageModel? {
        val call = auth.getCredentials().moreFromIds(ParentType.MOREFROM_PRODUCT.realName, productShort.id,
            selleVex.webserviceName, 0, index, type.realName, ResultFormat.FORMAT_ID.realName)

        val mapped = auth.webCallPerformer.performCall(call)
        val data  = (mapped.data as RetrofitMoreFromPage?)

        // A missing page or an empty hit list gives an empty section with zero total hits, not a
        // failure, so accessWeb keeps going.
        if (data == null || data.hits.isEmpty()) return MoreFromProductPageModel(selleVex, type, "", emptyList(), 0)

        // Resolves the hit ids into product shorts through a required subtask.
        val tx = runSubTask(GetProductShortsKrakenTask(2, null, data.hits), true)
        if(tx.ok) {
            tx.data?.let { psList ->
                // section name depends on the section type
                val headerName = when (type) {
                    MoreFromType.TypeAuthor -> productShort.authorsAsString
                    MoreFromType.TypeSeries -> productShort.seriesName
                    MoreFromType.TypeIssues -> AppContext.getString2(2132083784)
                    MoreFromType.TypeGenre -> productShort.productShort.genres
                        .sortedWith(ProductComparator(1))
                        .distinctBy { it.main.name }
                        .joinToString { it.main.name }
                }
                // Throws if the chosen header is null, for example when the product has no series
                // name.
                return MoreFromProductPageModel(selleVex, type, headerName!!, psList as Collection<ProductShort_OLD>, data.totalHits)
            }
        }
        // A failed subtask or a null data value copies the subtask's outcome while keeping the
        // earlier data. The null return makes accessWeb stop with ERROR.
        result = ApiResult(tx, this.result.data)
        return null
    }

    override fun getId(): String {
        return taskId
    }
    /**
     * Magazines and magazine issues get a single issues section. Every other product gets six
     * sections in a fixed order: series, author and genre for audiobooks, then the same three for
     * books. The first section that fails aborts the method and drops the sections built so far.
     */
    override suspend fun accessWeb(auth: AuthComponent, devices: InnerWebCallPerformer): TaskStatus {

        val models: MutableList<MoreFromProductPageModel> = ArrayList()

        if(productShort.selleVex == SelleVex.Magazine || productShort.selleVex == SelleVex.MagazineIssue) {
            models.add(fetchMoreFromSection(auth, SelleVex.MagazineIssue, MoreFromType.TypeIssues) ?: return TaskStatus.ERROR)
        }
        else {
            models.add(fetchMoreFromSection(auth, SelleVex.Audiobook, MoreFromType.TypeSeries) ?: return TaskStatus.ERROR)
            models.add(fetchMoreFromSection(auth, SelleVex.Audiobook, MoreFromType.TypeAuthor) ?: return TaskStatus.ERROR)
            models.add(fetchMoreFromSection(auth, SelleVex.Audiobook, MoreFromType.TypeGenre) ?: return TaskStatus.ERROR)

            models.add(fetchMoreFromSection(auth, SelleVex.Book, MoreFromType.TypeSeries) ?: return TaskStatus.ERROR)
            models.add(fetchMoreFromSection(auth, SelleVex.Book, MoreFromType.TypeAuthor) ?: return TaskStatus.ERROR)
            models.add(fetchMoreFromSection(auth, SelleVex.Book, MoreFromType.TypeGenre) ?: return TaskStatus.ERROR)
        }

        // Unlike readDb, this lookup may use any network type, is required, and runs even when the
        // id list is empty.
        val task = runSubTask(GetPerformerKrakenTask(NetworkType2.ANY, null, ArrayList(performerIds.map { id -> id.toLong() })), true)
        // A failed performer lookup leaves the result without data, so the fetched sections are
        // discarded along with it.
        result = if (task.ok.not()) {
            AppLog.reportMessage("Failed to load Performers ${task.errorText}")
            ApiResult(task, null as Any?)
        } else {
            val performers = task.data as List<Performer>?
            performers?.let { applyPerformerTypes(performers) }

            ApiResult(task, AudioPlayerMoreFromScreenData(models, performers ?: emptyList()))
        }

       return chooseResult()
    }
}
