/*
 * Continuation object that re-enters the reader activity's document opening. Each invokeSuspend
 * stores the incoming result, sets the sign bit of continuationState, and starts
 * openDocument(null, null) with this object as completion. It returns whatever
 * startCoroutineUninterceptedOrReturn gives: either a value or the suspension marker.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.pdf.coroutines

import android.net.Uri
import app.encryption.EncryptedDataProvider
import com.calvano.digital.library.mobile.android.pdf.PDFReaderActivity
import com.pspdfkit.configuration.PdfConfiguration
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.ContinuationImpl

// Continuation that resumes PDFReaderActivity.openDocument.
internal class ReaderResumeContinuation(
    private val activity: PDFReaderActivity,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {
    var readerActivity: PDFReaderActivity? = null
    var uri: android.net.Uri? = null
    var pdfConfiguration: PdfConfiguration? = null
    var resultHolder: app.encryption.EncryptedDataProvider? = null
    var result: Any? = null
    var continuationState: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // OR with Int.MIN_VALUE sets only the top bit and keeps the lower bits, so a state of 3
        // becomes Int.MIN_VALUE + 3.
        continuationState = continuationState or Int.MIN_VALUE
        return (suspend { activity.openDocument(null, null) }).startCoroutineUninterceptedOrReturn(this)
    }
}
