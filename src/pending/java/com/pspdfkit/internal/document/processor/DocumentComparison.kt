package com.pspdfkit.internal.document.processor

import android.content.Context
import android.graphics.Matrix
import android.net.Uri
import com.pspdfkit.annotations.BlendMode
import com.pspdfkit.document.PdfDocumentLoader
import com.pspdfkit.document.processor.ComparisonDocument
import com.pspdfkit.document.processor.PagePdf
import com.pspdfkit.document.processor.PdfProcessor
import com.pspdfkit.document.processor.PdfProcessorTask
import java.io.File
import java.io.IOException

/**
 * Provides methods to get the comparison of the 2 similar pdf files.
 */
internal object DocumentComparison {

    /**
     * Changes the lines color of the given [comparisonDocument] to the color specified in [ComparisonDocument.lineColor].
     *
     * @param context The context used to load compare document.
     * @param comparisonDocument The compare documents.
     * @param outputFileName The name of the output file.
     * @return The [Uri] to the file with changed lines color for the given [comparisonDocument].
     */
    @Throws(IOException::class)
    fun changeStrokeColor(context: Context, comparisonDocument: ComparisonDocument, outputFileName: String): Uri {
        // ".pdf" is always appended, so a name already ending in ".pdf" gets it twice; output
        // always goes to the app's files directory.
        val outputFile = File(context.filesDir, "$outputFileName.pdf")
        val document = PdfDocumentLoader.openDocument(context, comparisonDocument.documentSource)

        val pdfProcessorTask = PdfProcessorTask
            .fromDocument(document)
            .changeStrokeColorOnPage(comparisonDocument.pageIndex, comparisonDocument.lineColor)

        PdfProcessor.processDocument(pdfProcessorTask, outputFile)
        return Uri.fromFile(outputFile)
    }

    /**
     * Generates a comparison document which highlights differences between two similar documents.
     *
     * @param context Application or activity context.
     * @param oldDocumentUri The old document's [Uri].
     * @param oldPageIndex Page index for the old document page.
     * @param newDocumentUri the new document's [Uri].
     * @param newPageIndex Page index for the new document page.
     * @param outputFileName The name for the output file / document.
     * @param transformationMatrix Transformation matrix for the new document page.
     * @param blendMode A [BlendMode] value to use when merging the two documents.
     * @return A [Uri] to the file with the resulting document.
     */
    @Throws(IOException::class)
    fun generateComparisonDocument(
        context: Context,
        oldDocumentUri: Uri,
        oldPageIndex: Int,
        newDocumentUri: Uri,
        newPageIndex: Int,
        outputFileName: String,
        transformationMatrix: Matrix = Matrix(),
        blendMode: BlendMode = BlendMode.DARKEN,
    ): Uri {
        val outputFile = File(context.filesDir, "$outputFileName.pdf")
        val document = PdfDocumentLoader.openDocument(context, oldDocumentUri)

        // The matrix moves the new page before merging so it can be aligned with the old one; the
        // default Matrix() is identity.
        val newDocumentPage = PagePdf(context, newDocumentUri, newPageIndex, transformationMatrix)
        val pdfProcessorTask = PdfProcessorTask
            .fromDocument(document)
            .mergePage(newDocumentPage, oldPageIndex, blendMode)

        PdfProcessor.processDocument(pdfProcessorTask, outputFile)
        return Uri.fromFile(outputFile)
    }
}
