package app.task3

/**
 * Suspend block that runs [taskRunner] with [session].
 */
class RunTaskLambda(
    private val session: SessionHolder,
    private val taskRunner: BaseTask
) {
    /**
     * Suspends until doAsync2 returns for this session.
     */
    suspend operator fun invoke() {
        taskRunner.doAsync(session)
    }
}
