package app.audio2;

import app.context.CommonUtils;

import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;
import java.io.InputStream;

import javax.crypto.CipherInputStream;

/**
 * Every IOException is logged and turned into a return value instead of being thrown: a failed
 * read ends the stream (-1), a failed availability check or skip gives 0. close() and
 * read(byte[], int, int) are not overridden. Closing this leaves cipherStream open, and ranged
 * reads go through InputStream's byte-by-byte default.
 */
public final class EncryptedInputStream extends InputStream {
    public final CipherInputStream cipherStream;

    public EncryptedInputStream(CipherInputStream cipherStream) {
        this.cipherStream = cipherStream;
    }

    @Override
    public final int available() {
        try {
            return this.cipherStream.available();
        } catch (IOException e) {
            CommonUtils.logMessage("Availability check failed: ", e.getMessage());
            return 0;
        }
    }

    @Override
    public final int read() {
        int read;
        try {
            read = this.cipherStream.read();
        } catch (IOException e) {
            CommonUtils.logMessage("Read failed: ", e.getMessage());
            return -1;
        }
        // keep -1 as the end-of-stream marker
        if (read == -1) {
            return -1;
        }
        // cipherStream.read() already returns 0 to 255, so the mask leaves it unchanged; for
        // example, 200 stays 200.
        return read & 0xff;
    }

    @Override
    public final long skip(long count) {
        try {
            return this.cipherStream.skip(count);
        } catch (IOException e) {
            CommonUtils.logMessage("Skip failed: ", e.getMessage());
            return 0L;
        }
    }

    @Override
    public final int read(byte[] buf) {
        Intrinsics.checkNotNullParameter(buf, "buf");
        try {
            return this.cipherStream.read(buf);
        } catch (IOException e) {
            CommonUtils.logMessage("Read failed: ", e.getMessage());
            return -1;
        }
    }
}
