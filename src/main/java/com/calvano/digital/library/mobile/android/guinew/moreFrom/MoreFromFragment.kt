/*
 * Shows the other titles of a product's authors for the ProductShort_OLD passed in the fragment
 * arguments. onViewCreated reads that product, shows the loading page and creates a
 * MoreFromFragmentController, which reports back through showItems and showState. The controller
 * lives from onViewCreated to onDestroyView, where it is stopped and dropped. Between onStart and
 * onStop the fragment is registered on EventBus, and each availability event runs a
 * MoreFromActionJob on the main thread.
 */
package com.calvano.digital.library.mobile.android.guinew.moreFrom

import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.ViewModelStoreOwner
import app.catalog.AvailabilityChangedEvent
import app.catalog2.ProductDetailViewModel
import app.di.GuiDataPage
import app.morefrom.ui.MoreFromActionJob
import app.morefrom.ui.MoreFromFragmentController
import app.morefrom.ui.MoreFromListener
import app.morefrom.ui.PageState
import app.morefrom.ui.ViewModelExtrasLambda
import app.morefrom.ui.ViewModelFactoryLambda
import com.bravato.BorrowBoxLibrary.databinding.FragmentMoreFromBinding
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The "more from" rows of a title (other titles of its authors), shown on the audio player's
 * content tab. The title comes in the PRODUCT_SHORT argument.
 */
class MoreFromFragment : Hilt_MoreFromFragment<FragmentMoreFromBinding>(), MoreFromListener {

    /**
     * Lazy because requireActivity throws before the fragment is attached, and property
     * initializers run at construction.
     */
    private val ownerLazy: Lazy<ViewModelStoreOwner> = lazy { requireActivity() }

    /** Shared with the host activity, so availability changes reach the same product. */
    val productDetailViewModel = createViewModelLazy(
        ProductDetailViewModel::class,
        { ownerLazy.value.viewModelStore },
        { ViewModelExtrasLambda(ownerLazy)() },
        { ViewModelFactoryLambda(this, ownerLazy)() },
    )

    /**
     * Null until onViewCreated, and it stays null when the product argument is missing.
     */
    private var controller: MoreFromFragmentController? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val arguments = requireArguments()
        // From API 33 the typed getParcelable is used; older releases only have the untyped,
        // deprecated one.
        val product = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments.getParcelable(ARG_PRODUCT_SHORT, ProductShort_OLD::class.java)
        } else {
            @Suppress("DEPRECATION")
            arguments.getParcelable(ARG_PRODUCT_SHORT)
        } ?: return
        // Tied to the view's lifecycle, not the fragment's, so the list stops with the view.
        binding?.moreFromContentList?.setLifecycleOwner(viewLifecycleOwner)
        // The loading page comes first, so the controller's later showItems or showState replaces
        // it.
        showState(PageState.LoadingPage)
        controller = MoreFromFragmentController(this, product, requireActivity(), android.support.wearable.view.j_2())
    }

    override fun onStart() {
        super.onStart()
        // Registered only while started, so events arriving while stopped are not delivered here.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    override fun onDestroyView() {
        // Stopped before being cleared, so it has no view left to call back into.
        controller?.stop()
        controller = null
        super.onDestroyView()
    }

    /** A title's availability changed elsewhere (borrowed, returned): update it here too. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAvailabilityChanged(event: AvailabilityChangedEvent) {
        MoreFromActionJob(this, event)()
    }

    /**
     * Clearing first means a repeated call replaces the pages instead of appending to them.
     */
    override fun showItems(pages: ArrayList<GuiDataPage>) {
        val binding = binding ?: return
        binding.moreFromContentList.clearItems()
        pages.forEach { binding.moreFromContentList.addPage(it, true) }
        showState(PageState.ContentPage)
    }

    override fun showState(state: PageState) {
        // Each PageState's index must match the order of the flipper's children in the layout.
        binding?.moreFromFragmentViewFlipper?.displayedChild = state.index
    }

    companion object {
        const val ARG_PRODUCT_SHORT = "com.calvano.digital.library.mobile.android.player.ui.PRODUCT_SHORT"
    }
}
