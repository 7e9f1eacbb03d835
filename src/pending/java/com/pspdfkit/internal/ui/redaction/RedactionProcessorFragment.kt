/*
 * Applies redactions to a document off the main thread using a headless, retained fragment. It
 * either saves the open document with redactions applied and reloads it, or writes a redacted copy
 * to a target URI through PdfProcessor and opens that copy in a new tab. The companion sets the
 * document and optional URI, then adds the fragment under a fixed tag. onCreate uses those fields
 * to pick the mode. Results are handed to the UI only after hasPdfUiSubject reports a PdfUi found
 * in onStart. removeFromActivity ends every path by clearing state, removing the fragment and,
 * except after errors, dismissing the progress dialog.
 */
package com.pspdfkit.internal.ui.redaction

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.pspdfkit.R
import com.pspdfkit.document.PdfDocument
import com.pspdfkit.document.PdfDocumentLoader
import com.pspdfkit.document.processor.PdfProcessor
import com.pspdfkit.document.processor.PdfProcessorTask
import com.pspdfkit.internal.Modules
import com.pspdfkit.internal.model.InternalPdfDocument
import com.pspdfkit.ui.DocumentDescriptor
import com.pspdfkit.ui.PdfActivity
import com.pspdfkit.ui.PdfUi
import com.pspdfkit.ui.PdfUiFragment
import com.pspdfkit.ui.document.editor.DocumentEditorProgressDialog
import com.pspdfkit.utils.PdfLog
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.BehaviorSubject
import java.io.FileNotFoundException
import java.io.OutputStream

internal class RedactionProcessorFragment : Fragment() {
    /**
     * Because a BehaviorSubject replays its latest value, a result that arrives while the host is
     * stopped waits for onStart to push true. Every consumer filters out false, so it only ever
     * reacts to true.
     */
    private val hasPdfUiSubject = BehaviorSubject.create<Boolean>()

    /**
     * Only valid between onStart and onStop; onStop clears it so the fragment holds no stopped
     * activity.
     */
    private var currentPdfUi: PdfUi? = null

    /**
     * Set by the companion before the fragment is added and never written to saved state. A
     * recreated fragment sees null here and removes itself in onCreate.
     */
    private var document: InternalPdfDocument? = null
    /**
     * Null selects in-place redaction; a value selects writing a copy to this URI.
     */
    private var targetUri: Uri? = null

    private var hostingActivity: Activity? = null
    private val progressDialog = DocumentEditorProgressDialog()

    private fun performRedactionInCurrentDocument(document: InternalPdfDocument) {
        // The save is asked to burn in the redactions, then the same sources are opened again to
        // get a fresh document containing the result.
        val saveOptions = document.getDefaultDocumentSaveOptions(false)
        saveOptions.setApplyRedactions(true)
        document.saveAsync(saveOptions)
            .flatMap { PdfDocumentLoader.openDocumentsAsync(requireContext(), document.documentSources) }
            .flatMap {
                // Cached page bitmaps for the reloaded document are dropped before it is handed
                // on, so earlier renderings that still show the redacted content aren't reused.
                Modules.getBitmapCache().invalidateForDocument(it).andThen(Single.just(it))
            }
            .subscribeOn(Schedulers.io())
            .subscribe(
                { reopenDocument(it as InternalPdfDocument) },
                { throwable ->
                    PdfLog.w("PSPDFKit.Redaction", throwable, "Document couldn't be redacted.")
                    showErrorDialog()
                },
            )
    }

    /**
     * defer delays opening the output stream until subscription, so it happens on the io scheduler
     * rather than the caller's thread.
     */
    private fun performRedactionToNewFile(document: PdfDocument, uri: Uri) {
        Completable
            .defer {
                var out: OutputStream?
                try {
                    // Open the output stream for the target location.
                    out = requireContext().contentResolver.openOutputStream(uri, "w")
                } catch (e: FileNotFoundException) {
                    // An unopenable target goes to the error callback, so the error dialog is
                    // shown.
                    return@defer Completable.error(e)
                }

                val processorTask = PdfProcessorTask
                    .fromDocument(document)
                    .applyRedactions()
                // lastOrError waits for processing to finish, and ignoreElement then drops the
                // progress values, so completion means the file is fully written.
                out?.let { PdfProcessor.processDocumentAsync(processorTask, it).lastOrError().ignoreElement() }
            }
            .subscribeOn(Schedulers.io())
            .subscribe(
                { showDocumentInNewTab(document, uri) },
                { throwable ->
                    PdfLog.w("PSPDFKit.Redaction", throwable, "Document couldn't be redacted.")
                    showErrorDialog()
                },
            )
    }

    /**
     * Every success and error path funnels here; dismissProgressDialog is false only after errors,
     * so the dialog object stays up to show the failure.
     */
    private fun removeFromActivity(dismissProgressDialog: Boolean = true) {
        document = null
        targetUri = null

        // The fragment may already have been removed, for example by onCreate followed by onStart,
        // so the remove transaction is only committed while it is attached.
        if (isAdded) {
            val fragment = this
            parentFragmentManager.beginTransaction().remove(fragment).commit()
        }

        if (dismissProgressDialog) {
            progressDialog.dismiss()
        }
    }

