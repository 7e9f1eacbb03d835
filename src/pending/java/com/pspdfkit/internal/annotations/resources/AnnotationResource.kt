/*
 * Base for annotation resources: tracks a modified flag and a needs-syncing-to-core flag, with
 * hooks run around synchronizing an annotation to its native object.
 */
package com.pspdfkit.internal.annotations.resources

abstract class AnnotationResource {
    var isModified: Boolean = false
    var needsSyncingToCore: Boolean = false

    fun clearModified() {
        isModified = false
    }

    abstract fun onAfterAnnotationSynchronizedToNativeObject(): Boolean

    open fun onBeforeAnnotationSynchronizesToNativeObject(): Boolean {
        return false
    }

    open fun detachFromNativeAnnotation() {
    }
}
