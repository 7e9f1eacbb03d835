/*
 * Opens the audio player for one loan: it loads the product's details through the fragment's
 * repository, converts them to player details and starts AudioPlayerActivity. A shared-element
 * scene transition on the cover is prepared when a window, a Marshmallow-or-later device and the
 * cover view are all present. If either the details or their conversion is null, nothing starts
 * and a message is reported instead.
 */
package app.catalog.ui

import app.loans3.ProductLoanTuple
import android.app.Activity
import android.view.View
import androidx.core.app.ActivityOptionsCompat
import com.calvano.digital.library.mobile.android.catalog2.myloans.MyLoansFragment
import com.calvano.digital.library.mobile.android.gui.common.coverView.CoverView
import com.calvano.digital.library.mobile.android.player.AudioPlayerActivity
import com.bravato.BorrowBoxLibrary.R
import app.analytics.CompatFlags
import app.log.AppLog

internal class AudioPlayerOpener(
        private val fragment: MyLoansFragment,
        private val loanItem: ProductLoanTuple,
        private val view: View?
) {
    suspend operator fun invoke() {
        // Set only inside both lets, so it stays false when loadProductDetails or
        // toAudioPlayerDetail returns null, which triggers the report at the end.
        var loaded = false
        fragment.subscriptionViewModel.myLoansRepository.loadProductDetails(loanItem.product.id)?.let { detail ->
            detail.toAudioPlayerDetail()?.let { audioPlayerDetail ->
                loaded = true
                var transition: String? = null
                var options: ActivityOptionsCompat? = null
                val coverView = view?.findViewById<CoverView>(R.id.productListItemView_cover)
                val activity: Activity? = fragment.activity
                if (activity?.window != null && CompatFlags.isAtLeastMarshmallow &&
                        coverView != null) {
                    AppLog.logDebugWithTag("MLF", "Begin scene transition")
                    // The product id serves as both the view's transition name and the transition
                    // key, so both sides match.
                    coverView.transitionName = loanItem.product.id
                    transition = loanItem.product.id
                    options = ActivityOptionsCompat.makeSceneTransitionAnimation(fragment.requireActivity(),
                            coverView, transition)
                }
                val audioPlayerIntent = AudioPlayerActivity.instantiate(fragment.requireContext(), loanItem.loanInfo.id, loanItem.product, audioPlayerDetail)
                // The animation bundle is used only once the cover thumbnail has loaded; otherwise
                // the activity starts without a transition.
                if (options != null && coverView?.thumbnailLoaded == true) {
                    fragment.startActivity(audioPlayerIntent, options.toBundle())
                } else {
                    fragment.startActivity(audioPlayerIntent)
                }
            }
        }
        if (!loaded) AppLog.reportMessage("Can not open AudioPlayerActivity for ${loanItem.product.id}, because ProductDetail is not available.")
    }
}
