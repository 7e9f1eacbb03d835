package media

/**
 * Told when the storage that holds downloaded media is mounted or removed.
 */
interface MediaStateListener {
    fun notifyMediaMounted()

    fun notifyMediaRemoved()
}
