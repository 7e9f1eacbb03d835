/*
 * Clipboard source for stamp annotations that keeps the stamp in two linked forms: the annotation
 * object and a content URI of its image file. When an annotation copied inside the app reaches
 * updateSystemClipboard, its bitmap is shared to a file in the background, and the resulting URI
 * then goes on the system clipboard as a JPEG clip. A source built from a clipboard URI instead
 * decodes the image lazily in getCurrentAnnotation and caches the stamp it builds. reset drops
 * both forms, cancels any pending sharing and deletes the image file.
 */
package com.pspdfkit.internal.annotations.clipboard.sources;

import android.content.ClipData;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pspdfkit.annotations.Annotation;
import com.pspdfkit.annotations.StampAnnotation;
import com.pspdfkit.annotations.stamps.StampPickerItem;
import com.pspdfkit.document.sharing.DocumentSharingProvider;
import com.pspdfkit.document.sharing.DocumentSharingProviderProcessor;
import com.pspdfkit.internal.Modules;
import com.pspdfkit.internal.utilities.ClipboardUtils;
import com.pspdfkit.internal.utilities.RxJavaUtils;
import com.pspdfkit.utils.PdfLog;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.internal.functions.Functions;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Objects;

class StampAnnotationClipboardSource extends AnnotationClipboardSource {
    private static final String LOG_TAG = "PSPDFKit.Internal.StampAnnotationClipboardSource";
    /**
     * Pending background job that writes the bitmap to a shareable file; it is cancelled before a
     * new job starts and on reset.
     */
    @Nullable
    private Disposable bitmapSharingDisposable;
    /**
     * Content URI of the stamp image, set by the URI constructor or once sharing finishes;
     * equality and hashing use only this field.
     */
    @Nullable
    private Uri imageFileUri;

    public StampAnnotationClipboardSource(@NonNull StampAnnotation annotation) {
        setCurrentAnnotation(annotation);
    }

    private void cancelOngoingSyncWithSystemClipboard() {
        this.bitmapSharingDisposable = RxJavaUtils.safelyDispose(this.bitmapSharingDisposable);
    }

    private void setPrimaryClip(@NonNull Annotation annotation, @NonNull Uri imageFileUri) {
        // The clip is labelled with the annotation name and always declares image/jpeg.
        ClipboardUtils.setClipboardData(new ClipData(annotation.getName(), new String[]{"image/jpeg"}, new ClipData.Item(imageFileUri)));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof StampAnnotationClipboardSource)) {
            return false;
        }
        StampAnnotationClipboardSource that = (StampAnnotationClipboardSource) o;
        // Only the image URI is compared, so two sources that are both still waiting for sharing
        // have null URIs and compare equal even when their stamps differ.
        return Objects.equals(this.imageFileUri, that.imageFileUri);
    }

    @Override // com.pspdfkit.internal.annotations.clipboard.sources.AnnotationClipboardSource
    @Nullable
    public Annotation getCurrentAnnotation() {
        Annotation annotation = super.getCurrentAnnotation();
        if (annotation != null) {
            return annotation;
        }
        // With neither an annotation nor an image URI there is nothing to build, so null is
        // returned.
        if (this.imageFileUri == null) {
            return annotation;
        }
        Context context = Modules.getApplicationContext();
        if (context == null) {
            return null;
        }
        // The image is decoded through the content resolver and turned into a stamp on page 0. The
        // stamp is cached, so later calls skip the decode.
        try (InputStream stream = context.getContentResolver().openInputStream(this.imageFileUri)) {
            Bitmap bitmap = BitmapFactory.decodeStream(stream);
            // Data that cannot be decoded leaves the source without an annotation, and null is
            // returned.
            if (bitmap == null) {
                return annotation;
            }
            annotation = StampPickerItem.fromBitmap(bitmap).build().createStampAnnotation(0);
            setCurrentAnnotation(annotation);
            return annotation;
        } catch (FileNotFoundException e) {
            PdfLog.i(LOG_TAG, "File for the current imageFileUri was not found and the exception was ignored.This is not an issue; just means the current annotation does not have a bitmap attached to it.");
            return annotation;
        } catch (IOException e) {
            return annotation;
        }
    }

    @Override // com.pspdfkit.internal.annotations.clipboard.sources.AnnotationClipboardSource
    public boolean hasAnnotation() {
        // A URI counts as an annotation even before it is decoded, so this can return true while
        // the later decode in getCurrentAnnotation still fails.
        if (super.hasAnnotation() || this.imageFileUri != null) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.imageFileUri);
    }

    @Override // com.pspdfkit.internal.annotations.clipboard.sources.AnnotationClipboardSource
    public void reset() {
        super.reset();
        cancelOngoingSyncWithSystemClipboard();
        // The image file is deleted through the sharing provider only when an application context
        // exists, but the URI is cleared either way.
        if (this.imageFileUri != null) {
            Context context = Modules.getApplicationContext();
            if (context != null) {
                DocumentSharingProvider.deleteFile(context, this.imageFileUri);
            }
            this.imageFileUri = null;
        }
    }

    @Override // com.pspdfkit.internal.annotations.clipboard.sources.AnnotationClipboardSource
    public boolean updateSystemClipboard() {
        Annotation annotation = getCurrentAnnotation();
        if (!(annotation instanceof StampAnnotation)) {
            return false;
        }
        // Once a URI exists, the file is reused: any pending share is cancelled and the clip is
        // set at once.
        if (this.imageFileUri != null) {
            cancelOngoingSyncWithSystemClipboard();
            setPrimaryClip(annotation, this.imageFileUri);
            return true;
        }
        Context context = Modules.getApplicationContext();
        if (context == null) {
            return false;
        }
        // Without a bitmap there is no image to share, so false is returned.
        Bitmap bitmap = ((StampAnnotation) annotation).getBitmap();
        if (bitmap == null) {
            return false;
        }
        cancelOngoingSyncWithSystemClipboard();
        // The bitmap is written on an I/O scheduler and the result is handled on the main thread.
        // Here, true means the clipboard update has started, not that it has finished. Failures go
        // to RxJava's default error consumer.
        this.bitmapSharingDisposable = DocumentSharingProviderProcessor.prepareBitmapForSharing(context, bitmap).p(Modules.getThreading().getIoScheduler(10)).k(AndroidSchedulers.mainThread()).m(uri -> onBitmapPreparedForSharing(annotation, (Uri) uri), Functions.ERROR_CONSUMER);
        return true;
    }

    // Stores the shared image uri and puts it on the system clipboard.
    private void onBitmapPreparedForSharing(Annotation annotation, Uri uri) throws Throwable {
        // Storing the URI first lets later calls reuse this file and lets reset delete it.
        this.imageFileUri = uri;
        setPrimaryClip(annotation, uri);
    }

    public StampAnnotationClipboardSource(@NonNull Uri imageFileUri) {
        // No annotation is set here; getCurrentAnnotation builds one from this URI the first time
        // it is asked.
        this.imageFileUri = imageFileUri;
    }

    @Nullable
    public Uri getImageFileUri() {
        return this.imageFileUri;
    }
}
