/*
 * Flips AuthInterceptor's static debugMode flag and shows a delayed toast labelled "Invalid
 * requests (no sso)"; calling it twice restores the starting value.
 */
package app.wishlist2

import com.calvano.digital.library.mobile.android.catalog2.wishlist.MyContentFragment
import com.calvano.digital.library.mobile.android.gui.common.ToastHelper
import com.calvano.digital.library.mobile.android.the_kraken.tacles.webtacle.AuthInterceptor

internal suspend fun MyContentFragment.ssoInvalidRequestsNotifier() {
      AuthInterceptor.debugMode = !AuthInterceptor.debugMode
      ToastHelper.showDelayedToast(
        requireContext(),
        "Invalid requests (no sso): " + AuthInterceptor.debugMode
      )
    }
