package app.startup3

import app.access.EntityAccess
import app.access.EntitySource
import app.analytics.ErrorCode
import app.login5.AuthComponent
import app.result.ApiResult
import app.task3.DataTask
import app.task3.InnerWebCallPerformer
import app.task3.NetworkType2
import app.task3.TaskObserver
import app.task3.TaskStatus
import com.calvano.digital.library.mobile.android.entity.model.cache.SingletonEntity

/**
 * The task of a start-up cache type whose data is one singleton (the browse hierarchy): it is
 * fetched from the server again, and the entity cache stores it.
 */
class SingletonRefreshTask(name: String, private val type: Class<out SingletonEntity>, callback: TaskObserver?) :
    DataTask(name, 1, NetworkType2.WEB, callback) {

    override var result: ApiResult = ApiResult(ErrorCode.MISC)

    override suspend fun accessWeb(authComponent: AuthComponent, webCallPerformer: InnerWebCallPerformer): TaskStatus {
        val fetched = EntityAccess.getInstance().getSingleton(type, EntitySource.WEB)
        // Only a failed server call fails the task; without a connection the stored copy stays.
        result = if (fetched.entity != null || !fetched.optional.isPresent) ApiResult(true, null as String?) else ApiResult(ErrorCode.WEBSERVICE_ERROR)
        return TaskStatus.FINISH_EXECUTION
    }
}
