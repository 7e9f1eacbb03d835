package app.audio2

import com.google.common.io.ByteStreams
import java.io.InputStream
import java.io.OutputStream

// Coroutine variant of ByteStreams.copy that copies the captured source stream to the caller's sink.
class StreamCopyCoroutine(
    private val source: InputStream
) {

    suspend operator fun invoke(sink: OutputStream) {

        // This is a blocking copy with no suspension point; it closes neither stream.
        ByteStreams.copy(source, sink)
    }
}
