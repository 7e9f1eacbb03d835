package android.support.wearable.view.drawer

import java.lang.ref.WeakReference

/**
 * R8-merged app class: the base of a presenter, which holds its view weakly so a destroyed view
 * is not kept alive; viewOrNull() is null once the view is gone.
 */
open class o_2(view: Any?) {
    private val viewRef = WeakReference(view)

    @Suppress("UNCHECKED_CAST")
    fun <V> viewOrNull(): V? = viewRef.get() as V?
}
