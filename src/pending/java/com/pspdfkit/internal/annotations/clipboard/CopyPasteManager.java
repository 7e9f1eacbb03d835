package com.pspdfkit.internal.annotations.clipboard;

import android.graphics.PointF;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pspdfkit.annotations.Annotation;

import io.reactivex.rxjava3.core.b_2;
import io.reactivex.rxjava3.core.l_2;

/**
 * Interface that is responsible for copy/paste of annotations.
 */
public interface CopyPasteManager {

    /**
     * Copies an annotation to the clipboard.
     */
    boolean copyAnnotation(@NonNull Annotation annotation);

    /**
     * Copies an annotation to the clipboard asynchronously.
     */
    @NonNull
    b_2 copyAnnotationAsync(@NonNull Annotation annotation);

    /**
     * Cut an annotation into the clipboard.
     */
    boolean cutAnnotation(@NonNull Annotation annotation);

    /**
     * Cut an annotation into the clipboard asynchronously.
     */
    @NonNull
    b_2 cutAnnotationAsync(@NonNull Annotation annotation);

    /**
     * Paste an annotation from clipboard to the given page index.
     *
     * @return The annotation just pasted or null if none was added.
     */
    @Nullable
    Annotation pasteAnnotation(int pageIndex);

    /**
     * Paste an annotation from clipboard to the given page index centered at the given point.
     *
     * @return The annotation just pasted or null if none was added.
     */
    @Nullable
    Annotation pasteAnnotation(int pageIndex, @NonNull PointF centeredAtPoint);

    /**
     * Paste an annotation from clipboard to the given page index asynchronously.
     *
     * @return Result of the paste operation.
     */
    @NonNull
    l_2 pasteAnnotationAsync(int pageIndex);

    /**
     * Paste an annotation from clipboard to the given page index centered at the given point asynchronously.
     *
     * @return Result of the paste operation.
     */
    @NonNull
    l_2 pasteAnnotationAsync(int pageIndex, @NonNull PointF centeredAtPoint);

    /**
     * @return true if there is an annotation on clipboard to be pasted, false otherwise.
     */
    boolean canPasteAnnotation();
}
