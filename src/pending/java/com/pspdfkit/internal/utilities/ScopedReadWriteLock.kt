/*
 * A reentrant read-write lock tied to an id and to the store that made it, and finalization asks
 * that store to drop its entry. The lock methods return the lock for chaining, and each needs a
 * matching unlock.
 */
package com.pspdfkit.internal.utilities

import java.util.concurrent.locks.ReentrantReadWriteLock

class ScopedReadWriteLock(val id: String, private val lockStore: ScopedReadWriteLockStore) : ReentrantReadWriteLock() {

    fun finalize() {
        lockStore.releaseLock(this)
    }

    fun lockRead(): ScopedReadWriteLock {
        readLock().lock()
        return this
    }

    fun unlockRead() {
        readLock().unlock()
    }

    fun lockWrite(): ScopedReadWriteLock {
        writeLock().lock()
        return this
    }

    fun unlockWrite() {
        writeLock().unlock()
    }
}
