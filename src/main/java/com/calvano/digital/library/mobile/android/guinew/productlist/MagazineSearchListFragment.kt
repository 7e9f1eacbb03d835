/*
 * Configures ProductListFragment for magazines: selleVex returns Magazine and getTitle returns the
 * tab label read from the string resources through AppContext.
 */
package com.calvano.digital.library.mobile.android.guinew.productlist

import app.context.AppContext
import com.bravato.BorrowBoxLibrary.R
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD

/**
 * The search results tab for magazines.
 */
class MagazineSearchListFragment : ProductListFragment() {

    override val selleVex: ProductShort_OLD.SelleVex
        get() = ProductShort_OLD.SelleVex.Magazine

    override fun getTitle(): String = AppContext.getString2(R.string.app_genericSelleVex_eMagazine)
}
