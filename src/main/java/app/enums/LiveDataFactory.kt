/*
 * Supplies new, empty MutableLiveData<Any?> holders through an object that can be called like a
 * function. Every branch of both when expressions builds the same kind of value, so the type
 * number only tells the eight shared companion instances apart. Each call returns a fresh holder,
 * never a stored one.
 */
package app.enums

import androidx.lifecycle.MutableLiveData

internal class LiveDataFactory(val type: Int) : () -> MutableLiveData<Any?>
{
    fun create(): MutableLiveData<Any?>
    {
        return when (type)
        {
            0 -> MutableLiveData()
            1 -> MutableLiveData()
            2 -> MutableLiveData()
            3 -> MutableLiveData()
            4 -> MutableLiveData()
            5 -> MutableLiveData()
            6 -> MutableLiveData()
            else -> MutableLiveData()
        }
    }

    /**
     * As a () -> MutableLiveData, an instance can be called like a lambda, as in factory1(). Every
     * branch forwards to create().
     */
    override operator fun invoke(): MutableLiveData<Any?>
    {
        return when (type)
        {
            0 -> create()
            1 -> create()
            2 -> create()
            3 -> create()
            4 -> create()
            5 -> create()
            6 -> create()
            else -> create()
        }
    }

    companion object
    {
        val factory0: LiveDataFactory = LiveDataFactory(0)
        val factory1: LiveDataFactory = LiveDataFactory(1)
        val factory2: LiveDataFactory = LiveDataFactory(2)
        val factory3: LiveDataFactory = LiveDataFactory(3)
        val factory4: LiveDataFactory = LiveDataFactory(4)
        val factory5: LiveDataFactory = LiveDataFactory(5)
        val factory6: LiveDataFactory = LiveDataFactory(6)
        val factory7: LiveDataFactory = LiveDataFactory(7)
    }
}
