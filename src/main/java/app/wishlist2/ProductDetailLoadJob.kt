/*
 * Loads the full product detail for a wish list entry and opens the share-recommendation flow with
 * it, or shows a short "cannot share" toast if anything fails.
 */
package app.wishlist2

import android.widget.Toast
import com.calvano.digital.library.mobile.android.catalog2.wishlist.WishListFragment
import com.calvano.digital.library.mobile.android.entity.model.ProductDetail
import com.calvano.digital.library.mobile.android.gui.common.ToastHelper
import com.bravato.BorrowBoxLibrary.R
import app.catalog2.ProductDetailViewModel2
import app.wishlist4.WishlistProductTupleEntryEntity
import app.beltetro.ShareRecommendation
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun WishListFragment.productDetailLoadJob(data: WishlistProductTupleEntryEntity) {
      try {
        val productId = data.productId
        // The cast throws if filterViewModel is another type; the Throwable catch below turns that
        // into the toast.
        val viewModel = filterViewModel as ProductDetailViewModel2
        val product: ProductDetail = viewModel.downloadRepository.loadProductDetail(productId)
        val context = requireContext()
        // Only the share step is moved to the main thread; loading runs on the caller's
        // dispatcher.
        withContext(Dispatchers.Main) {
          ShareRecommendation(context, product)()
        }
      } catch (e: CancellationException) {
        throw e
      } catch (e: Throwable) {
        ToastHelper.showToast(requireContext(), Toast.LENGTH_SHORT, getText(R.string.cannot_share_at_the_moment))
      }
    }
