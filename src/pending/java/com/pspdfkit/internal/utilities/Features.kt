package com.pspdfkit.internal.utilities

import com.pspdfkit.annotations.Annotation
import com.pspdfkit.annotations.AnnotationType
import com.pspdfkit.configuration.PdfConfiguration
import com.pspdfkit.configuration.annotations.AnnotationReplyFeatures
import com.pspdfkit.document.DocumentPermissions
import com.pspdfkit.document.PdfDocument
import com.pspdfkit.internal.Modules
import com.pspdfkit.internal.annotations.shapedetector.ShapeDetector
import com.pspdfkit.internal.audio.recording.canRecordAudio
import com.pspdfkit.internal.jni.NativeLicense
import com.pspdfkit.internal.jni.NativeLicenseFeatures
import com.pspdfkit.internal.jni.NativeSignatureFeatureAvailability
import com.pspdfkit.internal.model.InternalPdfDocument
import com.pspdfkit.ui.special_mode.controller.AnnotationTool
import java.util.EnumSet

/**
 * License answers are cached per feature until release(). Most methods are synchronized on this
 * instance, which guards the cache.
 */
internal open class Features {
    private var licenseCache: MutableMap<NativeLicenseFeatures, Boolean> = LinkedHashMap()

    /**
     * Checks if audio can be recorded using the application context.
     */
    private fun canRecordAudio(): Boolean {
        // Returns false when no application context is available.
        return Modules.getApplicationContext()?.let { appContext ->
            return canRecordAudio(appContext)
        } ?: false
    }

    /**
     * Tells if the provided annotation can be edited by the user with the supplied configuration.
     */
    @Synchronized
    open fun canEditAnnotation(configuration: PdfConfiguration, annotation: Annotation): Boolean {
        val canEditAnnotationWithLicense = canEditAnnotationWithLicense(annotation)
        val canEditAnnotationType = canEditAnnotationType(configuration, annotation.type)
        return canEditAnnotationWithLicense && canEditAnnotationType
    }

    /**
     * Tells if the provided annotation type can be edited by the user with the supplied configuration.
     */
    @Synchronized
    open fun canEditAnnotationType(configuration: PdfConfiguration, annotationType: AnnotationType): Boolean {
        // General settings don't allow editing. Bail early.
        if (!canEditAnnotationsAndIsEnabled(configuration)) {
            return false
        }

        // If we don't have a redaction license, we can't ever edit redaction annotations.
        if (annotationType == AnnotationType.REDACT && !hasLicenseFeature(NativeLicenseFeatures.REDACTION)) {
            return false
        }

        // An empty editableAnnotationTypes set means every type is editable.
        val editableAnnotations = configuration.editableAnnotationTypes
        return editableAnnotations.isEmpty() || editableAnnotations.contains(annotationType)
    }

    /**
     * Validates if the application has access to edit the provided annotation.
     */
    @Synchronized
    open fun canEditAnnotationWithLicense(annotation: Annotation): Boolean {
        // With the editing license, measurement and redaction annotations still need their own
        // features. Without it, only signature annotations can be edited, and only with
        // ELECTRONIC_SIGNATURES.
        val isEditingEnabledByLicense = hasLicenseFeature(NativeLicenseFeatures.ANNOTATION_EDITING)
        return when {
            isEditingEnabledByLicense -> {
                // If we don't have a measurements license, we can't edit measurement annotations.
                if (annotation.isMeasurement && !hasLicenseFeature(NativeLicenseFeatures.MEASUREMENT_TOOLS)) {
                    false
                } else if (annotation.type == AnnotationType.REDACT && !hasLicenseFeature(NativeLicenseFeatures.REDACTION)) {
                    false
                } else {
                    isEditingEnabledByLicense
                }
            }
            annotation.isSignature -> hasLicenseFeature(NativeLicenseFeatures.ELECTRONIC_SIGNATURES)
            else -> isEditingEnabledByLicense
        }
    }

    /**
     * Validates if the application has access to edit annotations/form fields, depending on the app configuration.
     */
    @Synchronized
    open fun canEditAnnotationsAndIsEnabled(configuration: PdfConfiguration): Boolean =
        canEditAnnotationsOrSignaturesWithLicense() && configuration.isAnnotationEditingEnabled

