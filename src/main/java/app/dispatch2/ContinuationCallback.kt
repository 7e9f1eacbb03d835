package app.dispatch2

import app.result.ApiResult
import app.task3.BaseTask
import app.task3.TaskObserver
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Resumes [cont] once with the outcome of a task: kind 6 with whether it succeeded, any other kind
 * with the result's data; on failure kind 5 (a list) resumes with an empty list, the others with
 * the failure's exception.
 */
class ContinuationCallback<T>(private val kind: Int, private val cont: Continuation<T>) : TaskObserver() {

    override fun onTaskCompleted(result: ApiResult) = resume(result, true)

    override fun onTaskResult(result: ApiResult) = resume(result, false)

    override fun onTaskQueued(task: BaseTask) = resume(task.result, false)

    @Suppress("UNCHECKED_CAST")
    private fun resume(result: ApiResult, ok: Boolean) {
        // Only the first outcome resumes; cancel, failure and success may each arrive.
        if (running.getAndSet(true)) return
        when {
            kind == 6 -> cont.resume(ok as T)
            ok -> cont.resume(result.data as T)
            kind == 5 -> cont.resume(emptyList<Any>() as T)
            else -> cont.resumeWithException(result.exception ?: IllegalStateException(result.errorText))
        }
    }
}
