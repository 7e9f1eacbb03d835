/*
 * Holds state for the repository's parseSpineHtml suspend call. Its fields keep that call's values
 * across suspension points. On resume it stores the result, sets the label's sign bit, and calls
 * parseSpineHtml again with null and zero arguments, itself as continuation. It returns whatever
 * that call returns.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.reader2

import org.jsoup.nodes.Element
import java.util.LinkedList
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class ElementCollectContinuation(
    val owner: ReaderCounterRepository,
    completion: Continuation<Any?>
) : ContinuationImpl(completion) {
    var first: Any? = null

    var second: Any? = null

    var third: Any? = null

    var stack: LinkedList<*>? = null

    var elements: List<*>? = null

    var nodes: List<*>? = null

    var element: Element? = null

    var depth: Int = 0

    var position: Int = 0

    var result: Result<Any?>? = null

    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        this.label = label or Int.MIN_VALUE
        return owner.parseSpineHtml(null, null, 0, null, null, null, 0, this)
    }
}
