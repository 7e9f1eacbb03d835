package app.pdf.coroutines

import android.graphics.RectF
import com.google.android.gms.common.wrappers.a_2
import com.pspdfkit.document.PdfDocument

/** A paragraph of a page's text and the box around it, in PDF points (top above bottom). */
class PageParagraph(val text: String, val textRect: RectF) : Comparable<PageParagraph> {

    /** Reading order: top to bottom, then left to right. */
    override fun compareTo(other: PageParagraph): Int =
        compareValuesBy(this, other, { -it.textRect.top }, { it.textRect.left })
}

/**
 * Splits a page's text into paragraphs: its lines, joined while the next line starts no further
 * below the previous one than a line's height.
 */
fun a_2.P0(document: PdfDocument, pageText: String, pageIndex: Int): List<PageParagraph> {
    val paragraphs = ArrayList<PageParagraph>()
    var text = StringBuilder()
    var rect: RectF? = null
    var start = 0
    for (line in pageText.split("\n")) {
        val lineRect = document.getPageTextRects(pageIndex, start, line.length)
            .reduceOrNull { a, b -> pdfUnion(a, b) }
        start += line.length + 1
        if (line.isBlank() || lineRect == null) {
            continue
        }
        val current = rect
        if (current != null && current.bottom - lineRect.top > lineRect.top - lineRect.bottom) {
            paragraphs.add(PageParagraph(text.toString(), current))
            text = StringBuilder()
            rect = null
        }
        if (text.isNotEmpty()) text.append(' ')
        text.append(line.trim())
        rect = rect?.let { pdfUnion(it, lineRect) } ?: RectF(lineRect)
    }
    rect?.let { paragraphs.add(PageParagraph(text.toString(), it)) }
    return paragraphs
}

// PDF boxes have top above bottom (RectF.union takes them for empty): the highest top and lowest bottom.
private fun pdfUnion(a: RectF, b: RectF) =
    RectF(minOf(a.left, b.left), maxOf(a.top, b.top), maxOf(a.right, b.right), minOf(a.bottom, b.bottom))

/** The paragraphs in reading order. */
fun a_2.k0(paragraphs: List<PageParagraph>): List<PageParagraph> = paragraphs.sorted()

/** The paragraphs that hold text. */
fun a_2.O(paragraphs: List<PageParagraph>): List<PageParagraph> = paragraphs.filter { it.text.isNotBlank() }
