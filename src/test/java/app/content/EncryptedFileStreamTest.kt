/*
 * Checks EncryptedFileStream, which is given a file path plus the key and IV used to encrypt it
 * with AES/CBC/PKCS5, and yields the plaintext. available() must report the 83-byte plaintext
 * length rather than the 96 bytes on disk. Reads into whole arrays, reads into offsets of 20-byte
 * buffers that cut across 16-byte blocks, and a read after skip() must each give the matching
 * plaintext. Each test writes its own encrypted file through encryptedFile().
 */
package app.content

import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import java.io.ByteArrayOutputStream
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/** Read a downloaded e-book's encrypted file: the reader's content server streams it in chunks. */
class EncryptedFileStreamTest {

    @get:Rule
    val folder = TemporaryFolder()

    private val fileKey = ByteArray(16) { (it * 7).toByte() }
    private val fileIv = ByteArray(16) { (it + 3).toByte() }
    private val text = "<html><body><p>Chapter one: the reader opens the downloaded book.</p></body></html>".toByteArray()

    /**
     * Encrypts with the same key and IV the stream is given; TemporaryFolder.newFile fails if the
     * name already exists, so each test calls this once.
     */
    private fun encryptedFile(): String {
        val encrypted = Cipher.getInstance("AES/CBC/PKCS5Padding")
            .apply { init(Cipher.ENCRYPT_MODE, SecretKeySpec(fileKey, "AES"), IvParameterSpec(fileIv)) }.doFinal(text)
        return folder.newFile("chapter.xhtml").apply { writeBytes(encrypted) }.path
    }

    @Test
    fun chunkedReadsGiveThePlainTextAndTheLengthWithoutPadding() {
        val stream = EncryptedFileStream(encryptedFile(), fileKey, fileIv)
        // The plaintext is 83 bytes; on disk it is 96, because PKCS5 adds 13 bytes to reach six
        // 16-byte blocks.
        assertEquals(text.size, stream.available())

        val out = ByteArrayOutputStream()
        val chunk = ByteArray(32)
        var reads = 0
        // The read cap ends the loop even if -1 never comes; 83 bytes need at least three 32-byte
        // reads plus the one that returns -1.
        while (reads++ < 10) {
            val n = stream.read(chunk)
            if (n == -1) break
            out.write(chunk, 0, n)
        }
        stream.close()

        assertEquals(String(text), String(out.toByteArray()))
    }

    @Test
    fun readsOfPartBlocksGiveThePlainText() {
        val stream = EncryptedFileStream(encryptedFile(), fileKey, fileIv)

        val out = ByteArrayOutputStream()
        // 20 is not a multiple of 16, so reads end partway through a block and the next read must
        // carry on from there.
        val chunk = ByteArray(20)
        var reads = 0
        while (reads++ < 20) {
            val n = stream.read(chunk, 0, chunk.size)
            if (n == -1) break
            out.write(chunk, 0, n)
        }
        stream.close()

        assertEquals(String(text), String(out.toByteArray()))
    }

    @Test
    fun aReadAfterSkippingStartsInTheMiddleBlock() {
        val stream = EncryptedFileStream(encryptedFile(), fileKey, fileIv)
        // Byte 37 is 5 bytes into the third block, which spans bytes 32 to 47.
        stream.skip(37)

        // The buffer has room for 16 bytes, while only 11 remain in that block, so n shows where
        // the read stopped.
        val chunk = ByteArray(16)
        val n = stream.read(chunk)
        stream.close()

        // The read ends with the block holding byte 37, so it gives bytes 37 to 47.
        assertEquals(String(text.copyOfRange(37, 48)), String(chunk, 0, n))
    }
}
