/*
 * Hands out one shared lock per id, holding it only weakly so an unused lock can be collected and
 * replaced by a fresh one on the next get. Every access to the map is synchronized on the map
 * itself.
 */
package com.pspdfkit.internal.utilities

import java.lang.ref.WeakReference
import java.util.HashMap

class ScopedReadWriteLockStore {

    private val lockStorage = HashMap<String, WeakReference<ScopedReadWriteLock>>()

    fun get(lockId: String): ScopedReadWriteLock {
        synchronized(lockStorage) {
            val reference = lockStorage[lockId]
            var lock = reference?.get()

            // A missing entry and a cleared reference both lead to a new lock stored under the id.
            if (lock == null) {
                lock = ScopedReadWriteLock(lockId, this)
                lockStorage[lockId] = WeakReference(lock)
            }

            return lock
        }
    }

    fun releaseLock(lock: ScopedReadWriteLock) {
        synchronized(lockStorage) {
            // Removes the entry for this id only if it holds this lock or a cleared reference.
            val current = lockStorage[lock.id]?.get()
            if (current == null || current === lock) {
                lockStorage.remove(lock.id)
            }
        }
    }
}
