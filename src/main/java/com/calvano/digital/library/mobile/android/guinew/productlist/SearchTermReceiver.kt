/*
 * Handles a search-term broadcast for a ProductListFragment in suspend code. It writes the
 * broadcast's query and available-only flag into the fragment's BrowseProductConfiguration, resets
 * the fragment to a fresh loading state, rebuilds its presenter through setupListMode and requests
 * a reload. The fragment registers it only in search mode, between onResume and onPause.
 */
package com.calvano.digital.library.mobile.android.guinew.productlist

import android.content.Context
import android.content.Intent
import android.os.Build
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.calvano.digital.library.mobile.android.entity.model.SearchResultPage
import com.calvano.digital.library.mobile.android.new_package_structure.shared.receivers.SuspendedBroadcastReceiver
import app.productlist.PageState
import app.productlist.BrowseProductConfiguration

class SearchTermReceiver(val productListFragment: ProductListFragment) :
    SuspendedBroadcastReceiver() {
    override suspend fun handleReceive(context: Context, intent: Intent) {
        var productListFragment = productListFragment;

        if (productListFragment.searchMode) {
            val currentText = productListFragment.searchBinding?.emptyPageNoButton?.textView?.text
            // The empty-page text is set only when still blank, so later broadcasts keep whatever
            // text is there.
            if (currentText.isNullOrEmpty()) {
                productListFragment.searchBinding?.emptyPageNoButton?.textView?.setText(2132083561)
            }
        }
        // The configuration is hard-cast below, so it must be a BrowseProductConfiguration or this
        // throws ClassCastException.
        val query: String = SearchResultPage.getBroadcastQuery(intent)
        val availableOnly: Boolean = intent.getBooleanExtra("CONTENT_FILTER_AVAILABLE_ONLY", false)
        val selleVex: ProductShort_OLD.SelleVex?
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Android 13 (TIRAMISU) and later use the typed getSerializableExtra overload; older
            // versions use the untyped one with a cast.
            selleVex = intent.getSerializableExtra("SELECTED_LOAN_FORMAT", ProductShort_OLD.SelleVex::class.java)
        } else {
            selleVex = intent.getSerializableExtra("SELECTED_LOAN_FORMAT") as ProductShort_OLD.SelleVex?
        }

        (productListFragment.configuration as BrowseProductConfiguration).keyword = query
        (productListFragment.configuration as BrowseProductConfiguration).availableOnly =
            availableOnly
        // The order matters: the configuration is updated first, so the presenter rebuilt by
        // setupListMode sees the new keyword, and old rows are cleared before the reload.
        productListFragment.accessibilityAnnounced = false
        productListFragment.showPage(PageState.LoadingPage)
        productListFragment.setupListMode()
        productListFragment.recyclerView?.clearItems()
        if (productListFragment.searchMode) {
            productListFragment.presenter?.let { p ->
                p.onRefreshRequested(
                    true, (productListFragment.configuration as BrowseProductConfiguration).selleVex == selleVex
                )
            }
        } else {
            productListFragment.presenter?.let { p -> p.onRefreshRequested(true, false) }
        }
    }
}
