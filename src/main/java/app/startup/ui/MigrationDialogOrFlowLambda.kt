/*
 * The file-level suppression gives access to the internal kotlinx.coroutines types SafeCollector
 * and ScopeCoroutine. For kind 0 the second argument is ignored. For other kinds the first
 * argument is the running count and the second is one element of the emission's context.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.startup.ui

import android.content.DialogInterface
import androidx.lifecycle.lifecycleScope
import com.calvano.digital.library.mobile.android.startup.fragments.MigrationFragment
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.internal.SafeCollector
import kotlinx.coroutines.internal.ScopeCoroutine

// kind 0: migration dialog button listener; any other kind: flow context check fold step.
internal class MigrationDialogOrFlowLambda(
    private val target: Any?,
    private val kind: Int,
) : (Any?, Any?) -> Any
{
    override fun invoke(first: Any?, second: Any?): Any
    {
        val result: Any = when (kind)
        {
            0 ->
            {
                val dialog = first as DialogInterface
                val fragment = target as MigrationFragment
                // Migration starts only once the fragment is at least resumed, and the handler
                // itself returns Unit at once.
                fragment.lifecycleScope.launchWhenResumed { migrationStartCoroutine(fragment) }
                Unit
            }

            else ->
            {
                val count = (first as Number).toInt()
                val element = second as CoroutineContext.Element
                val key = element.key
                // Looks up the same key in the collector's context; this is null when the
                // collector lacks that key.
                val collectElement = (target as SafeCollector<*>).collectContext[key]
                if (key === Job)
                {
                    val collectJob = collectElement as Job?
                    var emissionParentJob: Job? = null
                    // Walk up through scope coroutines to the job that emitted
                    var job: Job? = element as Job
                    // Stops at the collector's own job or at the first job that is not a scope
                    // coroutine, skipping scope coroutines in between.
                    while (job != null)
                    {
                        if (job === collectJob || job !is ScopeCoroutine<*>)
                        {
                            emissionParentJob = job
                            break
                        }
                        job = job.parent
                    }
                    if (emissionParentJob !== collectJob)
                        throw IllegalStateException("Flow invariant is violated:\n\t\tEmission from another coroutine is detected.\n\t\tChild of "
                                + emissionParentJob + ", expected child of " + collectJob
                                + ".\n\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'")
                    // Example: an emission whose Job and dispatcher both match the collector's
                    // goes 0 → 1 → 2.
                    if (collectJob != null) count + 1 else count
                }
                else if (element !== collectElement)
                    // Int.MIN_VALUE marks a mismatch; adding the few later increments keeps the
                    // total far below zero.
                    Int.MIN_VALUE
                else
                    count + 1
            }
        }
        return result
    }
}
