/*
 * Supplies thirteen shared zero-argument functions, indexed 0 to 12, for places that take a () ->
 * Any. The index is the only state and is fixed at construction, so one instance can serve any
 * number of callers.
 */
package app.catalog2

import androidx.lifecycle.MutableLiveData

internal class LiveDataFactory(private val index: Int) : () -> Any {
    companion object {
        @JvmField
        val zeroFactory: () -> Any = LiveDataFactory(0)
        @JvmField
        val oneFactory: () -> Any = LiveDataFactory(1)
        @JvmField
        val twoFactory: () -> Any = LiveDataFactory(2)
        @JvmField
        val threeFactory: () -> Any = LiveDataFactory(3)
        @JvmField
        val fourFactory: () -> Any = LiveDataFactory(4)
        @JvmField
        val fiveFactory: () -> Any = LiveDataFactory(5)
        @JvmField
        val sixFactory: () -> Any = LiveDataFactory(6)
        @JvmField
        val sevenFactory: () -> Any = LiveDataFactory(7)
        @JvmField
        val eightFactory: () -> Any = LiveDataFactory(8)
        @JvmField
        val nineFactory: () -> Any = LiveDataFactory(9)
        @JvmField
        val tenFactory: () -> Any = LiveDataFactory(10)
        @JvmField
        val elevenFactory: () -> Any = LiveDataFactory(11)
        @JvmField
        val twelveFactory: () -> Any = LiveDataFactory(12)
    }

    // Index 6 is a no-op callback; every other index creates a fresh LiveData.
    override fun invoke(): Any =
        if (index == 6) Unit else createLiveData()

    /**
     * Each call returns a distinct, empty LiveData that holds no value yet.
     */
    fun createLiveData(): MutableLiveData<Any?> = MutableLiveData<Any?>()
}
