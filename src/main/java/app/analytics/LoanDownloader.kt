package app.analytics

import android.content.Context
import kotlinx.coroutines.runBlocking

/**
 * Holds a loan's content key and IV once SiteCipherCoroutine has deciphered the stored ones with
 * the site and loan id; download() runs it on the calling thread.
 */
class LoanDownloader {
    var loanId: String? = null
    @JvmField
    var keyBytes: ByteArray? = null
    @JvmField
    var ivBytes: ByteArray? = null

    fun download(context: Context, loanId: String, key: ByteArray, iv: ByteArray) {
        runBlocking { SiteCipherCoroutine(this@LoanDownloader, loanId, context, key, iv).decipher() }
    }
}
