package kotlin.collections

/** joinToString for arrays, called from Java with Kotlin's default-argument mask. */
object ArrayJoiner {
    /** A null prefix or postfix is empty; the result is not truncated. */
    @JvmStatic
    fun joinToString(
        array: Array<*>,
        separator: CharSequence,
        prefix: CharSequence?,
        postfix: CharSequence?,
        transform: ((Any?) -> CharSequence)?,
        @Suppress("UNUSED_PARAMETER") mask: Int
    ): String = array.joinToString(separator, prefix ?: "", postfix ?: "", transform = transform)
}
