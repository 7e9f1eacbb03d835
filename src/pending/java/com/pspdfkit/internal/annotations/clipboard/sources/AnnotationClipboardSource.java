/*
 * Holds the annotation that is currently on the annotation clipboard, and builds the right holder
 * for it from either a detached annotation or the system clipboard contents. Free-text and stamp
 * annotations get subclasses that can push themselves to the system clipboard. Other annotations
 * use this base class, whose updateSystemClipboard does nothing. createFromClip reads only the
 * first clip item, checks for images before plain text, and reuses a proposed source when that
 * source matches.
 */
package com.pspdfkit.internal.annotations.clipboard.sources;

import android.content.ClipData;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pspdfkit.annotations.Annotation;
import com.pspdfkit.annotations.FreeTextAnnotation;
import com.pspdfkit.annotations.StampAnnotation;

public class AnnotationClipboardSource {
    @Nullable
    private Annotation currentAnnotation;

    public AnnotationClipboardSource() {
        this(null);
    }

    @NonNull
    public static AnnotationClipboardSource createFromAnnotation(@NonNull Annotation annotation) {
        // Only detached annotations are accepted, so the held copy is not tied to a document; an
        // attached annotation throws IllegalStateException.
        if (annotation.isAttached()) {
            throw new IllegalStateException("Annotation must be detached from document before it can be added to clipboard!");
        }
        if (annotation instanceof FreeTextAnnotation) {
            return new FreeTextAnnotationClipboardSource((FreeTextAnnotation) annotation);
        }
        if (annotation instanceof StampAnnotation) {
            return new StampAnnotationClipboardSource((StampAnnotation) annotation);
        }
        return new AnnotationClipboardSource(annotation);
    }

    @Nullable
    public static AnnotationClipboardSource createFromClip(@NonNull ClipData clipboardData, @Nullable AnnotationClipboardSource newSourceProposal) {
        // Images are checked before text, so a clip whose description lists both MIME types
        // becomes a stamp source.
        if (clipboardData.getDescription().hasMimeType("image/*")) {
            Uri imageUri = clipboardData.getItemAt(0).getUri();
            if (imageUri == null) {
                return null;
            }
            // A proposed stamp source with the same image URI is returned as it is, keeping its
            // cached annotation and its image file instead of building a new source.
            if (newSourceProposal instanceof StampAnnotationClipboardSource) {
                Uri storedImageUri = ((StampAnnotationClipboardSource) newSourceProposal).getImageFileUri();
                if (imageUri.equals(storedImageUri)) {
                    return newSourceProposal;
                }
            }
            return new StampAnnotationClipboardSource(imageUri);
        } else if (clipboardData.getDescription().hasMimeType("text/plain")) {
            CharSequence text = clipboardData.getItemAt(0).getText();
            if (TextUtils.isEmpty(text)) {
                return null;
            }
            // A free-text proposal is updated in place with the new text rather than replaced.
            if (newSourceProposal instanceof FreeTextAnnotationClipboardSource) {
                ((FreeTextAnnotationClipboardSource) newSourceProposal).setText(text.toString());
                return newSourceProposal;
            }
            return new FreeTextAnnotationClipboardSource(text.toString());
        } else {
            // Any other MIME type gives null.
            return null;
        }
    }

    private AnnotationClipboardSource(@Nullable Annotation clipboardAnnotation) {
        this.currentAnnotation = clipboardAnnotation;
    }

    @Nullable
    public Annotation getCurrentAnnotation() {
        return this.currentAnnotation;
    }

    public boolean hasAnnotation() {
        return this.currentAnnotation != null;
    }

    public void reset() {
        this.currentAnnotation = null;
    }

    public void setCurrentAnnotation(@Nullable Annotation currentAnnotation) {
        this.currentAnnotation = currentAnnotation;
    }

    /**
     * Base sources have nothing to put on the system clipboard, so this reports false.
     */
    public boolean updateSystemClipboard() {
        return false;
    }
}
