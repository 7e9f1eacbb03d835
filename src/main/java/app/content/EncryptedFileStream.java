/*
 * Presents the plaintext of an AES-encrypted file as an InputStream, decrypting on demand from
 * whatever position the file pointer holds. Each read widens the request to whole 16-byte blocks,
 * takes the stored block before them as the IV, decrypts, and copies out only the requested slice.
 * The constructor decrypts the final block once to learn the plaintext length, which available
 * counts down against. read, skip and available all share the one file pointer, so it stands for
 * the plaintext position throughout.
 */
package app.content;

import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import kotlin.Lazy;
import kotlin.collections.ArraysKt;
import kotlin.ranges.RangesKt;

public final class EncryptedFileStream extends InputStream {
    /**
     * Start of the 16-byte block holding the file pointer, recomputed at the top of every read; a
     * pointer at 40 gives 32.
     */
    public int blockOffset;
    public final Lazy cipher$delegate;
    public final Lazy cipherAlt$delegate;
    public final Long contentLength;
    public final RandomAccessFile file;
    public final byte[] initialIv;
    public byte[] iv;
    public final byte[] key;

    public EncryptedFileStream(String path, byte[] key, byte[] iv) throws FileNotFoundException {
        super();
        Intrinsics.checkNotNullParameter(path, "path");
        RandomAccessFile opened = null;
        try {
            this.key = key;
            opened = new RandomAccessFile(new File(path), "r");
            this.file = opened;
            // Both ciphers are built only when first used; the padding cipher serves reads that
            // reach the end of the file and the no-padding one all others.
            this.cipher$delegate = LazyKt.lazy(CipherFactory.PKCS5_PADDING);
            this.cipherAlt$delegate = LazyKt.lazy(CipherFactory.NO_PADDING);
            // The IV is copied twice: iv is overwritten by reads, while initialIv keeps the
            // constructor's value for reads in the first block.
            this.initialIv = iv == null ? null : iv.clone();
            this.iv = iv != null ? iv.clone() : null;
            this.file.seek((long) 0);
            long tOffset = this.file.length() - ((long) 16);
            this.file.seek((int) tOffset);
            byte[] footer = new byte[32];
            // Decrypts the final stored block through read, where the padding cipher drops the
            // padding, so the length is the file size less 16 plus the real bytes left; a
            // 1024-byte file whose last block holds 5 bytes of content gives 1013.
            long tLength = tOffset + ((long) read(footer, 0, footer.length));
            this.file.seek((long) 0);
            this.contentLength = Long.valueOf(tLength);
        } catch (Throwable thrown) {
            // Closes the file before rethrowing so a failed constructor does not keep it open; a
            // failure while closing is attached as suppressed.
            if (opened != null) {
                try {
                    opened.close();
                } catch (IOException closeFailure) {
                    thrown.addSuppressed(closeFailure);
                }
            }
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public int read(byte[] buffer, int offset, int length) {
        try {
            try {
                this.blockOffset = (((int) this.file.getFilePointer()) / 16) * 16;
                int inBlockOffset = ((int) this.file.getFilePointer()) - this.blockOffset;
                int readLength;
                boolean is128;
                // A read whose blocks reach the end of the file uses the other cipher and rounds its
                // length up. A request for 20 bytes reads 48, and anything up to 16 reads 32. Other
                // reads are rounded up to whole blocks, as the cipher without padding needs them.
                if (this.file.length() <= ((long) (this.blockOffset + ((length + 15) / 16) * 16))) {
                    readLength = Math.max(32, ((length + 31) / 16) * 16);
                    is128 = false;
                } else {
                    readLength = ((length + 15) / 16) * 16;
                    is128 = true;
                }
                // Moves to the 16 stored bytes before the block, which become its IV; once they
                // are read the pointer is at blockOffset for the block read.
                this.file.seek((long) Math.max(0, this.blockOffset - 16));
                // A block at offset 0 has no stored block before it and takes the constructor's IV
                // instead.
                if (this.blockOffset < 16) {
                    this.iv = this.initialIv != null ? this.initialIv.clone() : null;
                } else {
                    this.file.read(this.iv, 0, 16);
                }
                byte[] block = new byte[readLength];
                int bytesReadFromFile = this.file.read(block, 0, readLength);
                if (bytesReadFromFile == -1) {
                    return -1;
                }
                byte[] decryptedBytes = decrypt(ArraysKt.sliceArray(block, RangesKt.until(0, bytesReadFromFile)), is128, this.key, this.iv);
                // Clamps the slice to what was decrypted: with an in-block offset of 8, a 20-byte
                // request and 32 decrypted bytes, blockEnd is 28 and bytes 8 to 27 are returned.
                int blockEnd = Math.min(length, decryptedBytes.length - inBlockOffset) + inBlockOffset;
                // Only true when the in-block offset lies past the decrypted data, which makes the
                // min above negative.
                if (blockEnd > decryptedBytes.length) {
                    throw new IOException();
                }
                byte[] block2 = ArraysKt.sliceArray(decryptedBytes, RangesKt.until(inBlockOffset, blockEnd));
                if (blockEnd < decryptedBytes.length) {
                    // Leave the file pointer just after the bytes returned.
                    this.file.seek((long) (this.blockOffset + blockEnd));
                }
                if (buffer != null) {
                    ArraysKt.copyInto(block2, buffer, offset, 0, block2.length);
                    return block2.length;
                }
                return -1;
            } catch (IOException e) {
                // I/O failures are passed on to the caller.
                throw e;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public int read() {
        byte[] bytes = new byte[1];
        // Masks to 0 through 255 so a stored 0xFF byte is not taken for the -1 end marker.
        return read(bytes) > 0 ? bytes[0] & 0xFF : -1;
    }

    @Override
    public int read(byte[] buffer) {
        return (buffer == null || buffer.length == 0) ? -1 : read(buffer, 0, buffer.length);
    }

    @Override
    public long skip(long n) throws IOException {
        // Moves the raw file pointer, which read treats as the plaintext position.
        return (long) this.file.skipBytes((int) n);
    }

    @Override
    public int available() throws IOException {
        Long length = this.contentLength;
        return (int) Math.max(length != null ? length.longValue() - ((long) ((int) this.file.getFilePointer())) : 0L, 0L);
    }

    @Override
    public void close() throws IOException {
        this.file.close();
    }

    public final byte[] decrypt(byte[] data, boolean returnsBytes, byte[] key, byte[] iv) throws InvalidAlgorithmParameterException, InvalidKeyException {
        Cipher androidCipher;
        if (returnsBytes) {
            Object value = this.cipherAlt$delegate.getValue();
            Intrinsics.checkNotNullExpressionValue(value, "getValue(...)");
            androidCipher = (Cipher) value;
        } else {
            Object value2 = this.cipher$delegate.getValue();
            Intrinsics.checkNotNullExpressionValue(value2, "getValue(...)");
            androidCipher = (Cipher) value2;
        }
        // Mode 2 is decryption; each call reinitialises the shared cipher with the key as AES and
        // the first 16 bytes of iv.
        androidCipher.init(2, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv, 0, 16));
        byte[] doFinal;
        try {
            doFinal = androidCipher.doFinal(data);
            Intrinsics.checkNotNull(doFinal);
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
        return doFinal;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
