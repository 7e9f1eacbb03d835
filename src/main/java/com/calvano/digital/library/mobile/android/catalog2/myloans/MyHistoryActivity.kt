/*
 * showMyHistory puts a format into the intent under SelleVex.INTENT_KEY and starts the screen.
 * readConfiguration later reads it back into a MyLoansHistoryConfiguration that carries the
 * format, with its generic name as the title and availableOnly set to false.
 */
package com.calvano.digital.library.mobile.android.catalog2.myloans

import android.app.Activity
import android.content.Intent
import app.productlist.MyLoansHistoryConfiguration
import app.productlist.ProductListConfiguration
import com.calvano.digital.library.mobile.android.catalog2.details.ProductListActivity
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD

/**
 * The loan history of one format ("see all" under My Loans' history row): a product list of the
 * titles borrowed before.
 */
class MyHistoryActivity : ProductListActivity() {

    override fun readConfiguration(): ProductListConfiguration? {
        // A missing or null format extra makes the elvis return null, so no configuration is
        // built.
        val selleVex = intent.getSerializableExtra(ProductShort_OLD.SelleVex.INTENT_KEY) as ProductShort_OLD.SelleVex?
            ?: return null
        return MyLoansHistoryConfiguration().apply {
            this.selleVex = selleVex
            fragmentTitle = selleVex.genericSelleVexName()
            availableOnly = false
        }
    }

    companion object {
        fun showMyHistory(activity: Activity, selleVex: ProductShort_OLD.SelleVex) {
            val intent = Intent(activity, MyHistoryActivity::class.java)
            intent.putExtra(ProductShort_OLD.SelleVex.INTENT_KEY, selleVex)
            activity.startActivity(intent)
        }
    }
}
