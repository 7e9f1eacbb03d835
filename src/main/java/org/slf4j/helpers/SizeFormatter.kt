package org.slf4j.helpers

/** Readable name for the h_2 size formatting. */
object SizeFormatter {
    @JvmStatic
    fun formatDownloaded(bytes: Long): String = h_2.f0(bytes)

    @JvmStatic
    fun formatTotal(bytes: Long): String = h_2.e0(bytes)
}
