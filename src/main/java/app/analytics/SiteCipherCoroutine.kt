/*
 * Decrypts a loan's key and IV with AES, deriving the cipher's own key and IV from the site in the
 * stored login details plus hashKey, and stores the results on the LoanDownloader.
 */
package app.analytics

import dagger.hilt.android.EntryPointAccessors

import android.content.Context
import app.account.LoginRepository
import app.context.AppComponent
import com.google.common.hash.Hashing
import java.nio.charset.Charset
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

class SiteCipherCoroutine (
    val repository: LoanDownloader,
    val hashKey: String,
    val context: Context,
    val key: ByteArray,
    val iv: ByteArray
) {
    suspend fun decipher() {
        try {
            // Set before anything can fail, so loanId changes even when deciphering later throws
            // and keyBytes and ivBytes stay as they were.
            repository.loanId = hashKey
            val loginRepository = (EntryPointAccessors.fromApplication(context, AppComponent::class.java)).settings
            val site = ((loginRepository as LoginRepository).getLoginDetails() as com.calvano.digital.library.mobile.android.the_kraken.data.LoginDetails?)?.site
                ?: throw IllegalStateException("No site for deciphering")
            val initial = site + hashKey
            // The IV is the MD5 of site plus hashKey and the key the MD5 of that string repeated
            // twice; both are 16 bytes, giving AES-128.
            val ivLocal = Hashing.md5().hashString(
                initial,
                Charset.forName("UTF-8")
            ).asBytes()
            val secretKeyBytes = Hashing.md5().hashString(
                initial + initial,
                Charset.forName("UTF-8")
            ).asBytes()
            val sks = SecretKeySpec(secretKeyBytes, "AES")
            val aes = Cipher.getInstance("AES/CBC/PKCS5Padding")
            aes.init(Cipher.DECRYPT_MODE, sks, IvParameterSpec(ivLocal))
            // doFinal resets the cipher to its initialised state, so key and iv are each decrypted
            // independently with the same key and IV.
            repository.keyBytes = aes.doFinal(key)
            repository.ivBytes = aes.doFinal(iv)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
