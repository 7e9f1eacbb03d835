package com.pspdfkit.internal.annotations

import com.pspdfkit.internal.jni.NativeAnnotation

/** Whether the annotation is attached to a page. */
internal fun NativeAnnotation.isAttached(): Boolean {
    // An annotation needs both an annotation id and a page index. Having only one of them still
    // counts as detached.
    return annotationId != null && pageIndex != null
}
