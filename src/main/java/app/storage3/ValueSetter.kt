/*
 * Writes one fixed number into whatever object its kind code selects and returns the result of
 * that edit. The object can be a rating-state builder, a preferences builder, a config builder, a
 * session builder or a Sentry span, and spans yield Unit. The caller must pass the type the kind
 * expects, or the cast throws.
 */
package app.storage3

import app.proto.AppConfigBuilder
import app.proto.SessionBuilder
import app.settings3.AppPreferencesBuilder
import app.settings3.CounterStateBuilder
import io.sentry.ISpan

class ValueSetter(private val amount: Long, private val kind: Int) : (Any?) -> Any? {
    override fun invoke(param: Any?): Any? =
        when (kind) {
            0, 1 -> applyToBuilder(param as CounterStateBuilder)
            2 -> (param as AppPreferencesBuilder).apply { setLastCrashedTimestamp(amount) }
            3 ->
                (param as AppConfigBuilder).run {
                    setModifiedProductCheckTimestamp(amount)
                }

            5 -> recordResponseLength(param as ISpan)
            4 -> (param as SessionBuilder).run { setRefreshInterval(amount) }
            else -> recordResponseLength(param as ISpan)
        }

    private fun applyToBuilder(builder: CounterStateBuilder): CounterStateBuilder {
        if (kind == 0) {
            builder.counterSecond = amount
        } else if (builder.counterSecond == 0L) {
            builder.counterThird = amount
        }
        return builder
    }

    private fun recordResponseLength(event: ISpan) {
        // Kind 5 records the request length and every other kind records the response length; a
        // zero or negative amount is skipped.
        if (kind == 5) {
            if (amount > 0L) {
                event.setData("http.request_content_length", amount)
            }
        } else {
            if (amount > 0L) {
                event.setData("http.response_content_length", amount)
            }
        }
    }
}
