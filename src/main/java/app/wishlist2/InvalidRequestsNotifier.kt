/*
 * Flips AuthInterceptor's static maintenanceMode flag and shows a delayed toast labelled "Invalid
 * requests" with the new value.
 */
package app.wishlist2

import com.calvano.digital.library.mobile.android.catalog2.wishlist.MyContentFragment
import com.calvano.digital.library.mobile.android.gui.common.ToastHelper
import com.calvano.digital.library.mobile.android.the_kraken.tacles.webtacle.AuthInterceptor

internal suspend fun MyContentFragment.invalidRequestsNotifier() {
      // The flag lives on AuthInterceptor itself, not on this fragment, so the new value is seen
      // outside this screen.
      AuthInterceptor.maintenanceMode = !AuthInterceptor.maintenanceMode
      ToastHelper.showDelayedToast(
        requireContext(),
        "Invalid requests: " + AuthInterceptor.maintenanceMode
      )
    }
