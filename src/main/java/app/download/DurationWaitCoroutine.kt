/*
 * Polls the parser every 10 ms until its ready flag is set, then returns its duration, which may
 * be null.
 */
package app.download

import app.log.AppLog
import kotlinx.coroutines.delay
import kotlinx.coroutines.yield

suspend fun awaitDuration(parser: Mp3DurationParser): Long? {
    while (true) {
        if (parser.ready) {
            AppLog.logDebug("Mp3ExoParser Duration Calculated ${parser.durationSeconds} s")
            return parser.durationSeconds
        }
        delay(10)
        yield()
    }
}
