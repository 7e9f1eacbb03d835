/*
 * Checks CipherFactory's two cipher suppliers against AES/CBC/PKCS5 ciphertext made here from a
 * 73-byte text, which pads to 80 bytes, or five blocks. NO_PADDING must decrypt one middle block
 * on its own, and PKCS5_PADDING must decrypt the last two blocks and strip the padding. Each
 * supplier call must return a distinct Cipher.
 */
package app.content

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Test
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/** Read downloaded content: encrypted files are read block by block, and only the end of the file carries padding. */
class CipherFactoryTest {

    private val key = SecretKeySpec(ByteArray(16) { it.toByte() }, "AES")
    private val firstIv = ByteArray(16) { (15 - it).toByte() }
    private val text = "It was a bright cold day in April, and the clocks were striking thirteen.".toByteArray()

    private val encrypted: ByteArray = Cipher.getInstance("AES/CBC/PKCS5Padding")
        .apply { init(Cipher.ENCRYPT_MODE, key, IvParameterSpec(firstIv)) }.doFinal(text)

    @Test
    fun aBlockInTheMiddleDecryptsWithoutPaddingUsingThePreviousBlockAsIv() {
        val cipher = CipherFactory.NO_PADDING()
        // In CBC each plaintext block is the decrypted block XORed with the previous ciphertext
        // block, so ciphertext bytes 0 to 15 serve as the IV for block 1, bytes 16 to 31; no
        // padding is removed because that block is not the last.
        cipher.init(Cipher.DECRYPT_MODE, key, IvParameterSpec(encrypted.copyOfRange(0, 16)))

        val second = cipher.doFinal(encrypted, 16, 16)

        assertArrayEquals(text.copyOfRange(16, 32), second)
    }

    @Test
    fun theLastBlocksDecryptWithThePaddingRemovedAndEachCallGivesItsOwnCipher() {
        val cipher = CipherFactory.PKCS5_PADDING()
        // With 80 ciphertext bytes, the IV is bytes 32 to 47 and the last 32 bytes decrypt to text
        // bytes 48 to 72 once the 7 padding bytes are dropped.
        cipher.init(Cipher.DECRYPT_MODE, key, IvParameterSpec(encrypted.copyOfRange(encrypted.size - 48, encrypted.size - 32)))

        val tail = cipher.doFinal(encrypted, encrypted.size - 32, 32)

        assertEquals(String(text.copyOfRange(48, text.size)), String(tail))
        // Cipher objects carry init state, so a shared instance would mix the settings of
        // different reads.
        assertNotSame(CipherFactory.PKCS5_PADDING(), CipherFactory.PKCS5_PADDING())
    }
}
