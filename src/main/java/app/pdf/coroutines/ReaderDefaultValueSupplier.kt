/*
 * Zero-argument function object; every invoke returns DefaultResults.initial().
 */
package app.pdf.coroutines

import app.login.DefaultResults

object ReaderDefaultValueSupplier : kotlin.jvm.functions.Function0<Any?> {
    override fun invoke(): Any? = DefaultResults.initial()
}
