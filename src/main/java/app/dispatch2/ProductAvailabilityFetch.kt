package app.dispatch2

import app.access.EntitySource
import com.calvano.digital.library.mobile.android.entity.model.Availability
import com.calvano.digital.library.mobile.android.entity.model.ProductDetail

/**
 * Loads the stored detail of a single product and writes its availability back to the loan database.
 */
internal fun MyLoansRepository.fetchProductAvailability(productId: String): ProductDetail? {
  val access = getLoanDatabase()
  val productIds = arrayListOf(productId)
  // A missing product gives null, and then nothing is written to the loan database.
  val loanDetail = access.cacheManager.getEntities(ProductDetail::class.java, productIds, EntitySource.ANY).first() as ProductDetail?
  if (loanDetail != null) {
    // Only the availability nested in the product's short form is stored back. The full detail is
    // returned unchanged.
    val productDetails = listOf(loanDetail.productShort.availability)
    access.putEntities(productDetails, Availability::class.java)
  }
  return loanDetail
}
