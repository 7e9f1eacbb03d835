/*
 * Sets up the PDF reader activity once PSPDFKit reports that a document has loaded; every other
 * DocumentListener callback only forwards to the interface default. On load it reapplies the
 * reader settings, hides the outline controls when there is no outline, and builds a
 * PageOverlayProvider that it registers with the fragment. It also starts page text loading when
 * needed, wires the overlay provider, fragment and lifecycle presenter into the container layout,
 * and launches a setup coroutine. All state is read from and written to public fields on the
 * shared activity.
 */
package app.pdf.coroutines;

import android.view.View;
import kotlin.jvm.internal.Intrinsics;

import android.graphics.PointF;
import android.util.SparseArray;
import android.view.MotionEvent;

import androidx.lifecycle.LifecycleOwnerKt;

import app.pdf.settings.SettingsSection;
import app.pdf.settings.SettingsSectionState;
import com.calvano.digital.library.mobile.android.pdf.ClickableRelativeLayout;
import com.calvano.digital.library.mobile.android.pdf.PDFReaderActivity;
import com.calvano.digital.library.mobile.android.pdf.presenter.PdfLifeCyclePresenter;
import com.bravato.BorrowBoxLibrary.databinding.ActivityPdfReaderBinding;
import com.pspdfkit.annotations.Annotation;
import com.pspdfkit.document.DocumentSaveOptions;
import com.pspdfkit.document.PdfDocument;
import com.pspdfkit.listeners.DocumentListener;
import com.pspdfkit.ui.PdfFragment;
import highlight.PageOverlayProvider;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

public final class ReaderDocumentListener implements DocumentListener {
    /**
     * Set once in the constructor; every step in onDocumentLoaded reads or mutates fields on this
     * activity rather than on the listener.
     */
    public final PDFReaderActivity activity;

