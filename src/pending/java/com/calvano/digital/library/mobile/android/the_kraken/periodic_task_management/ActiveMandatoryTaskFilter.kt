/*
 * Predicate on map entries that accepts a task whose state is not ERROR, FINISHED or CANCELED;
 * unfinishedTaskNames uses it for mandatory names.
 */
package com.calvano.digital.library.mobile.android.the_kraken.periodic_task_management

import taskqueue.Task

internal object ActiveMandatoryTaskFilter :
    (Map.Entry<@JvmSuppressWildcards Task<*>, @JvmSuppressWildcards TaskConfig>) -> Boolean {
    override fun invoke(entry: Map.Entry<Task<*>, TaskConfig>): Boolean {
        val (task) = entry
        return !(task.state() == Task.State.ERROR || task.state() == Task.State.FINISHED || task.state() == Task.State.CANCELED)
    }
}
