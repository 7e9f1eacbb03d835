/*
 * Loads a product's short record and its detail into the preview view model, then publishes which
 * preview button to show. The two fetches are independent: each failure is logged and the next one
 * still runs. Nothing is published unless the short record, the detail and its availability are
 * all present and the product is not sold out; past those checks every published state is READY
 * and carries the detail's preview URL.
 */
package app.catalog2

import app.log.AppLog
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD.Format
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD.SelleVex

internal class PreviewLoadCoroutine(
    private val vm: PreviewViewModel,
    private val productId: String
) {
    suspend fun run() {
        try {
            // If a fetch throws, the assignment never happens, so the field keeps whatever value
            // it held before this run.
            vm.productShort = vm.previewRepository.fetchProductShort(productId, false)
        } catch (e: Exception) {
            AppLog.logException(e)
        }
        try {
            vm.productDetail = vm.actionUseCase.loadProductDetail(productId)
        } catch (e: Exception) {
            AppLog.logException(e)
        }

        val product = vm.productShort
        val productDetail = vm.productDetail
        val availability = product?.availability
        // Stored before the null and sold-out checks, so those early returns still leave
        // availability updated.
        vm.availability = availability
        if (product == null || productDetail == null || availability == null) {
            return
        }
        if (availability.isSoldOut) {
            return
        }
        // Only eBooks with PDF or ePub, and audiobooks with MP3, emit a preview state; other
        // combinations emit nothing.
        when (product.selleVex) {
            SelleVex.Book -> {
                if (product.format == Format.PDF) {
                    vm.getPreviewLiveData().setValue(
                        PreviewButtonState(
                            PreviewType.READER_PDF,
                            PreviewState.READY,
                            productDetail.previewUrl,
                            product,
                            null,
                            0
                        )
                    )
                } else {
                    if (product.format == Format.ePub) {
                        // Only the ePub state carries the availability; the PDF and MP3 states
                        // pass null in that position.
                        vm.getPreviewLiveData().setValue(
                            PreviewButtonState(
                                PreviewType.READER_EPUB,
                                PreviewState.READY,
                                productDetail.previewUrl,
                                product,
                                availability,
                                0
                            )
                        )
                    }
                }
            }

            SelleVex.Audiobook -> {
                if (product.format == Format.MP3) {
                    vm.getPreviewLiveData().setValue(
                        PreviewButtonState(
                            PreviewType.PLAYER,
                            PreviewState.READY,
                            productDetail.previewUrl,
                            product,
                            null,
                            0
                        )
                    )
                }
            }

            else -> {
                AppLog.logDebug(
                    "determinePreviewType - SelleVex is " + product.selleVex
                )
            }
        }
    }
}
