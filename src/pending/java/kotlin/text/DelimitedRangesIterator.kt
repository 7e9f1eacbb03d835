/*
 * Lazily splits sequence.input into the IntRanges between successive matches from
 * sequence.getNextMatch. hasNext and next call calcNext only while nextState is -1, and next
 * resets it, so each range is computed once however the calls interleave. After the final range,
 * nextSearchIndex is -1 and the following calcNext marks the iterator done.
 */
package kotlin.text

class DelimitedRangesIterator(
    private val sequence: DelimitedRangesSequence
) : Iterator<IntRange> {
    private var nextState = -1 // -1 for unknown, 0 for done, 1 for continue
    private var currentStartIndex: Int = sequence.startIndex.coerceIn(0, sequence.input.length)
    private var nextSearchIndex: Int = currentStartIndex
    private var nextItem: IntRange? = null
    private var counter = 0

    fun calcNext() {
        if (nextSearchIndex < 0) {
            nextState = 0
            nextItem = null
        } else {
            // With limit 2, the second call brings counter to 2 and emits the rest of the input,
            // so at most limit ranges come out; counter moves only when limit is positive.
            if (sequence.limit > 0 && ++counter >= sequence.limit || nextSearchIndex > sequence.input.length) {
                nextItem = currentStartIndex .. sequence.input.lastIndex
                nextSearchIndex = -1
            } else {
                val match = sequence.getNextMatch.invoke(sequence.input, nextSearchIndex)
                if (match == null) {
                    nextItem = currentStartIndex .. sequence.input.lastIndex
                    nextSearchIndex = -1
                } else {
                    val (index, length) = match
                    // For "a,b" with match (1, 1) this gives 0..0 and moves on to 2; the next
                    // search fails and 2..2 follows.
                    nextItem = currentStartIndex until index
                    currentStartIndex = index + length
                    // Stepping past a zero-length match keeps it from being found again forever;
                    // it can push nextSearchIndex to length + 1, which the check above turns into
                    // the final range.
                    nextSearchIndex = currentStartIndex + if (length == 0) 1 else 0
                }
            }
            nextState = 1
        }
    }

    override fun next(): IntRange {
        if (nextState == -1)
            calcNext()

        if (nextState == 0)
            throw NoSuchElementException()
        val result = nextItem as IntRange

        // Drop the held item once it is handed out
        nextItem = null
        nextState = -1
        return result
    }

    override fun hasNext(): Boolean {
        if (nextState == -1)
            calcNext()
        return nextState == 1
    }

    fun remove() {
        throw UnsupportedOperationException("Operation is not supported for read-only collection")
    }
}
