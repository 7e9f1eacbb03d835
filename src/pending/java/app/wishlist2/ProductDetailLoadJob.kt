package app.wishlist2

import android.widget.Toast
import com.calvano.digital.library.mobile.android.catalog2.wishlist.WishListFragment
import com.calvano.digital.library.mobile.android.entity.model.ProductDetail
import com.calvano.digital.library.mobile.android.gui.common.ToastHelper
import com.bravato.BorrowBoxLibrary.R
import app.catalog2.ProductDetailViewModel2
import app.wishlist4.WishlistProductTupleEntryEntity
import app.beltetro.shareRecommendation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun WishListFragment.productDetailLoadJob(data: WishlistProductTupleEntryEntity) {
      try {
        val productId = data.productId
        // A failed cast throws inside the try, so it also ends in the toast.
        val viewModel = filterViewModel.value as ProductDetailViewModel2
        val product: ProductDetail = viewModel.downloadRepository.fetchProductDetail(productId)
        // Taken before switching dispatcher, so the share uses this fragment's context.
        val context = requireContext()
        // Sharing touches the UI, so it runs on the main thread.
        withContext(Dispatchers.Main) {
          product.shareRecommendation(context)
        }
      } catch (e: Throwable) {
        ToastHelper.showToast(requireContext(), Toast.LENGTH_SHORT, getText(R.string.cannot_share_at_the_moment))
      }
    }
