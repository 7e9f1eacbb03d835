/*
 * Holds state for the repository's extractSpineText suspend call. Its fields keep that call's
 * values, such as the link iterator, current link, index and count, across suspension points. On
 * resume it stores the result and sets the label's sign bit.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.reader2

import com.calvano.digital.library.mobile.android.readium2.libs.shared.Link
import java.io.Serializable
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class LinkLoadContinuation(
    val owner: ReaderCounterRepository,
    completion: Continuation<Any?>
) : ContinuationImpl(completion) {
    var repository: ReaderCounterRepository? = null

    var key: Serializable? = null

    var title: String? = null

    var source: Serializable? = null

    var links: List<*>? = null

    var content: Any? = null

    var pending: List<*>? = null

    var listRef: kotlin.jvm.internal.y_2? = null

    var iterator: Iterator<*>? = null

    var link: Link? = null

    var value: Any? = null

    var index: Int = 0

    var count: Int = 0

    var result: Result<Any?>? = null

    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        this.label = label or Int.MIN_VALUE
        // All arguments except the continuation are null, so each resumption re-enters the call
        // with this object.
        return owner.extractSpineText(null, null, null, null, null, null, null, this)
    }
}
