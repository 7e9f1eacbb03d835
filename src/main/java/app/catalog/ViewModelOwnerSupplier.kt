/*
 * Runs a wrapped function and casts or converts its result according to the selector. Selectors 0
 * to 18 expect a nullable ViewModelStoreOwner. Selector 19 expects a nullable MemberScope, which
 * is unwrapped when it is an adapter. Any other value expects an Iterable, which is copied into a
 * HashSet.
 */
package app.catalog

import androidx.lifecycle.ViewModelStoreOwner
import kotlin.reflect.jvm.internal.impl.resolve.scopes.AbstractScopeAdapter
import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope

// selector picks which of the merged lambdas this instance stands for
class ViewModelOwnerSupplier(val selector:Int,val function: () -> Any?): () -> Any? {
    override fun invoke():Any? {
        var rv:Any?
        when(selector) {
            // These casts are nullable, so a null result passes through. A non-null result of
            // another type throws ClassCastException.
            0 -> rv = function() as ViewModelStoreOwner?
            1 -> rv = function() as ViewModelStoreOwner?
            2 -> rv = function() as ViewModelStoreOwner?
            3 -> rv = function() as ViewModelStoreOwner?
            4 -> rv = function() as ViewModelStoreOwner?
            5 -> rv = function() as ViewModelStoreOwner?
            6 -> rv = function() as ViewModelStoreOwner?
            7 -> rv = function() as ViewModelStoreOwner?
            8 -> rv = function() as ViewModelStoreOwner?
            9 -> rv = function() as ViewModelStoreOwner?
            10 -> rv = function() as ViewModelStoreOwner?
            11 -> rv = function() as ViewModelStoreOwner?
            12 -> rv = function() as ViewModelStoreOwner?
            13 -> rv = function() as ViewModelStoreOwner?
            14 -> rv = function() as ViewModelStoreOwner?
            15 -> rv = function() as ViewModelStoreOwner?
            16 -> rv = function() as ViewModelStoreOwner?
            17 -> rv = function() as ViewModelStoreOwner?
            18 -> rv = function() as ViewModelStoreOwner?
            19 -> {
                // A null result is allowed here. Only a scope adapter is replaced by its actual
                // scope; anything else is returned as it is.
                val owner = function() as MemberScope?
                rv = if (owner is AbstractScopeAdapter) {
                    owner.getActualScope()
                } else {
                    owner
                }
            }
            else -> rv = (function() as Iterable<*>).toHashSet()
        }
        // In the default branch the cast is non-null, so a null result fails it. For a list [a, b,
        // a], the set holds a and b, with no order guaranteed.
        return rv
    }
}
