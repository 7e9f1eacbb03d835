package kotlin.collections.builders

/**
 * Entry of a [MapBuilder] at a fixed index; reads and writes go straight to the map's arrays.
 */
internal class MapBuilderEntry<K, V>(
    val map: MapBuilder<K, V>,
    val index: Int
) : MutableMap.MutableEntry<K, V> {
    override val key: K
        get() = map.keysArray[index]

    override val value: V
        get() = map.valuesArray!![index]

    override fun setValue(newValue: V): V {
        // Checked before the lazy allocation, so a read-only map's arrays stay untouched.
        map.checkIsMutable()
        var values = map.valuesArray
        // The values array is allocated lazily, sized like the keys array.
        if (values == null) {
            val length = map.keysArray.size
            require(length >= 0) { "capacity must be non-negative." }
            @Suppress("UNCHECKED_CAST")
            values = arrayOfNulls<Any?>(length) as Array<V>
            map.valuesArray = values
        }
        // Null when the values array was just allocated.
        val oldValue = values[index]
        values[index] = newValue
        return oldValue
    }

    override fun toString(): String = "$key=$value"

    /**
     * Follows the Map.Entry contract; a null key or value hashes as 0.
     */
    override fun hashCode(): Int = key.hashCode() xor value.hashCode()

    /**
     * Matches any Map.Entry with equal key and value, whatever map it comes from.
     */
    override fun equals(other: Any?): Boolean =
        other is Map.Entry<*, *> && other.key == key && other.value == value
}
