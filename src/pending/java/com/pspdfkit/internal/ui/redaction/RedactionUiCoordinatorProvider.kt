package com.pspdfkit.internal.ui.redaction

import com.pspdfkit.internal.ui.PdfActivityUserInterfaceCoordinator

/**
 * Provides an implementation of a [RedactionUiCoordinator].
 *
 * @param isRedactionUiEnabled Whether the redaction UI is enabled.
 * @param hasRedactionLicenseFeature Whether the license includes the redaction feature.
 */
class RedactionUiCoordinatorProvider(
    private val isRedactionUiEnabled: Boolean,
    private val hasRedactionLicenseFeature: Boolean,
) {

    /**
     * Creates the [RedactionUiCoordinator] based on the [isRedactionUiEnabled] and
     * [hasRedactionLicenseFeature] values.
     */
    fun createCoordinator(
        pdfActivityUserInterfaceCoordinator: PdfActivityUserInterfaceCoordinator,
    ): RedactionUiCoordinator? {
        return when {
            // Both the UI setting and the license feature must be true. If either is false, no
            // coordinator is created and null is returned, so callers must treat the redaction UI
            // as absent.
            isRedactionUiEnabled && hasRedactionLicenseFeature -> {
                RedactionUiCoordinatorImpl(pdfActivityUserInterfaceCoordinator)
            }
            else -> null
        }
    }
}
