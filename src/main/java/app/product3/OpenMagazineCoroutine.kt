/*
 * Opens the magazines screen for a product's root product from the view's context.
 */
package app.product3

import android.content.Intent
import android.view.View
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import io.sentry.hints.i_2

internal suspend fun openMagazine(view: View, product: ProductShort_OLD) {
    // rootProductId must be non-null, or the !! throws.
    val i = i_2.myMagazinesIntent(
        view.context, product.rootProductId!!, product.title, true
    )
    i.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
    view.context.startActivity(i)
}
