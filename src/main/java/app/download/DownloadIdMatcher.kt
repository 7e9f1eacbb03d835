/*
 * Predicate over DownloadRecord entries, usable wherever a (DownloadRecord) -> Boolean is
 * expected, that picks out the records tied to one Fetch download by id.
 */
package app.download

class DownloadIdMatcher(
    private val kind: Int,
    private val download: com.tonyodev.fetch2.Download,
) : kotlin.jvm.functions.Function1<DownloadRecord, Boolean> {

    /**
     * True only when the record's downloadId equals the captured download's id, and both kind
     * values give this same comparison.
     */
    public fun matches(downloadQueueEntry: DownloadRecord): Boolean {
        return when (kind) {
            0 -> downloadQueueEntry.downloadId == download.id
            else -> downloadQueueEntry.downloadId == download.id
        }
    }

    override fun invoke(downloadQueueEntry: DownloadRecord): Boolean {
        return when (kind) {
            0 -> matches(downloadQueueEntry)
            else -> matches(downloadQueueEntry)
        }
    }
}
