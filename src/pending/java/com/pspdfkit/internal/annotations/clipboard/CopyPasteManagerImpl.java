/*
 * Copies, cuts and pastes annotations through a shared global clipboard. Each paste is placed
 * inside the target page, and each add or remove is recorded as an undoable edit. A document must
 * be given through setDocument before copy, cut or paste can act on it. The clipboard keeps the
 * uid of the document an annotation came from, and unless cross-document copy-paste is enabled,
 * pasting into any other document is refused. Copy remembers the source page and center, and each
 * paste on that same page moves 20% of the box size from the last position, so repeated pastes
 * cascade. The asynchronous variants defer the synchronous methods onto the document's metadata
 * scheduler.
 */
package com.pspdfkit.internal.annotations.clipboard;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pspdfkit.annotations.Annotation;
import com.pspdfkit.configuration.PdfConfiguration;
import com.pspdfkit.configuration.annotations.CopyPasteFeatures;
import com.pspdfkit.internal.Modules;
import com.pspdfkit.internal.model.InternalPdfDocument;
import com.pspdfkit.internal.undo.annotations.AnnotationAddRemoveEdit;
import com.pspdfkit.internal.undo.annotations.OnEditRecordedListener;
import com.pspdfkit.preferences.PSPDFKitPreferences;
import com.pspdfkit.utils.Size;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Maybe;

import java.util.EnumSet;

/**
 * Non-UI implementation of copy-paste manager. All annotations are copied to a single global
 * {@link AnnotationClipboard} from {@link com.pspdfkit.internal.Modules}, hence allowing copy-paste
 * between different PDF Fragments.
 */
public class CopyPasteManagerImpl implements CopyPasteManager {

    /**
     * Fraction of the pasted box's width and height added to the last paste location for the next
     * paste on the same page; for a 50-wide box the next paste moves 10 units in x.
     */
    private static final float OFFSET_SCALE_FACTOR = 0.2f;

    /** The configuration for copy and paste features. */
    @NonNull
    private final EnumSet<CopyPasteFeatures> copyPasteFeatures;

    /**
     * Read by canPasteAnnotation to check the annotations license on each call.
     */
    @NonNull
    private final PdfConfiguration configuration;

    /** The global clipboard where copied or cut annotation is stored. */
    @NonNull
    private final AnnotationClipboard clipboard;

    /**
     * Receives an add edit for each paste and a remove edit for each cut, so both can be undone.
     */
    @NonNull
    private final OnEditRecordedListener editRecordedListener;

    /**
     * Supplies the annotation creator name passed to the clipboard when an annotation is taken
     * from it, with an empty string as default.
     */
    @NonNull
    private final PSPDFKitPreferences annotationPreferences;

    /** Location to paste the next annotation at. */
    @Nullable
    private PointF lastPasteLocation = null;

    /** The page for the last annotation. Used for pasting the next annotation as well. */
    private int lastPastePage = -1;

    /**
     * Null until setDocument is called; while null, copy and cut return false and the asynchronous
     * variants fail or complete empty right away.
     */
    @Nullable
    private InternalPdfDocument document;

    public CopyPasteManagerImpl(
            @NonNull final Context context,
            @NonNull final PdfConfiguration configuration,
            @NonNull final OnEditRecordedListener editRecordedListener) {
        clipboard = Modules.getAnnotationClipboard();
        annotationPreferences = PSPDFKitPreferences.get(context);
        this.configuration = configuration;
        // The enabled copy-paste features are captured once, at construction.
        copyPasteFeatures = configuration.getEnabledCopyPasteFeatures();
        this.editRecordedListener = editRecordedListener;
    }

    @Nullable
    private Annotation getAnnotationFromClipboard() {
        // With cross-document copy-paste enabled, whatever the clipboard holds is returned,
        // regardless of its source document.
        if (copyPasteFeatures.contains(CopyPasteFeatures.CROSS_DOCUMENT_COPY_PASTE)) {
            return clipboard.getCurrentAnnotation(annotationPreferences.getAnnotationCreator(""));
        }
        final String uid = clipboard.getCurrentAnnotationDocumentUid();
        // Otherwise the annotation is refused when it came from a different document or no
        // document is set; a null source uid passes the check.
        if (uid != null && (document == null || !uid.equals(document.getUid()))) {
            return null;
        }
        return clipboard.getCurrentAnnotation(annotationPreferences.getAnnotationCreator(""));
    }

