/*
 * Adapts an OkHttp EventListener.Factory into a Kotlin function that returns factory.create(call)
 * for each Call.
 */
package io.sentry.android.okhttp

import okhttp3.Call
import okhttp3.EventListener

class a_2(
    @JvmField val factory: EventListener.Factory
) : Function1<Call,EventListener> {
    override fun invoke(call: Call): EventListener {
        return factory.create(call)
    }
}
