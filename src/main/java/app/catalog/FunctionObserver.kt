/*
 * Wraps a one-argument function as a LiveData Observer that hands each changed value to it, with
 * equality and hash code taken from the wrapped function alone.
 */
package app.catalog

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class FunctionObserver(
    val kind: Int,
    val function: Function1<Any?, Any?>
) : Observer<Any?>, FunctionAdapter {

    override fun onChanged(computed: Any?) {
        function.invoke(computed)
    }

    /**
     * Any Observer that is also a FunctionAdapter wrapping the same function is equal, and kind
     * plays no part.
     */
    override fun equals(other: Any?): Boolean {
        return other is Observer<*> &&
                other is FunctionAdapter &&
                function == other.getFunctionDelegate()
    }

    override fun getFunctionDelegate(): Function<*> {
        return function
    }

    override fun hashCode(): Int {
        return function.hashCode()
    }
}