    private void pasteAnnotationAtLocation(
            Annotation currentAnnotation, final int page, PointF pointF) {
        if (document == null) {
            return;
        }

        // Add annotation to document.
        currentAnnotation.getInternal().setPageIndex(page);
        // The page index is set first so the provider adds the annotation to the target page; it
        // is added before its box is moved and clamped below.
        document.getAnnotationProvider().addAnnotationToPage(currentAnnotation);

        // Check if the annotation fits inside the page
        final RectF boundingBox = currentAnnotation.getBoundingBox();
        // Centers the box on the requested point without changing its size.
        boundingBox.offsetTo(
                pointF.x - boundingBox.width() / 2,
                pointF.y - boundingBox.height() / 2);

        final Size pageSize = document.getPageSize(page);

        // The height checks treat height() as negative (top above bottom). A box wider than the
        // page shrinks around its center to page width, with its height scaled by the same factor:
        // a 400-wide, -100-high box on a 200-wide page gets factor 0.5 and becomes 200 by -50.
        if (boundingBox.width() > pageSize.width) {
            final float scaleFactor = pageSize.width / boundingBox.width();
            boundingBox.inset(
                    (boundingBox.width() - pageSize.width) / 2,
                    (boundingBox.height() + (-boundingBox.height() * scaleFactor)) / 2);
        }

        // Likewise for a box taller than the page: its height becomes exactly -pageSize.height and
        // its width is scaled by -pageSize.height / height().
        if (boundingBox.height() < -pageSize.height) {
            final float scaleFactor = -pageSize.height / boundingBox.height();
            boundingBox.inset(
                    (boundingBox.width() - (boundingBox.width() * scaleFactor)) / 2,
                    (boundingBox.height() - (-pageSize.height)) / 2);
        }

        // We want to make sure, that the next annotation will be pasted with a slight offset, so
        // that there are two annotations on the page and not one annotation on top of another.
        lastPasteLocation = new PointF(boundingBox.centerX(), boundingBox.centerY());
        lastPastePage = page;

        // Check if the bounding rectangle is within the page. If not, move it.
        if (boundingBox.left < 0) {
            // Left and top clamping only move the box; the remembered paste location stays at the
            // unclamped center.
            boundingBox.offset(-boundingBox.left, 0);
        }

        // When the box is pushed up off the bottom edge, the next location moves near the top:
        // once the next paste adds 0.2 of the negative height, its center sits half a box below
        // the page top, so that box starts at the top edge.
        if (boundingBox.bottom < 0) {
            boundingBox.offset(0, -boundingBox.bottom);
            lastPasteLocation.y =
                    boundingBox.height() / 2 - boundingBox.height() * OFFSET_SCALE_FACTOR
                            + pageSize.height;
        }
        // Likewise past the right edge: the next x becomes 0.3 of the width, which the next
        // paste's 0.2 offset turns into half the width, putting that box against the left edge.
        if (boundingBox.right > pageSize.width) {
            boundingBox.offset(-(boundingBox.right - pageSize.width), 0);
            lastPasteLocation.x =
                    boundingBox.width() / 2 - boundingBox.width() * OFFSET_SCALE_FACTOR;
        }
        if (boundingBox.top > pageSize.height) {
            boundingBox.offset(0, -(boundingBox.top - pageSize.height));
        }

        // Transformation properties are updated from the current box to the new one before the new
        // box is set, since the second argument reads the box the annotation still has.
        currentAnnotation.updateTransformationProperties(
                boundingBox, currentAnnotation.getBoundingBox());
        currentAnnotation.setBoundingBox(boundingBox);

        // Recorded only after the annotation was added and positioned, as an add edit that undo
        // can reverse.
        editRecordedListener.onEditRecorded(
                AnnotationAddRemoveEdit.add(currentAnnotation));
    }

    /** This method must be called after the manager is constructed. */
    public void setDocument(@NonNull final InternalPdfDocument document) {
        this.document = document;
    }

    @Override
    public boolean canPasteAnnotation() {
        // Without the annotations license, or with annotations disabled, pasting is never
        // possible; with cross-document copy-paste enabled, only the clipboard's contents matter.
        if (Modules.getFeatures()
                .hasAnnotationsLicenseAndIsEnabled(configuration)) {
            if (copyPasteFeatures.contains(CopyPasteFeatures.CROSS_DOCUMENT_COPY_PASTE)) {
                return clipboard.hasAnnotation();
            }
        } else {
            return false;
        }
        // Same source-document rule as getAnnotationFromClipboard, so this answer agrees with what
        // a paste would get.
        final String uid = clipboard.getCurrentAnnotationDocumentUid();
        if (uid != null && (document == null || !uid.equals(document.getUid()))) {
            return false;
        }
        return clipboard.hasAnnotation();
    }

    @Override
    public boolean copyAnnotation(@NonNull final Annotation annotationToCopy) {
        if (document == null) {
            return false;
        }

        // On success the source page and center are remembered, so the first paste on that page
        // lands 20% of the box size away from the original.
        if (clipboard.setCurrentAnnotation(annotationToCopy, document.getUid())) {
            lastPastePage = annotationToCopy.getPageIndex();
            final RectF boundingBox = annotationToCopy.getBoundingBox();
            lastPasteLocation = new PointF(boundingBox.centerX(), boundingBox.centerY());
            return true;
        }
        return false;
    }

