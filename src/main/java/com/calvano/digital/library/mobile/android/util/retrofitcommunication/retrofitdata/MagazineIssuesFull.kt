/*
 * Wraps a nullable list of product details; Java serialization succeeds only if those elements are
 * serializable too.
 */
package com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata

import com.calvano.digital.library.mobile.android.entity.model.ProductDetail
import java.io.Serializable

data class MagazineIssuesFull(
    val issues: List<ProductDetail>?,
) : Serializable
