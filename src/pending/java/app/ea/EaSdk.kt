package app.ea

import java.util.concurrent.ConcurrentHashMap

/**
 * The EA client's process-wide instance and its caches. [instance] is null until an EA client is
 * set up; a reset clears the four caches of its store.
 */
class EaSdk(val store: Store) {

    class Store(val cache: Cache = Cache())

    class Cache {
        val responseCache = ConcurrentHashMap<String, Any>()
        val requestCache = ConcurrentHashMap<String, Any>()
        val imageCache = ConcurrentHashMap<String, Any>()
        val headerCache = ConcurrentHashMap<String, Any>()
    }

    companion object {
        @JvmStatic
        @Volatile
        var instance: EaSdk? = null
    }
}
