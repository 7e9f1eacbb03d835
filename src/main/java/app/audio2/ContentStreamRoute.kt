/*
 * Decrypts the server's file on the fly and streams it as the response. The stream is built first;
 * if that throws, the handler logs and replies 404, otherwise it sets a content type from the file
 * extension, copies the decrypted bytes out, and closes the stream.
 */
package app.audio2

import app.log.AppLog
import io.ktor.http.ContentType
import io.ktor.http.HeaderValueParam
import io.ktor.http.HttpStatusCode
import io.ktor.http.fromFileExtension
import io.ktor.server.application.ApplicationCall
import io.ktor.server.response.respond
import io.ktor.server.response.respondOutputStream
import io.ktor.util.pipeline.PipelineContext
import java.io.File
import java.io.FileInputStream
import javax.crypto.CipherInputStream

class ContentStreamRoute(private val server: AudioStreamHttpServer) : suspend (PipelineContext<Unit, ApplicationCall>, Unit) -> Unit {
    override suspend fun invoke(context: PipelineContext<Unit, ApplicationCall>, subject: Unit) {
        AppLog.logDebugWithTag("KTOR_SERVER", "content route inputStream");
        // Open the file and decrypt it with a cipher of its own, made by the server.
        val inputStream = try {
            // server.cipher() is called per request; bytes flow from the file through decryption
            // into EncryptedInputStream.
            EncryptedInputStream(
                CipherInputStream(
                    FileInputStream(File(server.filePath)),
                    server.cipher()
                )
            )
        } catch (e: Exception) {
            AppLog.reportExceptionWithTag(server.logTag, "failed to create input stream", e)
            // Null sends the request to the 404 branch rather than letting the exception escape.
            null
        }
        // If the file was opened, respond with the file inputStream.
        if (inputStream != null) {
            try {
            // Keeps the matched type's parameters and appends content-length set to the on-disk
            // file size.
            val contentType = ContentType.fromFileExtension(server.filePath).first()
            val paramList = contentType.parameters.toMutableList().apply {
                this.add(
                    HeaderValueParam(
                        "content-length",
                        File(server.filePath).length().toString()
                    )
                )
            }

            val newContentType = ContentType(contentType.contentType, contentType.contentSubtype, paramList)
            context.context.respondOutputStream(newContentType, HttpStatusCode.OK) {
                StreamCopyCoroutine(inputStream).invoke(this)
            }
            } finally {
                // Runs after respondOutputStream returns or throws, releasing the file handle.
                inputStream.close()
            }
        } else {
            context.context.respond(HttpStatusCode.NotFound)
        }
    }
}
