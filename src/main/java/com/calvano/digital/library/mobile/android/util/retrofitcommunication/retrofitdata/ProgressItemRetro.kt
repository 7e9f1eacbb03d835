/*
 * Carries one position record for a product id: a timestamp, a major and minor position, and an
 * optional separate reflow position.
 */
package com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata

import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD

data class ProgressItemRetro(
        var productId: String,
        val selleVex: ProductShort_OLD.SelleVex?,
        var timestamp: Long,
        var majorPosition: String?,
        var minorPosition: Double,
        var reflowPosition: ReflowPosition?
)
