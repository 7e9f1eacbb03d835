package app.download3

/**
 * The automatic downloads of the user's loans (the singleton binding 57). Callers cast it to
 * AutoDownloadsController; app.download.repository.AudioProductLoader implements both.
 */
interface AutoDownloadsListener {

    /**
     * Stops the downloads of the loan and keeps it from being downloaded automatically again.
     */
    fun cancelDownload(loanId: String, reason: CancelReason)

    /**
     * Keeps every loan held now from being downloaded automatically, e.g. when the setting is
     * first set: only loans borrowed later are downloaded on their own.
     */
    suspend fun initBlacklist(reason: CancelReason)
}
