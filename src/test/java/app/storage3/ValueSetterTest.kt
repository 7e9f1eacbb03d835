package app.storage3

import app.settings3.CounterStateBuilder
import app.settings3.RatingPromptState
import org.junit.Assert.assertEquals
import org.junit.Test

/** The rating prompt's stored times: the first start is recorded once, a dismissal each time. */
class ValueSetterTest {

    @Test
    fun theFirstStartIsKeptAndADismissalDoesNotMoveIt() {
        val builder = RatingPromptState.getDefaultInstance().toBuilder() as CounterStateBuilder

        ValueSetter(1_000L, 1)(builder)
        ValueSetter(2_000L, 1)(builder)
        ValueSetter(3_000L, 0)(builder)
        ValueSetter(4_000L, 1)(builder)
        val state = builder.build() as RatingPromptState

        assertEquals(1_000L, state.timeInstalled)
        assertEquals(3_000L, state.timeDialogDismissed)
    }
}
