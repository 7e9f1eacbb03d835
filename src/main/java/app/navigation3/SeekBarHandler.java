/*
 * Suspending handler for a SeekBarEvent. The continuation carries the caller's coroutine.
 */
package app.navigation3;

import kotlin.coroutines.Continuation;

public interface SeekBarHandler {
    Object handleEvent(SeekBarEvent seekBarEvent, Continuation continuation);
}
