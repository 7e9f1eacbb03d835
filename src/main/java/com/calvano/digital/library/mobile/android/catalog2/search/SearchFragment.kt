/*
 * Hosts a search box over tabbed result pages in a ViewPager and sends each query to those pages
 * as a local broadcast. The fragment listens for EventBus suggestion and availability-bar events
 * only between onResume and onPause. onViewCreated builds the page adapter, which
 * SearchFragmentsLoader fills afterwards in a coroutine. It then colours the search view and
 * attaches the listeners. Typed queries pass through SearchQueryListener. The search icon and the
 * checkbox both resubmit the current query, so the pages search again with the checkbox state read
 * in searchProducts.
 */
package com.calvano.digital.library.mobile.android.catalog2.search

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.allViews
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.calvano.digital.library.mobile.android.gui.common.base.BaseViewBindingFragment
import com.bravato.BorrowBoxLibrary.R
import com.bravato.BorrowBoxLibrary.databinding.FragmentSearchBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.productlist.ShowAvailabilityBarMessage
import app.ui.listeners.FragmentListAdapter
import app.ui.listeners.SearchFragmentsLoader
import app.ui.listeners.SearchQueryListener
import app.ui.listeners.SuggestionItem
import app.startup2.ConnectivityChecker
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.calvano.digital.library.mobile.android.entity.model.SearchResultPage

class SearchFragment : BaseViewBindingFragment<FragmentSearchBinding>(FragmentSearchBinding::inflate) {

    val mainHandler = Handler(Looper.getMainLooper())
    var pendingAction: Runnable? = null

    var searchIcon: ImageView? = null

    var localBroadcastManager: LocalBroadcastManager? = null

    /**
     * Matches three letters, an underscore and six or seven digits, for example "ABC_123456", but
     * not "AB_123456".
     */
    private val pinRegex = Regex("^[A-Za-z]{3}_\\d{6,7}$")

    override fun onPause() {
        super.onPause()
        activity?.currentFocus?.clearFocus()
        // The isRegistered checks avoid registering twice, which EventBus rejects with an
        // exception, and avoid unregistering when not registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onResume() {
        super.onResume()
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShowAvailabilityMessage(message: ShowAvailabilityBarMessage) {
        // After the view is destroyed, binding is null and the event is ignored.
        binding?.availabilityBar?.visibility = if (message.showIt) View.VISIBLE else View.GONE
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNewSuggestMessage(message: SuggestionItem) {
        // Passing false fills in the suggestion text without submitting a search.
        binding?.searchView?.setQuery(message.text, false)
    }

    /**
     * Sends the typed query to the result pages, with the availability filter and the page's format.
     */
    fun searchProducts(query: String, selleVex: ProductShort_OLD.SelleVex?) {
        // Nothing is sent until onViewCreated has set localBroadcastManager. A missing checkbox
        // counts as unchecked.
        localBroadcastManager?.sendBroadcast(
            SearchResultPage.createBroadcastIntent(query, binding?.checkBox?.isChecked ?: false, selleVex)
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Hides the soft keyboard whenever the search view loses focus.
        binding?.searchView?.onFocusChangeListener = View.OnFocusChangeListener { focusedView, hasFocus ->
            if (!hasFocus) {
                (focusedView.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
                    ?.hideSoftInputFromWindow(focusedView.windowToken, 0)
            }
        }
        searchIcon = binding?.searchView?.findViewById(com.pspdfkit.R.id.search_mag_icon)
        searchIcon?.run {
            setOnClickListener {
                // Setting the unchanged query with submit true makes the query listener run the
                // search again.
                binding?.searchView?.let { searchView -> searchView.setQuery(searchView.query, true) }
            }
        }

        binding?.viewPager?.run {
            // Keeps two pages on each side of the current one alive.
            offscreenPageLimit = 2

            val fragmentListAdapter = FragmentListAdapter(childFragmentManager)
            fragmentListAdapter.primaryCallback = {
                binding?.tabLayout?.refreshTabColors()
            }
            // Refreshes the adapter only while the fragment is attached.
            fragmentListAdapter.secondaryCallback = {
                if (this@SearchFragment.isAdded) {
                    adapter?.notifyDataSetChanged()
                }
            }
            fragmentListAdapter.fragments = ArrayList<Any>()
            // Dispatchers.Main posts the coroutine, so loading starts after this method has
            // assigned the adapter below.
            CoroutineScope(Dispatchers.Main).launch {
                SearchFragmentsLoader(fragmentListAdapter).load()
            }
            adapter = fragmentListAdapter

            binding?.tabLayout?.refreshTabColors()
            // With autoRefresh true, the tabs are rebuilt when the adapter's data changes.
            binding?.tabLayout?.setupWithViewPager(this, true)
        }

        context?.let {
            localBroadcastManager = LocalBroadcastManager.getInstance(it)
        }

        context?.apply {
            // allViews covers the search view and all its descendants, so every TextView inside it
            // is recoloured.
            binding?.searchView?.allViews?.forEach { view ->
                if (view is TextView) {
                    view.setTextColor(ConnectivityChecker.resolveColor(this, R.attr.app_text_default))
                    view.setHintTextColor(ConnectivityChecker.resolveColor(this, R.attr.app_text_lighter))
                }
            }

            searchIcon?.setColorFilter(ConnectivityChecker.resolveColor(this, R.attr.app_navigation_foreground))
            searchIcon?.contentDescription = getString(R.string.content_description_search_button)
        }

        binding?.searchView?.setOnQueryTextListener(SearchQueryListener(this))

        // Any change to the availability checkbox resubmits the current query so the pages apply
        // the new filter.
        binding?.checkBox?.setOnCheckedChangeListener { _, _ ->
            binding?.searchView?.let { searchView -> searchView.setQuery(searchView.query, true) }
        }
    }

}
