/*
 * Callback that takes a list of audiobook entries and starts downloading the tracks of the entry
 * tied to a stored loan id. The constructor fills untyped fields and a kind code, and invoke casts
 * the fields back according to kind. For kind 0, invoke finds the first entry whose loanId
 * matches, then launches a coroutine on the IO dispatcher that runs TrackDownloadCollector. The
 * caller therefore returns before any download is queued.
 */
package app.download

import app.extras.AudioBookEntry
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.calvano.digital.library.mobile.android.player.data.AudioPlayerProductDetail
import com.calvano.digital.library.mobile.android.services.downloader.DownloadService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class LoanDownloadStarter : kotlin.jvm.functions.Function1<Any?, Any?> {
    private val kind: Int
    private val first: Any?
    private val second: Any?
    private val flag: Boolean
    private val third: Any?
    private val fourth: Any?

    constructor(
        loanId: String,
        service: DownloadService,
        resume: Boolean,
        product: ProductShort_OLD,
        detail: AudioPlayerProductDetail,
    ) {
        // Kind 0 is the branch invoke acts on, and the order of fields set here must match the
        // casts made in invoke.
        kind = 0
        first = loanId
        second = service
        flag = resume
        third = product
        fourth = detail
    }

    constructor(
        list: List<*>,
        scope: Any,
        typeConstructor: Any,
        type: Any,
        flag: Boolean,
    ) {
        kind = 1
        first = type
        second = list
        third = typeConstructor
        this.flag = flag
        fourth = scope
    }

    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                // A null list is skipped, and the call still yields Unit.
                val entries = p1 as List<*>?
                if (entries != null) {
                    val loanId = first as String
                    // Every element is cast to AudioBookEntry, so a list holding any other element
                    // type throws ClassCastException.
                    val entry = entries.firstOrNull { (it as AudioBookEntry).audioBook.loanId == loanId } as AudioBookEntry?
                    if (entry != null) {
                        val service = second as DownloadService
                        val resume = flag
                        val product = third as ProductShort_OLD
                        val detail = fourth as AudioPlayerProductDetail
                        val book = entry.audioBook
                        if (book != null) {
                            // A new scope is built on each call and is not kept, so nothing here
                            // can cancel the launched work.
                            CoroutineScope(kotlinx.coroutines.Dispatchers.IO).launch {
                                TrackDownloadCollector(book, resume, product, detail, service).collect()
                            }
                        }
                    }
                }
                return Unit
            }
            else -> {
                return null
            }
        }
    }
}
