package com.calvano.digital.library.mobile.android.pdf

import android.content.DialogInterface
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import app.access.EntityAccess
import app.config3.AppState
import app.config3.Environment2
import app.toc.PdfReaderIntents
import com.calvano.digital.library.mobile.android.BorrowBoxApplication
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD.SelleVex
import com.calvano.digital.library.mobile.android.the_kraken.data.PrintMedia
import com.calvano.digital.library.mobile.android.the_kraken.data.ReadableType
import com.calvano.digital.library.mobile.android.the_kraken.download.DownloadStatus
import com.google.gson.Gson
import com.pspdfkit.PSPDFKit
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * Open a downloaded PDF loan. The PDF SDK's licence check stays in force (no key passes it), so
 * the reader meets an uninitialized SDK: it must show its load-failure dialog and open no document.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = BorrowBoxApplication::class,
    instrumentedPackages = ["net.zetetic.database", "com.calvano.digital.library.mobile.android.BaseApplication"])
class PDFReaderActivityTest {

    @Test
    fun downloadedLoanMeetsTheLicenceCheck() {
        AppState.environment = Environment2.MOCK
        val app = RuntimeEnvironment.getApplication()
        val book = PrintMedia("L1", "F1", "P1", true, 900L, "", "", arrayOf(), SelleVex.Book,
            "A Book", "An Author", ReadableType.PDF, 2, true, arrayOf())
        book.filePathPrefix = app.filesDir.path
        book.file.parentFile!!.mkdirs()
        book.file.writeText(PDF)
        book.fileSize = book.file.length()
        book.downloadStatus = DownloadStatus.FINISHED
        // The loan's product, as the app holds it once its loans are listed (the reader loads it from there).
        EntityAccess.getInstance().putEntity(ProductShort_OLD::class.java,
            Gson().fromJson("""{"id":"P1","title":"A Book","format":"PDF","selleVex":"Book"}""", ProductShort_OLD::class.java))

        val intent = PdfReaderIntents.createIntent(app, book, "P1", "A Book", "An Author", "L1", SelleVex.Book, true, false)
        val reader = Robolectric.buildActivity(PDFReaderActivity::class.java, intent).setup().get()
        for (i in 0 until 20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }

        assertFalse(PSPDFKit.isInitialized())
        assertNull(reader.document)
        assertNull(reader.pdfFragment)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(reader.isFinishing)
    }

    private companion object {
        /** Two empty pages. */
        const val PDF = "%PDF-1.4\n1 0 obj << /Type /Catalog /Pages 2 0 R >> endobj\n" +
            "2 0 obj << /Type /Pages /Kids [3 0 R 4 0 R] /Count 2 >> endobj\n" +
            "3 0 obj << /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] >> endobj\n" +
            "4 0 obj << /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] >> endobj\n" +
            "trailer << /Root 1 0 R >>\n%%EOF\n"
    }
}
