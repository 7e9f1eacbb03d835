/*
 * next returns the item at index, stores that position in lastIndex and then calls moveNext. kind
 * decides whether the item is an entry view, a key or a value.
 */
package kotlin.collections.builders

import java.util.NoSuchElementException

/**
 * Iterates over a [MapBuilder]: entries for kind 0, keys for kind 1 and values for any other kind.
 */
internal class MapBuilderIterator<out T>(
    map: MapBuilder<*, *>,
    private val kind: Int
) : AbstractMapBuilderIterator(map), MutableIterator<T> {
    override fun next(): T {
        checkForModification()
        // With index 5 and length 5, next throws NoSuchElementException.
        if (index >= map.length) throw NoSuchElementException()
        when(kind) {
            0 -> {
                // The entry reads the map's arrays on every access, so it shows later writes
                // rather than a snapshot.
                val result = MapBuilderEntry(map, index)
                index++
                lastIndex = index - 1

                moveNext()
                return result as T
            }

            1 -> {
                val result = map.keysArray[index]
                lastIndex = index
                index++
                moveNext()
                return result as T
            }

            else -> {
                val result = map.valuesArray!![index]
                lastIndex = index
                index++
                moveNext()
                return result as T
            }
        }

    }
}
