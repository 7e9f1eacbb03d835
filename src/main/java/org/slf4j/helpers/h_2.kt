package org.slf4j.helpers

import android.content.Context
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import androidx.preference.Preference
import dagger.hilt.android.flags.FragmentGetContextFix
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.security.MessageDigest
import java.util.Locale

/**
 * Base of the app's dismissal codes (Dismissed), and the size formatting, hashing, text and
 * locking helpers the app calls through this name.
 */
abstract class h_2 {
    companion object {
        /** Whether Hilt fragments keep returning a context after they are removed. */
        @JvmStatic
        fun x0(context: Context?): Boolean = FragmentGetContextFix.isFragmentGetContextFixDisabled(context)

        /** bytes as megabytes with one decimal and the unit, e.g. 1572864 gives "1.5 MB". */
        @JvmStatic
        fun d0(bytes: Long): String = String.format(Locale.getDefault(), "%.1f MB", bytes / (1024.0 * 1024.0))

        /** The downloaded part of a download, formatted like d0. */
        @JvmStatic
        fun f0(bytes: Long): String = d0(bytes)

        /** The total size of a download, formatted like d0. */
        @JvmStatic
        fun e0(bytes: Long): String = d0(bytes)

        /** The MD5 digest of text as lower-case hex. */
        @JvmStatic
        fun g1(text: String): String =
            MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }

        /** text with its first character in upper case. */
        @JvmStatic
        fun S(text: String): String = text.replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() }

        /** Shows preference's title in color. */
        @JvmStatic
        fun l1(preference: Preference, color: Int) {
            val title = SpannableString(preference.title ?: return)
            title.setSpan(ForegroundColorSpan(color), 0, title.length, 0)
            preference.title = title
        }

        /** Runs block holding mutex, with owner as the lock owner. */
        @JvmStatic
        suspend fun <T> H0(mutex: Mutex, owner: Any?, block: suspend () -> T): T = mutex.withLock(owner) { block() }

        /** A list view of elements. */
        @JvmStatic
        fun <T> C0(elements: Array<out T>): List<T> = elements.asList()

        /** Throws IllegalArgumentException unless priority is one of the location request priorities. */
        @JvmStatic
        fun A1(priority: Int): Int {
            require(priority == 100 || priority == 102 || priority == 104 || priority == 105) {
                "priority $priority must be a Priority.PRIORITY_* constant"
            }
            return priority
        }

        /**
         * Whether url is one the web view resolves by itself (about:, data:, blob:, javascript:),
         * whose load errors are not failures of the book's content.
         */
        @JvmStatic
        fun v1(url: String): Boolean =
            listOf("about:", "data:", "blob:", "javascript:").any { url.startsWith(it, ignoreCase = true) }

        /** value, or NullPointerException with message when it is null. */
        @JvmStatic
        fun <T> Y0(value: T?, message: String): T = value ?: throw NullPointerException(message)
    }
}
