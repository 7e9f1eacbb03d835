package app.startup3

import app.task3.DataTask
import app.task3.ExecutionTimeTask
import app.task3.FetchStep
import app.task3.SyncTrigger

/**
 * Predicates used for filtering and mapping task sets.
 */
class TaskPredicate internal constructor(
    private val mode: Int,
) : (Any?) -> Any? {
    /** Evaluates the entry's task according to this predicate's mode. */
    private fun test(entry: Map.Entry<DataTask, SyncTrigger>): Boolean =
        when (mode) {
            // The three filter modes share one test: a task passes unless its state is ERROR,
            // FINISHED or CANCELED.
            MODE_ACTIVE, MODE_RUNNING, MODE_QUEUED -> {
                val state = entry.key.state
                state != FetchStep.ERROR &&
                    state != FetchStep.FINISHED &&
                    state != FetchStep.CANCELED
            }
            else -> {
                // Reached only for DUE; any recorded failure passes even while the state is still
                // non-terminal.
                val task = entry.key
                task.failureCount > 0 ||
                    task.state == FetchStep.ERROR ||
                    task.state == FetchStep.FINISHED ||
                    task.state == FetchStep.CANCELED
            }
        }

    /**
     * Casts follow the mode: LABEL expects an ExecutionTimeTask, every other mode a map entry; a
     * wrong type throws ClassCastException.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? =
        when (mode) {
            MODE_LABEL -> "${(p1 as ExecutionTimeTask).uuid}"
            else -> test(p1 as Map.Entry<DataTask, SyncTrigger>)
        }

    /** Shared predicates for task state filtering. */
    companion object {
        /** Matches tasks not in a terminal state. */
        @JvmField
        val ACTIVE_FILTER = TaskPredicate(MODE_ACTIVE)

        /** Matches tasks not in a terminal state. */
        internal val RUNNING_FILTER = TaskPredicate(MODE_RUNNING)

        /** Matches tasks not in a terminal state. */
        internal val QUEUED_FILTER = TaskPredicate(MODE_QUEUED)

        /** Matches tasks that have failures or are in a terminal state. */
        internal val DUE_FILTER = TaskPredicate(MODE_DUE)

        /** Maps execution time tasks to their correlation id as a string. */
        internal val LABEL_MAPPER = TaskPredicate(MODE_LABEL)

        /**
         * Mode values only select a branch; LABEL never reaches test.
         */
        private const val MODE_ACTIVE = 0
        private const val MODE_RUNNING = 1
        private const val MODE_QUEUED = 2
        private const val MODE_LABEL = 3
        private const val MODE_DUE = 4
    }
}
