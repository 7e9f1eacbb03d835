// Stand-in for the PSPDFKit SDK (closed, not served): opens documents, once the SDK has passed its
// licence check.
package com.pspdfkit.document;

import android.content.Context;
import android.net.Uri;

import com.pspdfkit.PSPDFKit;
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;

import io.reactivex.rxjava3.core.Single;

import java.io.IOException;

public final class PdfDocumentLoader {
    private PdfDocumentLoader() {
    }

    public static PdfDocument openDocument(Context context, DocumentSource source) throws IOException {
        PSPDFKit.ensureInitialized();
        PDFBoxResourceLoader.init(context.getApplicationContext());
        return new PdfDocument(source);
    }

    public static PdfDocument openDocument(Context context, Uri documentUri) throws IOException {
        return openDocument(context, new DocumentSource(documentUri));
    }

    public static Single<PdfDocument> openDocumentAsync(Context context, DocumentSource source) {
        return Single.fromCallable(() -> openDocument(context, source));
    }
}
