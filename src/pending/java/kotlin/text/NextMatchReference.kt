/*
 * Wraps MatchResult.next as a one-argument function reference, so invoking it on a match yields
 * the following match or null; NEXT is a shared instance.
 */
package kotlin.text

import kotlin.jvm.internal.FunctionReferenceImpl

class NextMatchReference(arity: Int, owner: Class<*>, name: String, signature: String, flags: Int) :
    FunctionReferenceImpl(arity, owner, name, signature, flags), Function1<MatchResult, MatchResult?> {
    override fun invoke(p0: MatchResult): MatchResult? = p0.next()
    companion object {
        @JvmField
        val NEXT = NextMatchReference(1, MatchResult::class.java, "next", "next()Lkotlin/text/MatchResult;", 0)
    }
}
