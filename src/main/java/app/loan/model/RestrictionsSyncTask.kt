/*
 * Refreshes the stored content restrictions of downloaded print assets in two phases. accessWeb
 * picks local assets whose download finished and that carry restrictions. It keeps those whose
 * loan is still in the MyLoans singleton, fetches each one's content location and collects the
 * returned restrictions into cachedResult. writeDb then reads that list back through result and
 * writes each entry to the PrintAssetDao by loan id, so it depends on accessWeb having stored a
 * result first.
 */
package app.loan.model

import com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata.Restrictions
import androidx.annotation.AnyThread
import androidx.annotation.WorkerThread

import com.calvano.digital.library.mobile.android.entity.model.singleton.MyLoans
import com.calvano.digital.library.mobile.android.the_kraken.download.DownloadStatus
import com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata.DownloadableContentLocation

import app.access.EntityAccess
import app.access.EntitySource
import app.context.AppContext
import app.context.AppComponent
import app.db.PrintAssetDao
import app.geofence.LibraryUtils
import app.asset.PrintAssetEntity
import app.login5.AuthComponent
import app.result.ApiResult
import app.startup2.ConnectivityChecker
import app.task3.DataTask
import app.task3.InnerWebCallPerformer
import app.task3.NetworkType2
import app.task3.TaskObserver
import app.task3.TaskStatus
import app.json.TaskContext
import dagger.hilt.android.EntryPointAccessors

class RestrictionsSyncTask (name: String, priority: Int, networkType: NetworkType2, taskObserver: TaskObserver): DataTask(name, priority,networkType,taskObserver) {

    private var cachedResult: ApiResult? = null


    @AnyThread
    override suspend fun writeDb(c:TaskContext): TaskStatus {
        // A null data list ends the task without writing anything.
        val list = result.data as List<UpdatedContentRestrictions>? ?: return TaskStatus.FINISH_EXECUTION

            for (item in list) {
                    // Each item overwrites the restrictions of the rows matching its loanId.
                    val room = EntryPointAccessors.fromApplication(AppContext.requireContext(), AppComponent::class.java).getLocalStore() as PrintAssetDao
                      room.updateRestrictions(item.loanId, item.restrictions as List<Restrictions>?)
            }
        return TaskStatus.FINISH_EXECUTION
    }

    /**
     * Reading result before anything is assigned throws NullPointerException because of the
     * non-null assertion on cachedResult.
     */
    override var result: ApiResult
        get() = cachedResult!!
        set(value) {
            cachedResult = value
        }

    /**
     * Fetches current content restrictions for finished downloads that are still on loan.
     */
    @WorkerThread
    override suspend fun accessWeb(creds: AuthComponent, netCall: InnerWebCallPerformer): TaskStatus {

        // Offline runs record a failed ApiResult and return ERROR before touching the database or
        // network.
        if (!ConnectivityChecker.isOnline()) {
            cachedResult = ApiResult(false, "Not connected")
            return TaskStatus.ERROR
        }

        val db:PrintAssetDao = EntryPointAccessors.fromApplication(AppContext.requireContext(), AppComponent::class.java).getLocalStore() as PrintAssetDao

        val items: List<PrintAssetEntity> = db.getAllPrintAssets()

        val restrictions = mutableListOf<UpdatedContentRestrictions>()

        val finished = mutableListOf<PrintAssetEntity>()
        // Assets without restrictions or with an unfinished download are never refreshed.
        items.forEach { asset ->
            if (LibraryUtils.isNotEmpty(asset.restrictions) && asset.downloadStatus == DownloadStatus.FINISHED)
                finished.add(asset)
        }

        if (LibraryUtils.isNotEmpty(finished)) {

            val allLoans = (EntityAccess.getInstance()
                .getSingleton(MyLoans::class.java,
                    EntitySource.ANY).entity as MyLoans).loans

            val ids = allLoans.map { it.id }

            // Drops assets whose loan is no longer among the current loans, so they cost no
            // network call; with candidates on loans 7 and 9 while MyLoans holds only 7, one asset
            // is queried.
            val filtered = finished.filter{ ids.contains(it.loanId)  }
            filtered.forEach { asset ->
                    val ld = creds
                        .getCredentials()
                        .getContentLocation(asset.loanId, asset.fileId, asset.distributionProcessing, asset.processor, asset.processorVersions)

                // A failed call or a null location is skipped, and the remaining assets are still
                // queried.
                val res = netCall.performCall(ld)
                if (res.ok) {
                    val call = res.data as DownloadableContentLocation?
                    call?.let {
                        restrictions.add(UpdatedContentRestrictions(asset.loanId, call.restrictions))
                    }
                }
            }
        }
        // The list is stored even when empty; SHOULD_CONTINUE is returned only if at least one
        // restriction set came back.
        cachedResult = ApiResult(restrictions, null)
        return if (LibraryUtils.isNotEmpty(restrictions)) TaskStatus.SHOULD_CONTINUE else TaskStatus.FINISH_EXECUTION
    }
}
