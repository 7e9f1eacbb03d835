/*
 * Runs MagazineCoverLauncher.openIssue with null media, passing the raw continuation so it may
 * suspend.
 */
package app.magazine

import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

internal suspend fun initialLoad(controller: MagazineCoverLauncher) {
    suspendCoroutineUninterceptedOrReturn<Unit> { MagazineCoverLauncher.openIssue(controller, null, it) }
}