    /**
     * Returns true if either annotation editing or electronic signatures is supported by the current license.
     */
    @Synchronized
    open fun canEditAnnotationsOrSignaturesWithLicense(): Boolean {
        // Either feature alone is enough.
        return hasLicenseFeature(NativeLicenseFeatures.ANNOTATION_EDITING) ||
            hasLicenseFeature(NativeLicenseFeatures.ELECTRONIC_SIGNATURES)
    }

    /**
     * Checks if the specified [AnnotationTool] can be used with the current
     * license and configuration.
     *
     * @param annotationTool The annotation tool to query.
     * @return true if the specified annotation tool can be used.
     */
    fun canUseAnnotationTool(configuration: PdfConfiguration, annotationTool: AnnotationTool): Boolean {
        // General settings don't allow editing. Bail early.
        if (!canEditAnnotationsAndIsEnabled(configuration)) {
            return false
        }

        // None tool is always able to be used (although it does nothing).
        if (annotationTool == AnnotationTool.NONE) {
            // NONE passes once the general editing check above has succeeded, whatever the tool
            // and type lists say.
            return true
        }

        val editableAnnotations = configuration.editableAnnotationTypes
        val enabledAnnotationTools = configuration.enabledAnnotationTools

        val annotationType = annotationTool.toAnnotationType()
        // An empty enabledAnnotationTools set means every tool is enabled.
        val isAnnotationToolEnabled = enabledAnnotationTools.isEmpty() || enabledAnnotationTools.contains(annotationTool)

        // Depending on the type of the tool, we need to check for various license and permissions.
        return when (annotationTool) {
            // ERASER and SIGNATURE skip the editableAnnotationTypes check below.
            AnnotationTool.ERASER -> isAnnotationToolEnabled
            AnnotationTool.SIGNATURE -> isElectronicSignaturesAvailable() && isAnnotationToolEnabled
            else -> {
                // If we have configured some editable annotations, only these are editable.
                if (editableAnnotations.isNotEmpty() && !editableAnnotations.contains(annotationType)) {
                    return false
                }

                when (annotationTool) {
                    AnnotationTool.REDACTION -> isAnnotationToolEnabled && hasLicenseFeature(NativeLicenseFeatures.REDACTION)
                    AnnotationTool.MAGIC_INK -> isAnnotationToolEnabled && ShapeDetector.isSupported()
                    AnnotationTool.SOUND -> isAnnotationToolEnabled && canRecordAudio()
                    AnnotationTool.MEASUREMENT_DISTANCE,
                    AnnotationTool.MEASUREMENT_PERIMETER,
                    AnnotationTool.MEASUREMENT_AREA_POLYGON,
                    AnnotationTool.MEASUREMENT_AREA_ELLIPSE,
                    AnnotationTool.MEASUREMENT_AREA_RECT -> isAnnotationToolEnabled && hasMeasurementsLicenseAndIsEnabled(configuration)
                    // Calibration ignores enabledAnnotationTools and depends only on the
                    // measurement license and configuration.
                    AnnotationTool.MEASUREMENT_SCALE_CALIBRATION -> hasMeasurementsLicenseAndIsEnabled(configuration)
                    else -> isAnnotationToolEnabled
                }
            }
        }
    }

    /**
     * Checks whether the current app has access to the electronic signatures component or not.
     */
    @Synchronized
    fun getElectronicSignatureFeatureAvailability(): NativeSignatureFeatureAvailability {
        // This value is not cached, so the native license is queried on every call.
        val availability = NativeLicense.license().signatureFeatureAvailability()
        // If we would report electronic signatures, but the user want to force legacy mode, we return legacy signatures instead.
        return if (availability == NativeSignatureFeatureAvailability.ELECTRONICSIGNATURES &&
            Modules.getMetaData().forceLegacySignaturesFlag
        ) {
            // The forceLegacySignaturesFlag downgrades electronic signatures to legacy ones. NONE
            // and LEGACYSIGNATURES pass through unchanged.
            NativeSignatureFeatureAvailability.LEGACYSIGNATURES
        } else {
            availability
        }
    }

    /**
     * Checks if the current license supports annotation replies and if the UI allows replies.
     */
    @Synchronized
    fun hasAnnotationRepliesLicenseAndIsEnabled(configuration: PdfConfiguration): Boolean {
        // Replies need both the license feature and a reply setting other than DISABLED.
        return hasLicenseFeature(NativeLicenseFeatures.ANNOTATION_REPLIES) && configuration.annotationReplyFeatures != AnnotationReplyFeatures.DISABLED
    }

