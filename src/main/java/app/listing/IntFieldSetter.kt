/*
 * Writes each Int to the target's selectedIndex; a target that isn't a SliderItemList throws
 * ClassCastException.
 */
package app.listing

import app.di.TimestampedItem
import app.settings.model2.SliderItemList

internal class IntFieldSetter(private val target: TimestampedItem) : (Int) -> Unit {
    override fun invoke(value: Int) {
        (target as SliderItemList).selectedIndex = value
    }
}
