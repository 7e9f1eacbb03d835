/*
 * Wraps CopyPasteManagerImpl for a PdfFragment and adds user feedback. Each successful copy, cut
 * or paste shows a short toast, and a pasted annotation is also selected and reported as changed
 * in the fragment. Synchronous calls post this feedback to the main thread, while asynchronous
 * ones switch to it with observeOn first. setDocument must be forwarded before the inner manager
 * can act.
 */
package com.pspdfkit.internal.annotations.clipboard;

import android.content.Context;
import android.graphics.PointF;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pspdfkit.R;
import com.pspdfkit.annotations.Annotation;
import com.pspdfkit.internal.Modules;
import com.pspdfkit.internal.model.InternalPdfDocument;
import com.pspdfkit.internal.undo.annotations.OnEditRecordedListener;
import com.pspdfkit.ui.PdfFragment;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Maybe;

/**
 * Public API holder for internal copy-paste manager. All logic regarding pasting annotations is
 * located in {@link CopyPasteManagerImpl}
 */
public class PdfFragmentCopyPasteManager implements CopyPasteManager {

    @NonNull
    private final CopyPasteManagerImpl pasteManager;

    @NonNull
    private final PdfFragment pdfFragment;
    @NonNull
    private final Context context;

    public PdfFragmentCopyPasteManager(
            @NonNull final Context context,
            @NonNull final PdfFragment pdfFragment,
            @NonNull final OnEditRecordedListener editRecordedListener) {
        // The application context is stored for the toasts and passed, with the fragment's
        // configuration, to the inner manager.
        this.context = context.getApplicationContext();
        this.pdfFragment = pdfFragment;
        this.pasteManager =
                new CopyPasteManagerImpl(
                        this.context,
                        pdfFragment.getConfiguration(),
                        editRecordedListener);
    }

    /**
     * Declared to throw Throwable so it fits RxJava's Action for doOnComplete; it runs on the main
     * thread after observeOn.
     */
    void showCopiedToastAsync() throws Throwable {
        Toast.makeText(context, R.string.pspdf__annotation_copied, Toast.LENGTH_SHORT).show();
    }

    void showCutToastAsync() throws Throwable {
        Toast.makeText(context, R.string.pspdf__annotation_cut, Toast.LENGTH_SHORT).show();
    }

    /**
     * Runs on the main thread in both paste paths: selects the pasted annotation, tells the
     * fragment it changed, then shows the pasted toast.
     */
    private void onAnnotationPasteSuccess(final Annotation annotationToPaste) {
        pdfFragment.setSelectedAnnotation(annotationToPaste);
        pdfFragment.notifyAnnotationHasChanged(annotationToPaste);
        Toast.makeText(context, R.string.pspdf__annotation_pasted, Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean canPasteAnnotation() {
        return pasteManager.canPasteAnnotation();
    }

    @Override
    public boolean copyAnnotation(@NonNull final Annotation annotationToCopy) {
        boolean result;
        // The toast is posted only when the copy succeeded, and the result is returned without
        // waiting for it.
        if ((result = pasteManager.copyAnnotation(annotationToCopy))) {
            Modules.getThreading()
                .runOnTheMainThread(
                        () ->
                                Toast.makeText(
                                                context,
                                                R.string.pspdf__annotation_copied,
                                                Toast.LENGTH_SHORT)
                                        .show());
        }
        return result;
    }

    @NonNull
    @Override
    public Completable copyAnnotationAsync(@NonNull final Annotation annotationToCopy) {
        // observeOn moves completion to the main thread so the toast can be shown; a failure
        // passes through without a toast.
        return pasteManager
                .copyAnnotationAsync(annotationToCopy)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(this::showCopiedToastAsync);
    }

    @Override
    public boolean cutAnnotation(@NonNull final Annotation annotationToCopy) {
        boolean result;
        // Same as copyAnnotation, with the cut toast.
        if ((result = pasteManager.cutAnnotation(annotationToCopy))) {
            Modules.getThreading()
                .runOnTheMainThread(
                        () ->
                                Toast.makeText(
                                                context, R.string.pspdf__annotation_cut,
                                                Toast.LENGTH_SHORT)
                                        .show());
        }
        return result;
    }

    @NonNull
    @Override
    public Completable cutAnnotationAsync(@NonNull final Annotation annotationToCopy) {
        // Same as copyAnnotationAsync, with the cut toast.
        return pasteManager
                .cutAnnotationAsync(annotationToCopy)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(this::showCutToastAsync);
    }

    @Override
    @Nullable
    public Annotation pasteAnnotation(final int page) {
        Annotation pasteAnnotation;
        // The inner paste must run off the main thread, so selection and toast are posted to it;
        // null means nothing was pasted and no feedback is shown.
        if ((pasteAnnotation = pasteManager.pasteAnnotation(page)) != null) {
            final Annotation finalPasteAnnotation = pasteAnnotation;
            Modules.getThreading()
                .runOnTheMainThread(() -> onAnnotationPasteSuccess(finalPasteAnnotation));
        }
        return pasteAnnotation;
    }

    @NonNull
    @Override
    public Maybe<Annotation> pasteAnnotationAsync(final int page) {
        // An empty Maybe skips onAnnotationPasteSuccess entirely.
        return pasteManager
                .pasteAnnotationAsync(page)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(this::onAnnotationPasteSuccess);
    }

    public void setDocument(@NonNull final InternalPdfDocument document) {
        // Must be called before any copy, cut or paste can succeed.
        pasteManager.setDocument(document);
    }

    @Override
    @Nullable
    public Annotation pasteAnnotation(final int page, @NonNull final PointF position) {
        Annotation pasteAnnotation;
        // Same flow as pasteAnnotation(int), pasting centered on the given position.
        if ((pasteAnnotation = pasteManager.pasteAnnotation(page, position)) != null) {
            final Annotation finalPasteAnnotation = pasteAnnotation;
            Modules.getThreading()
                .runOnTheMainThread(() -> onAnnotationPasteSuccess(finalPasteAnnotation));
        }
        return pasteAnnotation;
    }

    @NonNull
    @Override
    public Maybe<Annotation> pasteAnnotationAsync(final int page, @NonNull final PointF position) {
        // Same as pasteAnnotationAsync(int), with the given position.
        return pasteManager
                .pasteAnnotationAsync(page, position)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(this::onAnnotationPasteSuccess);
    }
}
