package com.calvano.digital.library.mobile.android.catalog2.details

import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.lifecycleScope
import app.enums.ProductListActivityJob
import java.io.Serializable
import com.bravato.BorrowBoxLibrary.R
import com.calvano.digital.library.mobile.android.guinew.productlist.ProductListFragment
import kotlinx.coroutines.launch

/**
 * A full list of titles: a category, a "see more" row, back issues or the titles of an author.
 * The list is described by the configuration in the "ARG_CONFIGURATION" extra (a
 * ProductListConfiguration, or a BrowseProductConfiguration for a category) and shown by a
 * ProductListFragment.
 */
open class ProductListActivity : Hilt_ProductListActivity() {

    private var fragment: ProductListFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_product_list)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        val configuration = readConfiguration()
        if (configuration == null) {
            finish()
            return
        }

        val existing = supportFragmentManager.findFragmentById(R.id.fragment_container) as ProductListFragment?
        fragment = existing ?: ProductListFragment().also {
            it.configuration = configuration
            supportFragmentManager.beginTransaction().replace(R.id.fragment_container, it).commit()
        }
    }

    /** Set once the list has left the screen. */
    private var stopped = false

    override fun onStop() {
        super.onStop()
        stopped = true
    }

    /** Coming back to the list reloads it, so titles borrowed or returned meanwhile show so. */
    override fun onStart() {
        super.onStart()
        if (stopped) {
            lifecycleScope.launch { ProductListActivityJob(this@ProductListActivity).run() }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /** The list to show, from the "ARG_CONFIGURATION" extra. */
    protected open fun readConfiguration(): Serializable? =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra(ARG_CONFIGURATION, Serializable::class.java)
        } else {
            intent.getSerializableExtra(ARG_CONFIGURATION)
        }

    fun loadProducts() {
        fragment?.loadProducts()
    }

    companion object {
        const val ARG_CONFIGURATION = "ARG_CONFIGURATION"
    }
}
