/*
 * Runs awaitDuration as a child of the given scope and suspends until it returns its result.
 */
package app.download

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

suspend fun launchDuration(scope: CoroutineScope, parser: Mp3DurationParser): Long? =
    scope.async { awaitDuration(parser) }.await()