    @NonNull
    @Override
    public Completable copyAnnotationAsync(@NonNull final Annotation annotationToCopy) {
        if (document != null) {
            // Deferred so copyAnnotation runs at subscription on the document's metadata
            // scheduler; a false result becomes an IllegalStateException.
            return Completable.defer(
                    () -> {
                        if (copyAnnotation(annotationToCopy)) {
                            return Completable.complete();
                        }
                        return Completable.error(new IllegalStateException("Annotation could not be copied."));
                    })
                .subscribeOn(document.getMetadataScheduler(5));
        }

        // With no document, the Completable fails without running anything.
        return Completable.error(
                new IllegalStateException("Annotation could not be copied."));
    }

    @Override
    public boolean cutAnnotation(@NonNull final Annotation annotationToCut) {
        if (document == null) {
            return false;
        }

        if (clipboard.setCurrentAnnotation(annotationToCut, document.getUid())) {
            // The remove edit is recorded before the annotation is removed from its page.
            editRecordedListener.onEditRecorded(
                    AnnotationAddRemoveEdit.remove(annotationToCut));
            document.getAnnotationProvider().removeAnnotationFromPage(annotationToCut);

            // The remembered position is cleared, so the next paste goes at the clipboard
            // annotation's own center rather than offset from the cut one.
            lastPastePage = -1;
            lastPasteLocation = null;
            return true;
        }
        return false;
    }

    @NonNull
    @Override
    public Completable cutAnnotationAsync(@NonNull final Annotation annotationToCut) {
        if (document != null) {
            // Same deferral and error mapping as copyAnnotationAsync.
            return Completable.defer(
                    () -> {
                        if (cutAnnotation(annotationToCut)) {
                            return Completable.complete();
                        }
                        return Completable.error(new IllegalStateException("Annotation could not be cut."));
                    })
                .subscribeOn(document.getMetadataScheduler(5));
        }

        return Completable.error(
                new IllegalStateException("Annotation could not be cut."));
    }

    @Override
    @Nullable
    public Annotation pasteAnnotation(final int page) {
        // Rejected on the main thread; the asynchronous variants run it on the metadata scheduler
        // instead.
        Modules.getThreading()
                .ensureBackgroundThread("pasteAnnotation() may not be called from the main thread.");

        Annotation currentAnnotation = getAnnotationFromClipboard();

        if (currentAnnotation != null) {
            final RectF boundingBox = currentAnnotation.getBoundingBox();
            PointF pastePoint;
            // Example: last location (100, 500) and a 50 by -40 box on the same page give the
            // paste point (110, 492).
            if (lastPasteLocation != null && lastPastePage == page) {
                // If an annotation has been recently pasted and we are still on the same page, add
                // the offset to the paste point.
                pastePoint = new PointF(lastPasteLocation.x + boundingBox.width() * OFFSET_SCALE_FACTOR,
                        lastPasteLocation.y + boundingBox.height() * OFFSET_SCALE_FACTOR);
            } else {
                // On another page, or after a cut, the annotation keeps its stored center.
                pastePoint = new PointF(boundingBox.centerX(), boundingBox.centerY());
            }
            pasteAnnotationAtLocation(currentAnnotation, page, pastePoint);
        }
        // Null when the clipboard is empty or its annotation belongs to another document.
        return currentAnnotation;
    }

    @NonNull
    @Override
    public Maybe<Annotation> pasteAnnotationAsync(final int page) {
        if (document != null) {
            // Nothing pasted yields an empty Maybe rather than an error.
            return Maybe.defer(
                    () -> {
                        final Annotation annotation = pasteAnnotation(page);
                        if (annotation != null) {
                            return Maybe.just(annotation);
                        }
                        return Maybe.<Annotation>empty();
                    })
                .subscribeOn(document.getMetadataScheduler(5));
        }

        // Without a document the Maybe completes empty without running anything.
        return Maybe.empty();
    }

    @NonNull
    @Override
    public Maybe<Annotation> pasteAnnotationAsync(final int page, @NonNull final PointF position) {
        if (document != null) {
            return Maybe.defer(
                    () -> {
                        final Annotation annotation = pasteAnnotation(page, position);
                        if (annotation != null) {
                            return Maybe.just(annotation);
                        }
                        return Maybe.<Annotation>empty();
                    })
                .subscribeOn(document.getMetadataScheduler(5));
        }

        return Maybe.empty();
    }

    @Override
    @Nullable
    public Annotation pasteAnnotation(final int page, @NonNull final PointF position) {
        Modules.getThreading()
                .ensureBackgroundThread("pasteAnnotation() may not be called from the main thread.");

        Annotation currentAnnotation = getAnnotationFromClipboard();

        // The given position becomes the box center before clamping; no cascade offset is applied,
        // though lastPasteLocation is still updated.
        if (currentAnnotation != null) {
            pasteAnnotationAtLocation(currentAnnotation, page, position);
        }
        return currentAnnotation;
    }
}