    private fun reopenDocument(document: InternalPdfDocument) {
        // firstElement takes the first true from the subject, so the swap waits until a PdfUi is
        // available and happens on the main thread.
        val hasPdfUi = hasPdfUiSubject.filter { it }.firstElement().subscribeOn(Schedulers.computation())
        hasPdfUi.observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { hasUi ->
                    val pdfUi = currentPdfUi
                    if (hasUi && pdfUi != null) {
                        // The page index is captured before setDocument and restored afterwards,
                        // so the reader stays on the same page after reloading.
                        val pageIndex = pdfUi.pageIndex
                        pdfUi.documentCoordinator.setDocument(DocumentDescriptor.fromDocument(document))
                        pdfUi.pageIndex = pageIndex
                    }
                    removeFromActivity()
                },
                { throwable ->
                    PdfLog.w("PSPDFKit.Redaction", throwable, "Document couldn't be redacted.")
                    showErrorDialog()
                },
                { removeFromActivity() },
            )
    }

    private fun showDocumentInNewTab(document: PdfDocument, uri: Uri) {
        val hasPdfUi = hasPdfUiSubject.filter { it }.firstElement().subscribeOn(Schedulers.computation())
        hasPdfUi.observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { hasUi ->
                    val pdfUi = currentPdfUi
                    if (hasUi && pdfUi != null) {
                        // The new file is opened with the source document's password.
                        val newDocumentDescriptor = DocumentDescriptor.fromUri(uri, document.documentSource.password)
                        pdfUi.documentCoordinator.addDocument(newDocumentDescriptor)
                        // The copy is both added as a tab and made visible, so the user lands on
                        // the redacted result.
                        pdfUi.documentCoordinator.setVisibleDocument(newDocumentDescriptor)
                    }
                    removeFromActivity()
                },
                { throwable ->
                    PdfLog.w("PSPDFKit.Redaction", throwable, "Document couldn't be redacted.")
                    showErrorDialog()
                },
                { removeFromActivity() },
            )
    }

    private fun showErrorDialog() {
        val hasPdfUi = hasPdfUiSubject.filter { it }.firstElement().subscribeOn(Schedulers.computation())
        hasPdfUi.observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { hasUi ->
                    val pdfUi = currentPdfUi
                    // The error dialog needs a hosting activity, which exists only while started.
                    // Keeping the progress dialog lets showErrorDialog reuse it.
                    if (hasUi && pdfUi != null) {
                        hostingActivity?.let { activity ->
                            progressDialog.showErrorDialog(activity, R.string.pspdf__redaction_apply_dialog_failed)
                        }
                    }
                    removeFromActivity(false)
                },
                { removeFromActivity() },
                { removeFromActivity() },
            )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Retaining the instance keeps the fields and running subscriptions across configuration
        // changes, so onCreate runs once and the redaction isn't started twice.
        retainInstance = true

        val document = document
        if (document == null) {
            removeFromActivity()
            return
        }

        val targetUri = targetUri
        // With a target URI, the original is left untouched and a redacted copy is written;
        // otherwise the open document itself is overwritten.
        if (targetUri != null) {
            performRedactionToNewFile(document, targetUri)
        } else {
            performRedactionInCurrentDocument(document)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        progressDialog.showIndeterminateProgressDialog(requireContext(), R.string.pspdf__redaction_redacting)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        // A PdfActivity is itself the PdfUi. Otherwise the first PdfUiFragment in the activity is
        // used, and first throws if the activity holds none.
        val activity = context as FragmentActivity
        hostingActivity = activity
        when {
            activity is PdfActivity -> {
                currentPdfUi = activity
                hasPdfUiSubject.onNext(true)
            }
            currentPdfUi == null -> {
                val pdfUi = activity.supportFragmentManager.fragments.first { it is PdfUiFragment } as PdfUiFragment
                currentPdfUi = pdfUi
                hasPdfUiSubject.onNext(true)
            }
        }

        // Without a document there is nothing to process, so leave and close the progress dialog.
        if (document == null) {
            removeFromActivity()
        }
    }

    override fun onStop() {
        super.onStop()
        // Pushing false makes results that finish while stopped wait for the next onStart.
        hasPdfUiSubject.onNext(false)
        currentPdfUi = null
        hostingActivity = null
    }

    companion object {
        private const val FRAGMENT_TAG: String = "RedactionProcessorFragment"

        /**
         * The fixed tag lets any caller detect a redaction fragment already in the fragment
         * manager.
         */
        private fun isRedactionOngoing(activity: AppCompatActivity): Boolean {
            return activity.supportFragmentManager.findFragmentByTag(FRAGMENT_TAG) != null
        }

        private fun showRedactionFragment(activity: AppCompatActivity, document: InternalPdfDocument, targetUri: Uri? = null) {
            // A second request while one is running is silently ignored, so only one redaction
            // runs per activity.
            if (isRedactionOngoing(activity)) {
                return
            }

            val redactionFragment = RedactionProcessorFragment()
            redactionFragment.document = document
            redactionFragment.targetUri = targetUri

            activity.supportFragmentManager.beginTransaction().add(redactionFragment, FRAGMENT_TAG).commit()
        }

        fun showForOverwritingDocument(activity: AppCompatActivity, document: InternalPdfDocument) {
            showRedactionFragment(activity, document)
        }

        fun showForRedactingToNewDocument(activity: AppCompatActivity, document: InternalPdfDocument, targetUri: Uri) {
            showRedactionFragment(activity, document, targetUri)
        }
    }
}