    /**
     * Checks if the current license supports annotations.
     */
    @Synchronized
    fun hasAnnotationsLicenseAndIsEnabled(configuration: PdfConfiguration): Boolean {
        return hasLicenseFeature(NativeLicenseFeatures.ANNOTATION_EDITING) && configuration.isAnnotationEditingEnabled
    }

    /**
     * Checks if the current license supports content editing.
     */
    fun hasContentEditingLicenseAndIsEnabled(configuration: PdfConfiguration): Boolean {
        // This method is not synchronized itself, but the cache access in hasLicenseFeature is.
        return hasLicenseFeature(NativeLicenseFeatures.CONTENT_EDITING) && configuration.isContentEditingEnabled
    }

    /**
     * Checks the current app has the electronic signatures component, but not annotations.
     */
    @Synchronized
    fun hasElectronicSignaturesButNotAnnotations(): Boolean {
        return !hasLicenseFeature(NativeLicenseFeatures.ANNOTATION_EDITING) && isElectronicSignaturesAvailable()
    }

    /**
     * Checks if the current license supports forms.
     */
    @Synchronized
    fun hasFormsLicenseAndIsEnabled(configuration: PdfConfiguration): Boolean {
        return hasLicenseFeature(NativeLicenseFeatures.ACRO_FORMS) && configuration.isFormEditingEnabled
    }

    /**
     * Checks if the application has been licensed with a specific feature.
     *
     * @param feature The feature to query.
     * @return               True if the feature is licensed.
     */
    @Synchronized
    open fun hasLicenseFeature(feature: NativeLicenseFeatures): Boolean {
        // The first answer per feature is kept. A license change is only seen after release()
        // clears the cache.
        return licenseCache.getOrPut(feature) {
            NativeLicense.license().supportsFeatures(EnumSet.of(feature))
        }
    }

    /**
     * Checks if the current license supports measurements.
     */
    @Synchronized
    fun hasMeasurementsLicenseAndIsEnabled(configuration: PdfConfiguration): Boolean {
        return hasLicenseFeature(NativeLicenseFeatures.MEASUREMENT_TOOLS) && configuration.isMeasurementsEnabled
    }

    /**
     * Checks whether the current app has access to the electronic signatures component or not.
     */
    @Synchronized
    open fun isElectronicSignatureComponentAvailable(): Boolean {
        return getElectronicSignatureFeatureAvailability() == NativeSignatureFeatureAvailability.ELECTRONICSIGNATURES
    }

    /**
     * Checks whether the current app has electronic signatures available or not.
     */
    fun isElectronicSignaturesAvailable(): Boolean {
        // True for both electronic and legacy signatures.
        return getElectronicSignatureFeatureAvailability() != NativeSignatureFeatureAvailability.NONE
    }

    /**
     * Checks whether the current app should use legacy signatures.
     */
    fun isUsingLegacySignatures(): Boolean {
        return getElectronicSignatureFeatureAvailability() == NativeSignatureFeatureAvailability.LEGACYSIGNATURES
    }

    /**
     * Clears the license cache.
     */
    @Synchronized
    fun release() {
        licenseCache.clear()
    }

    /** Tests if the given document has the annotation editing permission and if annotations and forms can be edited with the current license and configuration.  */
    @Synchronized
    fun canEditAnnotationsAndIsEnabled(configuration: PdfConfiguration, document: PdfDocument?): Boolean {
        // Documents that are not InternalPdfDocument give false, since their read-only state
        // cannot be checked.
        val internalPdfDocument = document as? InternalPdfDocument

        return document != null &&
            document.hasPermission(DocumentPermissions.ANNOTATIONS_AND_FORMS) &&
            internalPdfDocument != null &&
            !internalPdfDocument.isReadOnly &&
            canEditAnnotationsAndIsEnabled(configuration)
    }

    /** Tests if the given document has the form filling or annotation and forms editing permissions and if forms can be edited with the current license and configuration.  */
    @Synchronized
    fun hasFormsLicenseAndIsEnabled(configuration: PdfConfiguration, document: PdfDocument?): Boolean {
        val internalPdfDocument = document as? InternalPdfDocument

        // Either permission is enough, but a read-only or null document always gives false.
        return document != null && internalPdfDocument != null && !internalPdfDocument.isReadOnly &&
            (
                document.hasPermission(DocumentPermissions.ANNOTATIONS_AND_FORMS) ||
                    document.hasPermission(DocumentPermissions.FILL_FORMS)
                ) &&
            hasFormsLicenseAndIsEnabled(configuration)
    }
}