    public ReaderDocumentListener(PDFReaderActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onDocumentClick() {
        return DocumentListener.super.onDocumentClick();
    }

    @Override
    public final void onDocumentLoadFailed(Throwable error) {
        DocumentListener.super.onDocumentLoadFailed(error);
    }

    @Override
    public final void onDocumentLoaded(PdfDocument document) {
        DocumentListener.super.onDocumentLoaded(document);
        PDFReaderActivity readerActivity = this.activity;
        // INITIAL is applied before BRIGHTNESS, and each state is built from a fresh read of the
        // current user properties.
        readerActivity.onReaderConfigChanged(new SettingsSectionState(SettingsSection.INITIAL, readerActivity.getReaderSettings().getUserProperties()));
        readerActivity.onReaderConfigChanged(new SettingsSectionState(SettingsSection.BRIGHTNESS, readerActivity.getReaderSettings().getUserProperties()));
        // The outline button and its separator are hidden together, so the toolbar keeps no
        // separator for a missing button.
        if (readerActivity.getOutline().isEmpty()) {
            ActivityPdfReaderBinding toolbar = readerActivity.getBinding();
            toolbar.outlineButton.setVisibility(View.GONE);
            toolbar.outlineSeparator.setVisibility(View.GONE);
        }
        readerActivity.documentLoaded = true;

        PdfFragment fragment = readerActivity.pdfFragment;
        // With no fragment, neither the overlay setup nor the page text load runs, and the check
        // below skips the container wiring too.
        if (fragment != null) {
            SparseArray sparseEnabledClickAnnotsTypesArray = readerActivity.sparseEnabledClickAnnotsTypesArray;
            boolean showOverlays = readerActivity.showOverlays;
            PageLoadCoroutine listener = new PageLoadCoroutine(readerActivity);
            ResetPresenterCoroutine listener2 = new ResetPresenterCoroutine(readerActivity);
            ActivityActionLambda lambda = new ActivityActionLambda(readerActivity, 0);

            // Replaces any provider left from an earlier load; the later container wiring reads
            // this field back.
            readerActivity.overlayProvider = new PageOverlayProvider(
                    fragment, sparseEnabledClickAnnotsTypesArray, showOverlays, listener, listener2, lambda);
            
            PdfFragment fragment2 = readerActivity.pdfFragment;
            // The pdfFragment field is read again here instead of reusing fragment.
            if (fragment2 != null) {
                PageOverlayProvider overlayProvider = readerActivity.overlayProvider;
                fragment2.addOverlayViewProvider(overlayProvider);
            }

            // Start loading the page text unless it is already loaded or still loading
            PdfDocument document3 = readerActivity.getDocument();
            // Page text is loaded at most once per activity: a true pageTextLoaded skips this, as
            // does a missing document.
            if (document3 != null && !readerActivity.pageTextLoaded) {
                Job pageTextJob = readerActivity.pageTextJob;
                // A new job starts only when none exists or the previous one is no longer active,
                // so repeated load callbacks do not run two loads at once.
                if (pageTextJob == null || !pageTextJob.isActive() || readerActivity.pageTextJob == null) {
                    // lifecycleScope cancels the job when the activity is destroyed; the Job is
                    // stored so the check above can see it on the next load.
                    readerActivity.pageTextJob = BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(readerActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                            (scope, continuation) -> new LoadPageTextTask(readerActivity, document3).execute(continuation));
                }
            }
        }
        ActivityPdfReaderBinding binding = readerActivity.getBinding();
        
        // Requires both the fragment and the document; if pdfFragment is set, the block above has
        // just assigned overlayProvider.
        if (readerActivity.pdfFragment != null && readerActivity.getDocument() != null) {
            PageOverlayProvider pageOverlayProvider = readerActivity.overlayProvider;
            // Kotlin's uninitialized-property check throws an UninitializedPropertyAccessException
            // naming the field, so the throw null after it is never reached.
            if (pageOverlayProvider == null) {
                Intrinsics.throwUninitializedPropertyAccessException("overlayProvider");
                throw null;
            }
            ClickableRelativeLayout clickableRelativeLayout = binding.pdfContainer;
            clickableRelativeLayout.setOverlayProvider(pageOverlayProvider);
            clickableRelativeLayout.setPdfFragment(readerActivity.pdfFragment);
            
            PdfLifeCyclePresenter lifeCyclePresenter = readerActivity.pdfLCPresenter;
            // Same uninitialized check for the lifecycle presenter, which nothing in this listener
            // sets.
            if (lifeCyclePresenter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("pdfLCPresenter");
                throw null;
            }
            clickableRelativeLayout.setPdfLCPresenter(lifeCyclePresenter);
            PageOverlayProvider overlayProvider2 = clickableRelativeLayout.getOverlayProvider();
            // Clears doubleClickData on the provider the container now holds.
            if (overlayProvider2 != null) {
                overlayProvider2.doubleClickData = null;
            }
        }
        
        // Runs on every load, even when the fragment is missing, and receives the document from
        // the callback rather than getDocument(); the returned Job is not kept.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(readerActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (scope, continuation) -> new DocumentSetupCoroutine(readerActivity, document).invoke(continuation));
    }

    @Override
    public final boolean onDocumentSave(PdfDocument pdfDocument, DocumentSaveOptions documentSaveOptions) {
        return DocumentListener.super.onDocumentSave(pdfDocument, documentSaveOptions);
    }

    @Override
    public final void onDocumentSaveCancelled(PdfDocument pdfDocument) {
        DocumentListener.super.onDocumentSaveCancelled(pdfDocument);
    }

    @Override
    public final void onDocumentSaveFailed(PdfDocument pdfDocument, Throwable error) {
        DocumentListener.super.onDocumentSaveFailed(pdfDocument, error);
    }

    @Override
    public final void onDocumentSaved(PdfDocument pdfDocument) {
        DocumentListener.super.onDocumentSaved(pdfDocument);
    }

    @Override
    public final void onDocumentZoomed(PdfDocument pdfDocument, int pageIndex, float zoomScale) {
        DocumentListener.super.onDocumentZoomed(pdfDocument, pageIndex, zoomScale);
    }

    @Override
    public final void onPageChanged(PdfDocument pdfDocument, int pageIndex) {
        DocumentListener.super.onPageChanged(pdfDocument, pageIndex);
    }

    @Override
    public final boolean onPageClick(PdfDocument pdfDocument, int pageIndex, MotionEvent motionEvent, PointF pagePosition, Annotation annotation) {
        return DocumentListener.super.onPageClick(pdfDocument, pageIndex, motionEvent, pagePosition, annotation);
    }

    @Override
    public final void onPageUpdated(PdfDocument pdfDocument, int pageIndex) {
        DocumentListener.super.onPageUpdated(pdfDocument, pageIndex);
    }
}
