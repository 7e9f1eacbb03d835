/*
 * Finds the next occurrence of any of several characters or strings in a CharSequence and returns
 * its start index and matched length, or null. invoke sends kinds 0 and 1 to search and for any
 * other kind adds a CoroutineContext.Element to a CoroutineContext. search reads captured as a
 * CharArray for kind 0 and as a List<String> otherwise.
 */
package kotlin.text

import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Lambda

class AnyOfSearch(private val kind: Int, private val captured: Any, private val ignoreCase: Boolean) :
    Lambda<Any?>(2), Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? = when (kind) {
        0    -> search(p1 as CharSequence, p2 as Int)
        1    -> search(p1 as CharSequence, p2 as Int)
        else -> (p1 as CoroutineContext).plus(p2 as CoroutineContext.Element)
    }

    fun search(sequence: CharSequence, startIndex: Int): Pair<Int, Int>? {
        return when (kind) {
            0 -> {
                val chars = captured as CharArray
                val index = sequence.indexOfAny(chars, startIndex, ignoreCase)
                if (index >= 0) Pair(index, 1) else null
            }
            else -> {
                val strings = captured as List<String>
                val res = if (!ignoreCase && strings.size == 1) {
                    val first = strings.single()
                    val index = sequence.indexOf(first, startIndex, ignoreCase = false)
                    if (index >= 0) Pair(index, first) else null
                } else {
                    val firstIndex = startIndex.coerceAtLeast(0)
                    // Scans each index from max(startIndex, 0) through sequence.length inclusive,
                    // so an empty string can match at the end; for ["a", "ab"] on "ab" from 0 the
                    // result is (0, 1), not (0, 2).
                    firstIndex.rangeTo(sequence.length).firstNotNullOfOrNull { index ->
                        // Take the first string in list order that matches at this index
                        val matchingString = strings.firstOrNull { it.regionMatches(0, sequence, index, it.length, ignoreCase) }
                        matchingString?.let { Pair(index, matchingString) }
                    }
                }
                res?.let { Pair(it.first, it.second.length) }
            }
        }
    }
}
