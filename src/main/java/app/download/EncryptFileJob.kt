/*
 * Encrypts a file to outputPath: the plaintext is renamed aside with an .original suffix, streamed
 * through AES/CBC/PKCS5Padding into the output, and the renamed copy is then deleted. The cipher
 * does not use the Base64 values stored on the media. Those values go with the loan id to
 * LoanDownloader, and the bytes it then exposes are the key and IV. Bytes read are added to a
 * counter that the caller owns.
 */
package app.download

import android.util.Base64
import com.calvano.digital.library.mobile.android.the_kraken.data.PrintMedia
import app.analytics.LoanDownloader
import app.context.AppContext
import app.log.AppLog
import java.io.File
import javax.crypto.Cipher
import javax.crypto.CipherOutputStream
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import kotlin.jvm.internal.Ref

/****
 * Encrypts the given file with the encryption
 * parameters stored in Print Media
 * @return Whether the original file was deleted
 */
class EncryptFileJob(media: PrintMedia, file: File, outputPath: String, bufferSize: Int, byteCount: Ref.IntRef) {

    private val media: PrintMedia = media
    private val file: File = file
    private val bufferSize: Int = bufferSize
    /**
     * Shared with the caller; only plaintext bytes read are added, so padding bytes are not
     * counted.
     */
    private val byteCount: Ref.IntRef = byteCount
    private val outputPath: String = outputPath

    internal fun run(): Boolean {
        val iv = Base64.decode(media.encryptionIV, Base64.DEFAULT)
        val key = Base64.decode(media.encryptionKey, Base64.DEFAULT)
        // Create IV and Key for the encryption
        val loanDownloader = LoanDownloader()
        loanDownloader.download(
            AppContext.requireContext(),
            media.loanId,
            key,
            iv)
        val encIV = loanDownloader.ivBytes
        val encKey = loanDownloader.keyBytes

        val c = Cipher.getInstance("AES/CBC/PKCS5Padding")
        val sk = SecretKeySpec(encKey, "AES")
        // Takes the first 16 bytes as the IV; fewer than 16 makes this constructor throw.
        val k = IvParameterSpec(encIV, 0, 16)
        c.init(Cipher.ENCRYPT_MODE, sk, k)
        // Create the file to copy to
        AppLog.logVerboseWithTag("READER", "Encoding: ${file.name}")
        // Now ready to encode file
        val encodedFilePath = outputPath
        val destFile = File(encodedFilePath)
        val originalFile = File("${file.toString()}.original")
        // A leftover .original and a previous output are removed first, so the rename and the
        // write start from nothing.
        if (originalFile.exists()) {
            originalFile.delete()
        }
        if (destFile.exists()) {
            destFile.delete()
        }
        file.renameTo(originalFile)
        // Closing the CipherOutputStream writes the final padded block, e.g. 100 plaintext bytes
        // become 112 and 96 become 112.
        originalFile.inputStream().use { input ->
            CipherOutputStream(destFile.outputStream(), c).use { output ->
                val bufferSize = bufferSize
                val buffer = ByteArray(bufferSize)
                var bytesRead = input.read(buffer, 0, bufferSize)
                while (bytesRead != -1) {
                    byteCount.element += bytesRead
                    output.write(buffer, 0, bytesRead)
                    bytesRead = input.read(buffer, 0, bufferSize)
                }
            }
        }
        // The result is only whether the .original copy was removed; the encrypted output is not
        // checked.
        return (originalFile.delete())
    }
}
