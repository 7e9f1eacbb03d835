/*
 * Supplies the ViewModel store of a lazily resolved owner, resolving that owner on the first call.
 */
package app.catalog

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class LazyViewModelStoreSupplier(val lazy:Lazy<ViewModelStoreOwner>,val selector:Int): () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return lazy.value.viewModelStore
    }
}
