/*
 * Calls SysaVikLauncher.openCover with no media and passes the current continuation.
 */
package app.download.model

internal suspend fun ProgressRefreshLambda(progressRepo: SysaVikLauncher) {
    kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn<Any?> { SysaVikLauncher.openCover(progressRepo, null, it) }

}
