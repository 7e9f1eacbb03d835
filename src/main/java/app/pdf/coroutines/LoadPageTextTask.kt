/*
 * Builds, on the Default dispatcher, a table of text rects for every page of the document, stores
 * it on the activity, then marks page text as loaded.
 */
package app.pdf.coroutines

import app.zone.mapper.TextRectF
import com.calvano.digital.library.mobile.android.pdf.PDFReaderActivity
import com.google.android.gms.common.wrappers.a_2
import com.pspdfkit.document.PdfDocument
import app.log.AppLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoadPageTextTask(
    private val activity: PDFReaderActivity,
    private val document: PdfDocument
) {
    
    suspend fun execute() {
        withContext(Dispatchers.Default) {
            activity.pageTextMap = try {
                // page index to the text rects of its paragraphs
                val pageTextMap = HashMap<Int, ArrayList<TextRectF>>()
                
                // Each index from zero to pageCount minus one gets an entry, so a three-page
                // document yields keys 0, 1 and 2.
                for (pageIndex in 0 until document.pageCount) {
                    val pageText = document.getPageText(pageIndex)
                    val paragraphs = a_2.P0(document, pageText, pageIndex)
                    val sortedParagraphs = a_2.k0(paragraphs)
                    val paragraphRects = a_2.O(sortedParagraphs)
                        .mapTo(ArrayList<TextRectF>()) { TextRectF(it.text, it.textRect) }
                    pageTextMap[pageIndex] = paragraphRects
                }
                
                pageTextMap
            } catch (e: Exception) {
                AppLog.reportException(e)
                HashMap()
            }
            
            activity.pageTextLoaded = true
        }
    }
}
