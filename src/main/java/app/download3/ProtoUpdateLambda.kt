package app.download3

import com.google.protobuf.GeneratedMessageLite

/**
 * An update of a stored proto message: [update] is applied to a builder of the message given, and
 * the rebuilt message is returned.
 */
class ProtoUpdateLambda(val kind: Int, private val update: (Any?) -> Any?) : (Any?) -> Any? {
    override fun invoke(message: Any?): Any? {
        val builder = (message as GeneratedMessageLite<*, *>).toBuilder()
        update(builder)
        return builder.build()
    }
}
