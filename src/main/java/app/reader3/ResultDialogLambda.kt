package app.reader3

import android.app.Dialog
import kotlin.jvm.internal.Ref

// Kind 0 stores the received text in the reference; any other kind dismisses the dialog it holds.
class ResultDialogLambda(
    private val kind: Int,
    private val ref: Ref.ObjectRef<Any?>,
) : Function1<Any?, Unit> {
    override fun invoke(value: Any?): Unit {
        // Other kinds expect the reference to hold a Dialog or null; anything else throws.
        when (kind) {
            0 -> {
                // A null or non-String value throws here instead of being stored.
                ref.element = value as String
            }
            else -> {
                (ref.element as Dialog?)?.dismiss()
            }
        }
    }
}
