/*
 * Creates a new AES/CBC Cipher on each call, choosing no padding or PKCS5 padding from the mode;
 * the two shared companion instances cover both modes.
 */
package app.content

import javax.crypto.Cipher

class CipherFactory(val mode: Int) : () -> Cipher {

    override fun invoke(): Cipher {
        // Any mode other than the two constants falls back to PKCS5 padding.
        return when (mode) {
            MODE_NO_PADDING -> Cipher.getInstance("AES/CBC/NoPadding")
            MODE_PKCS5_PADDING -> Cipher.getInstance("AES/CBC/PKCS5Padding")
            else -> Cipher.getInstance("AES/CBC/PKCS5Padding")
        }
    }

    companion object {

        private const val MODE_NO_PADDING = 0

        private const val MODE_PKCS5_PADDING = 1

        @JvmField
        val NO_PADDING = CipherFactory(MODE_NO_PADDING)

        @JvmField
        val PKCS5_PADDING = CipherFactory(MODE_PKCS5_PADDING)
    }
}
