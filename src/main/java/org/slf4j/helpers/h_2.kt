package org.slf4j.helpers

import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import androidx.preference.Preference
import java.security.MessageDigest
import java.util.Locale

/**
 * Base of the app's dismissal codes (Dismissed), and the size formatting, hashing, text and
 * URL helpers the app calls through this name.
 */
abstract class h_2 {
    companion object {
        /** bytes as megabytes with one decimal and the unit, e.g. 1572864 gives "1.5 MB". */
        @JvmStatic
        fun formatMegabytes(bytes: Long): String = String.format(Locale.getDefault(), "%.1f MB", bytes / (1024.0 * 1024.0))

        /** The MD5 digest of text as lower-case hex. */
        @JvmStatic
        fun md5Hex(text: String): String =
            MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }

        /** Shows preference's title in color. */
        @JvmStatic
        fun colorTitle(preference: Preference, color: Int) {
            val title = SpannableString(preference.title ?: return)
            title.setSpan(ForegroundColorSpan(color), 0, title.length, 0)
            preference.title = title
        }

        /**
         * Whether url is one the web view resolves by itself (about:, data:, blob:, javascript:),
         * whose load errors are not failures of the book's content.
         */
        @JvmStatic
        fun isWebViewInternalUrl(url: String): Boolean =
            listOf("about:", "data:", "blob:", "javascript:").any { url.startsWith(it, ignoreCase = true) }
    }
}
