package app.storage3

import app.settings3.CounterStateBuilder

class BuilderStep(
    private val kind: Int,
) : (CounterStateBuilder) -> CounterStateBuilder {
    override fun invoke(builder: CounterStateBuilder): CounterStateBuilder {
        // Any kind other than 0, 1 or 2 resets the second counter.
        when (kind) {
            0 -> builder.counterFirst += 1L
            // Copies the third counter plus one, so the old fourth value is discarded.
            1 -> builder.setCounterFourth(builder.counterThird + 1L)
            2 -> builder.clearFirstCounter()
            else -> builder.clearSecondCounter()
        }
        return builder
    }

    companion object {
        val incrementFirst = BuilderStep(0)
        val incrementFourth = BuilderStep(1)
        val resetFirst = BuilderStep(2)
        val resetSecond = BuilderStep(3)
    }
}
