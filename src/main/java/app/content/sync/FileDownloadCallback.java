/*
 * OkHttp callback that saves a successful response body to a fixed file, replacing its contents;
 * failures are only printed.
 */
package app.content.sync;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

// Custom Callback to write response to file
public final class FileDownloadCallback implements Callback {
    public final File file;

    public FileDownloadCallback(File file) {
        this.file = file;
    }

    /**
     * A network failure prints the stack trace and leaves the file untouched.
     */
    @Override
    public final void onFailure(Call call, IOException e) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(e, "e");
        e.printStackTrace();
    }

    @Override
    public final void onResponse(Call call, Response response) throws IOException {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");
        // Any status outside 200–299 closes the response and throws before the file is opened.
        if (!response.isSuccessful()) {
            response.close();
            throw new IOException("Failed to download file: " + response);
        }
        File file = this.file;
        // The plain stream truncates the file when it opens and is wrapped for Sentry file I/O
        // tracing.
        FileOutputStream stream = io.sentry.instrumentation.file.SentryFileOutputStream.Factory.create(new FileOutputStream(file),
                file);
        try {
            ResponseBody body = response.body();
            Intrinsics.checkNotNull(body);
            // bytes() reads the whole body into memory before a single write.
            stream.write(body.bytes());
        } catch (Throwable th) {
            // Closes the stream on failure, attaching any close error to the original throwable,
            // then rethrows; the call after the block closes it on success.
            try {
                throw th;
            } finally {
                kotlin.io.CloseableKt.closeFinally(stream, th);
            }
        }
        kotlin.io.CloseableKt.closeFinally(stream, null);
    }
}
