/*
 * Presents an AES-CTR encrypted document file to the PDF library as plain bytes, and lets the
 * library rewrite it encrypted with the same key. The constructor base64-decodes the key and IV
 * strings and passes them, with the loan id, to LoanDownloader. It keeps the key and IV that
 * LoanDownloader produces and zeroes the IV's last four bytes to start the block counter at 0.
 * read reaches any offset by deriving the counter for the containing block, skipping whole
 * ciphertext blocks, then decrypting and discarding the bytes before the offset. Writes go through
 * startWrite, then write calls, then finishWrite, which moves the encrypted temp file over the
 * original.
 */
package app.encryption;

import android.content.Context;
import android.net.Uri;

import app.analytics.LoanDownloader;
import app.context.CommonUtils;
import app.error.AppException;
import app.log.AppLog;

import com.google.common.io.BaseEncoding;
import com.pspdfkit.document.providers.ContextDataProvider;
import com.pspdfkit.document.providers.WritableDataProvider;
import kotlin.jvm.internal.Intrinsics;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import kotlin.io.FilesKt;

public final class EncryptedDataProvider extends ContextDataProvider implements WritableDataProvider {
    public final File file;
    /**
     * The constructor zeroes its last four bytes so it carries counter 0; createCipher uses it as
     * is, while the read paths work on copies made by incrementCounter.
     */
    public final byte[] iv;
    public final byte[] key;
    /**
     * tempFile and tempWriter are set by startWrite and cleared by finishWrite; outside that
     * window both are null.
     */
    public File tempFile;
    public DataOutputStream tempWriter;
    /**
     * Derived from file once; used both to open the file through the content resolver and as the
     * provider's uid.
     */
    public final Uri uri;

    public EncryptedDataProvider(File file, String loanId, String encryptedIV, String encryptedKey) {
        Intrinsics.checkNotNullParameter(file, "file");
        Intrinsics.checkNotNullParameter(loanId, "loanId");
        Intrinsics.checkNotNullParameter(encryptedIV, "encryptedIV");
        Intrinsics.checkNotNullParameter(encryptedKey, "encryptedKey");
        this.file = file;
        this.uri = Uri.fromFile(file);
        LoanDownloader loanDownloader = new LoanDownloader();
        BaseEncoding encoding = BaseEncoding.base64();
        byte[] keyData = encoding.decode(encryptedKey);
        byte[] ivData = encoding.decode(encryptedIV);
        Context context = getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        // The key and IV are read back from the downloader's fields after this call; if either is
        // still null, checkNotNull below throws.
        loanDownloader.download(context, loanId, keyData, ivData);
        byte[] ivValue = loanDownloader.ivBytes;
        Intrinsics.checkNotNull(ivValue);
        this.iv = ivValue;
        byte[] keyValue = loanDownloader.keyBytes;
        Intrinsics.checkNotNull(keyValue);
        this.key = keyValue;
        // The last four IV bytes hold the CTR block counter.
        this.iv[this.iv.length - 1] = 0;
        // With the line above, this sets the counter to zero, so block n of the file decrypts with
        // counter value n, which read relies on to seek by offset.
        this.iv[this.iv.length - 2] = 0;
        this.iv[this.iv.length - 3] = 0;
        this.iv[this.iv.length - 4] = 0;
    }

