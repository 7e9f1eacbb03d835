/*
 * Prepares stamp annotations for Instant by writing the title and property 4000 into the native
 * annotation and by swapping a stamp's bitmap resource for an Instant bitmap resource built with
 * an asset provider. onBeforeSynchronizeToNativeObject swaps the resource only while it is not yet
 * the Instant type, so repeated syncs inject it once.
 */
package com.pspdfkit.instant.internal.annotations

import com.pspdfkit.annotations.StampAnnotation
import com.pspdfkit.instant.internal.annotations.resources.InstantAnnotationBitmapResource
import com.pspdfkit.instant.internal.assets.InstantAssetProvider
import com.pspdfkit.internal.annotations.AnnotationPropertyMap
import com.pspdfkit.internal.annotations.InternalAnnotationProvider
import com.pspdfkit.internal.annotations.resources.AnnotationBitmapResource
import com.pspdfkit.internal.annotations.resources.AnnotationResource
import com.pspdfkit.internal.jni.NativeAnnotation

object InstantStampAnnotationHelper {
    /**
     * Copies the stamp title and the stamp property 4000 to the native annotation,
     * if at least one of them is set.
     */
    @JvmStatic
    fun beforeAttachingNativeAnnotation(
        stampAnnotation: StampAnnotation,
        annotationProvider: InternalAnnotationProvider,
        nativeAnnotation: NativeAnnotation,
    ) {
        val title = stampAnnotation.title
        val elementType = stampAnnotation.internal.properties.getString(4000)

        // The map is built only when something is set, and both keys are then put, including one
        // that is null.
        if (title != null || elementType != null) {
            val annotationProperties =
                AnnotationPropertyMap().apply {
                    put(6002, title)
                    put(4000, elementType)
                }
            annotationProperties.synchronizeToNativeObject(annotationProvider, nativeAnnotation)
        }
    }

    @JvmStatic
    fun injectInstantBitmapResource(
        stampAnnotation: StampAnnotation,
        assetProvider: InstantAssetProvider,
    ) {
        val annotationResource: AnnotationResource? = stampAnnotation.internal.annotationResource
        // Stamps without a bitmap are rejected here, so only image stamps can be prepared.
        if (!stampAnnotation.hasBitmap() || annotationResource == null) {
            throw UnsupportedOperationException("Instant does not support standard stamps, only image stamps are supported.")
        }
        // The new Instant resource wraps the existing bitmap resource together with the asset
        // provider.
        stampAnnotation.internal.annotationResource =
            InstantAnnotationBitmapResource.fromAnnotationBitmapResource(
                annotationResource as AnnotationBitmapResource,
                assetProvider,
            )
    }

    @JvmStatic
    fun onBeforeSynchronizeToNativeObject(
        stampAnnotation: StampAnnotation,
        assetProvider: InstantAssetProvider,
    ): Boolean {
        // Inject the Instant resource if the stamp has a bitmap whose resource is not yet an InstantAnnotationBitmapResource
        if (stampAnnotation.hasBitmap() && stampAnnotation.internal.annotationResource !is InstantAnnotationBitmapResource) {
            injectInstantBitmapResource(stampAnnotation, assetProvider)
            // True reports that the resource was replaced. False means there is no bitmap or the
            // Instant resource is already in place.
            return true
        }

        return false
    }
}
