/*
 * Static entry point that builds a PageIndexConverter for a document, a configuration and a
 * single- or double-page layout by delegating to its companion factory.
 */
package com.pspdfkit.internal.document;

import com.pspdfkit.configuration.PdfConfiguration;
import com.pspdfkit.document.PdfDocument;

public abstract class PageIndexConverters {
    static {
        // Reading the companion here makes PageIndexConverter initialize as soon as this class
        // does.
        PageIndexConverter.Companion companion = PageIndexConverter.Companion;
    }

    public static PageIndexConverter createPageIndexConverter(PdfDocument pdfDocument, PdfConfiguration pdfConfiguration, boolean isDoublePageLayout) {
        return PageIndexConverter.Companion.createPageIndexConverterForDocument(pdfDocument, pdfConfiguration, isDoublePageLayout);
    }
}