    /**
     * operationMode is a Cipher mode constant: 1 encrypts, as in startWrite, and 2 decrypts, as in
     * the read paths. Any failure while getting or initialising the cipher is logged and rethrown
     * wrapped in AppException.
     */
    public final Cipher createCipher(int operationMode) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
            byte[] ivBytes = this.iv;
            // The IV is passed whole, so the cipher starts at counter 0; NoPadding keeps
            // ciphertext and plaintext the same length.
            cipher.init(operationMode, new SecretKeySpec(this.key, "AES"), new IvParameterSpec(ivBytes, 0, ivBytes.length));
            return cipher;
        } catch (Throwable th) {
            AppLog.reportExceptionWithMessage("Could not get cipher", th);
            throw new AppException("Cipher is null", th);
        }
    }

    // Adds blockNumber to the big-endian counter held in bytes 12..15 of the IV.
    public static final byte[] incrementCounter(byte[] counter, long blockNumber) {
        // Example: counter bytes 12..15 are 0,0,0,0 and blockNumber 6 gives counterValue 6, which
        // is written back as 0,0,0,6.
        long counterValue =
                ((long) counter[12] << 24 & ~0xffffffL
                                | (long) counter[13] << 16 & 0xff0000L
                                | (long) counter[14] << 8 & 0xff00L
                                | counter[15] & 0xffL)
                        + blockNumber;
        // Works on a copy, so the shared IV keeps counter 0; counter must hold at least 16 bytes
        // or reading byte 12 fails.
        byte[] result = Arrays.copyOf(counter, 16);
        Intrinsics.checkNotNullExpressionValue(result, "copyOf(...)");
        result[12] = (byte) ((counterValue >> 24) & 255);
        result[13] = (byte) ((counterValue >> 16) & 255);
        result[14] = (byte) ((counterValue >> 8) & 255);
        result[15] = (byte) (counterValue & 255);
        return result;
    }

    @Override // com.pspdfkit.document.providers.ContextDataProvider,
              // com.pspdfkit.document.providers.DataProvider
    public boolean canWrite() {
        return true;
    }

    @Override // com.pspdfkit.document.providers.WritableDataProvider
    public boolean finishWrite() throws IOException {
        DataOutputStream dataOutputStream = this.tempWriter;
        if (dataOutputStream != null) {
            dataOutputStream.flush();
        }
        // Closing the cipher stream finishes the cipher and writes its final bytes, so it has to
        // close before the temp file is copied.
        OutputStream outputStream = this.tempWriter;
        if (outputStream != null) {
            outputStream.close();
        }
        File file = this.tempFile;
        if (file != null) {
            // Overwrite is true, so the original file is replaced by the encrypted temp file,
            // copied with an 8192-byte buffer.
            FilesKt.copyTo(file, this.file, true, 8192);
        }
        File file2 = this.tempFile;
        if (file2 != null) {
            kotlin.reflect.g0_2.deleteFileOrDirectory(file2);
        }
        this.tempFile = null;
        this.tempWriter = null;
        return true;
    }

    @Override // com.pspdfkit.document.providers.ContextDataProvider,
              // com.pspdfkit.document.providers.DataProvider
    public long getSize() {
        // CTR without padding keeps sizes equal, so the encrypted file length is also the
        // decrypted document length.
        return this.file.length();
    }

    @Override // com.pspdfkit.document.providers.ContextDataProvider,
              // com.pspdfkit.document.providers.DataProvider
    public String getTitle() {
        return "Something Random";
    }

    @Override // com.pspdfkit.document.providers.ContextDataProvider,
              // com.pspdfkit.document.providers.DataProvider
    public String getUid() {
        String string = this.uri.toString();
        Intrinsics.checkNotNullExpressionValue(string, "toString(...)");
        return string;
    }

    public static CipherInputStream openDecryptedStream(EncryptedDataProvider provider)
            throws FileNotFoundException, InvalidAlgorithmParameterException, InvalidKeyException {
        Cipher cipher = provider.createCipher(2);
        // incrementCounter with 0 yields the first 16 IV bytes with counter 0, so decryption
        // starts at the first byte of the file.
        IvParameterSpec ivParameterSpec = new IvParameterSpec(incrementCounter(provider.iv, 0L));
        byte[] keyBytes = provider.key;
        cipher.init(2, new SecretKeySpec(keyBytes, "AES"), ivParameterSpec);
        InputStream fileStream = provider.getContext().getContentResolver().openInputStream(provider.uri);
        Intrinsics.checkNotNull(fileStream);
        // The caller owns the returned stream and must close it, which also closes the underlying
        // file stream.
        return new CipherInputStream(new BufferedInputStream(fileStream, 8192), cipher);
    }

    @Override // com.pspdfkit.document.providers.ContextDataProvider,
              // com.pspdfkit.document.providers.DataProvider
    public byte[] read(long size, long offset) throws IOException {
        InputStream fileStream = null;
        try {
            Cipher cipher = createCipher(2);
            // Example: offset 37, size 10 gives blockIndex 2, so the cipher starts at counter 2,
            // 32 ciphertext bytes are skipped, and 5 decrypted bytes are discarded before the 10
            // returned bytes, which cover plaintext positions 37 to 46.
            long blockIndex = offset / 16;
            IvParameterSpec ivParameterSpec = new IvParameterSpec(incrementCounter(this.iv, blockIndex));
            cipher.init(2, new SecretKeySpec(this.key, "AES"), ivParameterSpec);
            fileStream = getContext().getContentResolver().openInputStream(this.uri);
            Intrinsics.checkNotNull(fileStream);
            BufferedInputStream bufferedInputStream = new BufferedInputStream(fileStream, 8192);
            long bytesToSkip = blockIndex * 16;
            // skip may move fewer bytes than asked, so it repeats until every whole block before
            // the target has been passed.
            while (bytesToSkip > 0) {
                bytesToSkip -= bufferedInputStream.skip(bytesToSkip);
            }
            CipherInputStream cipherInputStream = new CipherInputStream(bufferedInputStream, cipher);
            DataInputStream dataInputStream = new DataInputStream(cipherInputStream);
            long offsetInBlock = offset % 16;
            // These bytes are decrypted rather than skipped so the keystream advances past them;
            // the body runs once because the array is sized to the whole remainder.
            while (offsetInBlock > 0) {
                byte[] skipped = new byte[(int) offsetInBlock];
                dataInputStream.readFully(skipped);
                offsetInBlock -= skipped.length;
            }
            // size is cast to int; readFully throws EOFException if the file ends before offset
            // plus size.
            byte[] buffer = new byte[(int) size];
            dataInputStream.readFully(buffer);
            bufferedInputStream.close();
            return buffer;
        } catch (Throwable throwable) {
            // Any failure, checked or not, propagates unchanged through sneakyThrow; the finally
            // block still closes the file stream.
            throw sneakyThrow(throwable);
        } finally {
            if (fileStream != null) {
                fileStream.close();
            }
        }
    }

    @Override // com.pspdfkit.document.providers.ContextDataProvider, com.pspdfkit.document.providers.DataProvider
    public void release() {
    }

    @Override // com.pspdfkit.document.providers.WritableDataProvider
    public boolean startWrite(WritableDataProvider.WriteMode writeMode)
            throws FileNotFoundException {
        Intrinsics.checkNotNullParameter(writeMode, "writeMode");
        // Only full rewrites are accepted; other modes return false, in line with
        // supportsAppending.
        if (writeMode != WritableDataProvider.WriteMode.REWRITE_FILE) {
            return false;
        }
        this.tempFile = new File(CommonUtils.concatPair(this.file.getAbsolutePath(), ".tmp"));
        new File(CommonUtils.concatPair(this.file.getAbsolutePath(), ".decoded"));
        // Encrypts with the same key and counter 0, so the rewritten file can be read back with
        // read's block arithmetic.
        Cipher cipher = createCipher(1);
        BufferedOutputStream bufferedOutputStream =
                new BufferedOutputStream(
                        getContext()
                                .getContentResolver()
                                .openOutputStream(Uri.fromFile(this.tempFile)),
                        8192);
        // Bytes written here are encrypted on the way to the temp file; the original file stays
        // untouched until finishWrite.
        this.tempWriter =
                new DataOutputStream(new CipherOutputStream(bufferedOutputStream, cipher));
        return true;
    }

    @Override // com.pspdfkit.document.providers.WritableDataProvider
    public boolean supportsAppending() {
        return false;
    }

    @Override // com.pspdfkit.document.providers.WritableDataProvider
    public boolean write(byte[] byteArray) throws IOException {
        Intrinsics.checkNotNullParameter(byteArray, "byteArray");
        OutputStream outputStream = this.tempWriter;
        // Without an open write session the bytes are dropped, yet true is still returned.
        if (outputStream == null) {
            return true;
        }
        outputStream.write(byteArray);
        return true;
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased, so the cast is unchecked and the original throwable is thrown as is; the
        // RuntimeException return type lets callers write throw sneakyThrow(t).
        throw (T) thrown;
    }
}
