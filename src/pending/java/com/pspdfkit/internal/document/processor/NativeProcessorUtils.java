/*
 * Supplies two helpers for native document processing. getDocumentSecurityOptions builds native
 * security options only when the password, PDF version or permissions in the save options differ
 * from the open document's, and only with the document editing license feature.
 * getNativeProcessorDelegate adapts an emitter so that native progress, completion, errors and
 * cancellation checks all go through that one captured emitter.
 */
package com.pspdfkit.internal.document.processor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pspdfkit.document.DocumentSaveOptions;
import com.pspdfkit.document.processor.PdfProcessor;
import com.pspdfkit.document.processor.PdfProcessorException;
import com.pspdfkit.exceptions.InvalidPSPDFKitLicenseException;
import com.pspdfkit.internal.Modules;
import com.pspdfkit.internal.core.NativeConverters;
import com.pspdfkit.internal.jni.NativeDocumentSecurityOptions;
import com.pspdfkit.internal.jni.NativeLicenseFeatures;
import com.pspdfkit.internal.jni.NativePDFVersion;
import com.pspdfkit.internal.jni.NativeProcessorDelegate;
import com.pspdfkit.internal.jni.NativeProcessorErrorType;
import com.pspdfkit.internal.model.InternalPdfDocument;
import com.pspdfkit.internal.utilities.StringUtils;
import com.pspdfkit.utils.PdfLog;

import io.reactivex.rxjava3.core.i_2;
import io.reactivex.rxjava3.internal.operators.flowable.o_2;

public class NativeProcessorUtils {
    private static final String LOG_TAG = "PSPDFKit.Processor";

    @Nullable
    public static NativeDocumentSecurityOptions getDocumentSecurityOptions(@Nullable InternalPdfDocument pdfDocument, @NonNull DocumentSaveOptions saveOptions) {
        // With no document there is nothing to compare against, so null is returned.
        if (pdfDocument == null) {
            return null;
        }
        // Null also means nothing changes, which needs equal passwords (StringUtils.equals), equal
        // major and minor versions, and equal permissions. For example, a 1.7 document saved as
        // 1.7 with its own password and permissions gets null, while saving it as 2.0 builds
        // options.
        if (StringUtils.equals(pdfDocument.getPassword(), saveOptions.getPassword()) && saveOptions.getPdfVersion().getMajorVersion() == pdfDocument.getPdfVersion().getMajorVersion() && saveOptions.getPdfVersion().getMinorVersion() == pdfDocument.getPdfVersion().getMinorVersion() && saveOptions.getPermissions().equals(pdfDocument.getPermissions())) {
            return null;
        }
        // Any change requires DOCUMENT_EDITING; without it the license exception below is thrown.
        if (Modules.getFeatures().hasLicenseFeature(NativeLicenseFeatures.DOCUMENT_EDITING)) {
            // The save password fills both of the first two arguments, the key length comes from
            // the target PDF version, and the version numbers are narrowed to byte.
            return new NativeDocumentSecurityOptions(saveOptions.getPassword(), saveOptions.getPassword(), saveOptions.getPdfVersion().getMaxEncryptionKeyLength(), NativeConverters.permissionsToNativePermissions(saveOptions.getPermissions()), new NativePDFVersion((byte) saveOptions.getPdfVersion().getMajorVersion(), (byte) saveOptions.getPdfVersion().getMinorVersion()), null);
        }
        throw new InvalidPSPDFKitLicenseException("Changing document password, permissions or PDF version requires document editor feature in your license!");
    }

    @NonNull
    public static NativeProcessorDelegate getNativeProcessorDelegate(@NonNull i_2 emitter) {
        return new NativeProcessorDelegate() {
            @Override
            public void completion(boolean success, @Nullable String message) {
                // The success flag and the message are ignored, so every completion ends the
                // stream the same way.
                emitter.onComplete();
            }

            @Override
            @NonNull
            public void error(@NonNull NativeProcessorErrorType errorType, @NonNull String message) {
                // Once the emitter's b field reports disposed, the error is dropped without
                // logging.
                if (((o_2) emitter).b.isDisposed()) {
                    return;
                }
                PdfLog.w(NativeProcessorUtils.LOG_TAG, "Error while processing document [" + errorType.toString() + "] " + message);
                ((o_2) emitter).c(new PdfProcessorException(message));
            }

            @Override
            public boolean isCanceled() {
                // Cancellation follows the disposal state of the emitter's b field.
                return ((o_2) emitter).b.isDisposed();
            }

            @Override
            public void progress(int processed, int total) {
                // Each progress call becomes one ProcessorProgress item carrying the processed and
                // total counts unchanged.
                emitter.onNext(new PdfProcessor.ProcessorProgress(processed, total));
            }
        };
    }
}
