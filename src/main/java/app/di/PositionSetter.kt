/*
 * Callable that stores a position as the slider list's selected index.
 */
package app.di

import app.settings.model2.SliderItemList

class PositionSetter(state: SliderItemList): (Int) -> Unit {
    private val state = state

    override operator fun invoke(position: Int) {
        state.selectedIndex = position
    }
}
