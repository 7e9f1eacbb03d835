package app.sysavik

import android.content.Context
import android.util.Base64
import app.analytics.LoanDownloader
import app.content.decrypt.ContentServer
import com.calvano.digital.library.mobile.android.the_kraken.data.Downloadable

/**
 * The content server of a loan's files: with a stored key and IV it decrypts with the loan's
 * deciphered ones (LoanDownloader); without them it serves the files as they are (ContentServer's
 * flag 'encrypted' is the one that makes it open a file as is).
 */
object ContentServerProvider {
    @JvmStatic
    fun getContentServer(context: Context, media: Downloadable): ContentServer {
        val server = ContentServer()
        val key = media.encryptionKey
        val iv = media.encryptionIV
        if (key.isNullOrEmpty() || iv.isNullOrEmpty()) {
            server.encrypted = true
        } else {
            val loanDownloader = LoanDownloader()
            loanDownloader.download(context, media.loanId, Base64.decode(key, Base64.DEFAULT), Base64.decode(iv, Base64.DEFAULT))
            server.key = loanDownloader.keyBytes
            server.iv = loanDownloader.ivBytes
        }
        return server
    }
}
