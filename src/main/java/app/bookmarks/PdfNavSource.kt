/*
 * Supplies the PDF reader's navigation data: TOC entries built from the prebuilt flat TOC or the
 * document outline, and bookmark rows joined with the print assets for the loan. Collection starts
 * in the constructor on the hosting activity's lifecycle scope, so it is cancelled when that
 * activity is destroyed.
 */
package app.bookmarks

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.bookmark.db.BookmarkRepository
import app.bookmark.db.BookmarkRepository2
import app.db.PrintAssetDao
import app.db.PrintAssetDaoContract
import app.flow.IndexedFlow
import app.geofence.TocMapper
import app.log.AppLog
import app.toc.TocResolver
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.calvano.digital.library.mobile.android.pdf.utils.MetaOutlineElement
import com.pspdfkit.document.OutlineElement
import com.pspdfkit.document.PdfDocument
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.rx3.asFlow

class PdfNavSource(
    val context: Context,
    val pdfDocument: PdfDocument,
    val flatTocContent: List<MetaOutlineElement>,
    val bookmarkRepository: BookmarkRepository2,
    val assetRepository: PrintAssetDaoContract,
    val productId: String,
    val selleVex: ProductShort_OLD.SelleVex,
    val loanId: String,
    val hasOutlines: Boolean,
    defaultActiveNavModel: NavTab,
    val callback: ((Any?, Any?) -> Any?)?,
) : NavigationViewModel(defaultActiveNavModel) {

    init {
        // The cast fails with a ClassCastException unless context is an AppCompatActivity.
        launchCollectors((context as AppCompatActivity).lifecycleScope)
    }

    override suspend fun loadTocItems(): Flow<Any?> {
        val bookmarkFlow = bookmarkRepository.getBookmarksFlow(productId, ProductShort_OLD.Format.PDF)
        val assetFlow = (assetRepository as PrintAssetDao).getPrintAssetFlow(loanId)
        // combine emits nothing until both the bookmark and print-asset flows have emitted once,
        // then re-runs the lambda whenever either one emits.
        return combine(bookmarkFlow, assetFlow, BookmarkSuspendLambda(this, null, 1) as suspend (Any?, Any?) -> Any?)
    }

    override fun clearItems(): Flow<Any?> {
        // Any entry carrying an action makes the flat TOC win over outlines; an empty
        // flatTocContent gives false and falls through.
        val hasActionableEntries = flatTocContent.any { it.element.action != null }
        return when {
            hasActionableEntries -> {
                AppLog.logVerboseWithTag("PDFNAVSOURCE", "Building from FlatTOC")
                flow { emit(TocMapper.toTocElements(loanId, flatTocContent) as Any) }
            }
            // Outlines are used only for books whose document has an outline when hasOutlines is
            // also set; for example, a book with an outline but hasOutlines false gets the empty
            // flow.
            selleVex == ProductShort_OLD.SelleVex.Book && pdfDocument.hasOutline() && hasOutlines -> {
                AppLog.logVerboseWithTag("PDFNAVSOURCE", "Building from Outlines")
                // The async outline load is bridged from RxJava into a flow, and each emitted
                // outline is flattened from depth 0 with an empty prefix, then mapped with loanId.
                val outlines = pdfDocument.getOutlineAsync().toObservable().asFlow()
                    .map { outline ->
                        val collected = ArrayList<MetaOutlineElement>()
                        TocResolver.flattenOutline(outline as List<OutlineElement>, collected, 0, "")
                        TocMapper.toTocElements(loanId, collected) as Any
                    }
                outlines
            }
            else -> {
                AppLog.logVerboseWithTag("PDFNAVSOURCE", "Return empty flow")
                emptyFlow()
            }
        }
    }

    override suspend fun loadItems(): Flow<Any?> {
        return IndexedFlow(clearItems(), 3)
    }

    /** The document the bookmark titles count pages in. */
    val document: PdfDocument get() = pdfDocument

    /** Hands the bookmark rows whose thumbnail file is missing to the callback that renders them. */
    val generateMissingThumbnails: (Any?, Any?) -> Any? get() = { owner, rows -> callback?.invoke(owner, rows) }
}
