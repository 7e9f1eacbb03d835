/*
 * Supplies CreationExtras for a ViewModel lookup by resolving the lazy ViewModelStoreOwner on each
 * call and returning its default extras, or CreationExtras.Empty when it has no default factory.
 */
package app.productlist

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.jvm.functions.Function0

class FragmentViewModelOwnerLambda(private val lazyOwner: Lazy<ViewModelStoreOwner>) : Function0<CreationExtras> {

  override fun invoke(): CreationExtras {
    val owner = lazyOwner.value
    return if (owner is HasDefaultViewModelProviderFactory) {
      owner.defaultViewModelCreationExtras
    } else {
      CreationExtras.Empty
    }
  }
}
