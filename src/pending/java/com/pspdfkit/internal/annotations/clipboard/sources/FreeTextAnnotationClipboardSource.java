/*
 * Clipboard source for free-text annotations, created either from a detached annotation or from
 * plain clipboard text. Text-only input is turned into a new annotation on page 0 with a fixed 100
 * by 100 box and 12-point text. Equality and hashing look only at the annotation contents, and
 * updateSystemClipboard copies those contents as text labelled with the annotation name.
 */
package com.pspdfkit.internal.annotations.clipboard.sources;

import android.graphics.RectF;

import androidx.annotation.NonNull;

import com.pspdfkit.annotations.Annotation;
import com.pspdfkit.annotations.FreeTextAnnotation;
import com.pspdfkit.internal.utilities.ClipboardUtils;

import java.util.Objects;

class FreeTextAnnotationClipboardSource extends AnnotationClipboardSource {
    public FreeTextAnnotationClipboardSource(@NonNull FreeTextAnnotation annotation) {
        setCurrentAnnotation(annotation);
    }

    @NonNull
    private FreeTextAnnotation createAnnotationForText(@NonNull String text) {
        // Page index 0 and the box from (0,0) to (100,100) are fixed defaults for text that
        // arrives without an annotation.
        FreeTextAnnotation freeTextAnnotation = new FreeTextAnnotation(0, new RectF(0.0f, 0.0f, 100.0f, 100.0f), text);
        freeTextAnnotation.setTextSize(12.0f);
        return freeTextAnnotation;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof FreeTextAnnotationClipboardSource)) {
            return false;
        }
        FreeTextAnnotationClipboardSource that = (FreeTextAnnotationClipboardSource) o;
        // Two sources without annotations are equal, and one with and one without are not.
        // Otherwise only the contents are compared, so annotations with different names or bounds
        // still count as equal.
        if (getCurrentAnnotation() == null && that.getCurrentAnnotation() == null) {
            return true;
        }
        if (getCurrentAnnotation() == null || that.getCurrentAnnotation() == null) {
            return false;
        }
        return Objects.equals(getCurrentAnnotation().getContents(), that.getCurrentAnnotation().getContents());
    }

    @Override
    public int hashCode() {
        // Hashes only the contents so it agrees with equals; a missing annotation hashes the value
        // 0.
        return Objects.hash(getCurrentAnnotation() == null ? 0 : getCurrentAnnotation().getContents());
    }

    public void setText(@NonNull String text) {
        Annotation annotation = getCurrentAnnotation();
        // An existing free-text annotation is edited in place so its other properties survive;
        // otherwise a default annotation is created for the text.
        if (annotation instanceof FreeTextAnnotation) {
            annotation.setContents(text);
        } else {
            setCurrentAnnotation(createAnnotationForText(text));
        }
    }

    @Override // com.pspdfkit.internal.annotations.clipboard.sources.AnnotationClipboardSource
    public boolean updateSystemClipboard() {
        Annotation annotation = getCurrentAnnotation();
        if (!(annotation instanceof FreeTextAnnotation)) {
            return false;
        }
        // The result of ClipboardUtils.setClipboardText is passed back as this method's success
        // flag.
        return ClipboardUtils.setClipboardText(annotation.getContents(), annotation.getName());
    }

    public FreeTextAnnotationClipboardSource(@NonNull String text) {
        setCurrentAnnotation(createAnnotationForText(text));
    }
}
