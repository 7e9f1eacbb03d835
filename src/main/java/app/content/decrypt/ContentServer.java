/*
 * Opens a content file as an InputStream, either straight from disk or through EncryptedFileStream
 * using the AES key and IV held in the public fields. Callers set encrypted, key and iv before
 * openStream. With encrypted set, the file is read as plain bytes; otherwise key and iv must both
 * be non-null. Failures leave through sneakyThrow unchanged, so checked IOExceptions reach callers
 * without a throws clause.
 */
package app.content.decrypt;

import io.sentry.instrumentation.file.SentryFileInputStream;

import app.log.AppLog;
import app.error.AppException;
import app.content.EncryptedFileStream;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import kotlin.text.StringsKt;

public final class ContentServer
{
    public boolean encrypted;
    public byte[] key;
    public byte[] iv;
    
    public final InputStream openStream(final String pathOrUri, final boolean buffered) {
        try {
            AppLog.logInfo("serving content: " + pathOrUri);
            if (this.encrypted) {
                try {
                    final File file = new File(pathOrUri);
                    // Sentry's factory wraps the stream for file I/O instrumentation; no cipher is
                    // involved on this branch.
                    return SentryFileInputStream.Factory.create(new FileInputStream(file), file);
                }
                catch (IOException ex) {
                    // a URI-encoded name is retried once with its decoded path
                    if (StringsKt.contains(pathOrUri, "%20", false)) {
                        AppLog.reportWarning("serving content failed for file: " + pathOrUri + " with message: " + ex.getMessage());
                        URI uri = null;
                        try {
                            // Example: "/books/My%20Title.pdf" parses to a URI whose getPath() is
                            // "/books/My Title.pdf". If parsing fails, uri stays null and the
                            // first IOException is rethrown. If the second open fails, its
                            // exception reaches the outer catch.
                            uri = new URI(pathOrUri);
                        }
                        catch (URISyntaxException ex2) {
                            // reported and rethrown below
                        }
                        if (uri != null) {
                            final String path = uri.getPath();
                            AppLog.reportWarning("try serving content with corrected file: " + path);
                            final File file = new File(path);
                            return SentryFileInputStream.Factory.create(new FileInputStream(file), file);
                        }
                    }
                    AppLog.reportMessage("serving content failed for file: " + pathOrUri + " with message: " + ex.getMessage());
                    throw ex;
                }
            }
            final byte[] key = this.key;
            Cipher instance;
            try {
                instance = Cipher.getInstance("AES/CBC/PKCS5Padding");
                if (key != null) {
                    final byte[] iv = this.iv;
                    if (iv != null) {
                        // Mode 2 is Cipher.DECRYPT_MODE. Only the first 16 bytes of iv are used,
                        // and a shorter iv makes IvParameterSpec throw IllegalArgumentException.
                        instance.init(2, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv, 0, 16));
                    }
                    else {
                        instance = null;
                    }
                }
                else {
                    instance = null;
                }
            }
            catch (final Throwable failure) {
                // RuntimeExceptions and Errors are rethrown as they are; checked ones, such as an
                // invalid AES key length, are wrapped in RuntimeException.
                AppLog.reportExceptionWithMessage("Could not get decryption cipher", failure);
                if (failure instanceof RuntimeException) {
                    throw (RuntimeException)failure;
                }
                if (!(failure instanceof Error)) {
                    throw new RuntimeException(failure);
                }
                throw (Error)failure;
            }
            if (instance == null) {
                throw new AppException("Decryption cipher is null");
            }
            final InputStream stream;
            if (buffered) {
                // Here the cipher only checks the key and IV. EncryptedFileStream gets the raw key
                // plus getIV(), which holds the same 16 bytes taken from iv.
                final EncryptedFileStream fileStream = new EncryptedFileStream(pathOrUri, key, instance.getIV());
                // An 8192-byte buffer is added unless the stream already is a BufferedInputStream.
                stream = (((Object)fileStream instanceof BufferedInputStream) ? (BufferedInputStream)(Object)fileStream : new BufferedInputStream(fileStream, 8192));
            }
            else {
                stream = new EncryptedFileStream(pathOrUri, key, instance.getIV());
            }
            return stream;
        }
        catch (final Throwable thrown) {
            // checked exceptions pass through without being declared
            throw sneakyThrow(thrown);
        }
    }
    
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        throw (T)thrown;
    }
}
