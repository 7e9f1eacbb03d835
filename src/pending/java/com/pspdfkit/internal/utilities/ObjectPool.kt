package com.pspdfkit.internal.utilities

import java.util.ArrayDeque

/**
 * Helper class for re-using objects in order to reduce amount of object allocations. Note that the limit of objects is a soft limit, so in
 * case when no objects are available it will always return newly created object.
 */
class ObjectPool<T : Any>(private val creator: ObjectCreator<T>, private val itemLimit: Int) {

    private val pool: ArrayDeque<T> = ArrayDeque()

    private fun trimToSize() {
        while (pool.size > itemLimit) {
            pool.pop()
        }
    }

    val `object`: T
        get() = if (pool.isEmpty()) creator.create() else pool.pop()

    fun returnObject(pooledObject: T) {
        pool.add(pooledObject)
        trimToSize()
    }

    fun returnObjects(pooledObjects: Collection<T>) {
        pool.addAll(pooledObjects)
        trimToSize()
    }

    interface ObjectCreator<T : Any> {
        fun create(): T
    }
}
