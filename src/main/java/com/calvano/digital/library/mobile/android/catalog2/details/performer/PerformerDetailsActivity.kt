/*
 * Drives the performer page: onCreate inflates the layout, wires observers and the retry action,
 * and starts the first load in lifecycleScope. loadPerformer reads the performer from the intent,
 * stores the parameters in the PerformerViewModel, asks the list view model for that performer's
 * rows and then fetches the details. Results come back through the observers registered in
 * onCreate. Availability events arrive over EventBus only between onStart and onStop, and each one
 * starts a request task.
 */
package com.calvano.digital.library.mobile.android.catalog2.details.performer

import android.os.Bundle
import android.view.MenuItem
import androidx.activity.viewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.lifecycleScope
import app.catalog2.PerformerDetailsParams
import app.catalog2.PerformerFetchLambda
import app.catalog2.PerformerViewModel
import app.catalog2.ProductDetailViewModel
import app.performer.listeners.PerformerDetailsObserver
import app.performer.listeners.PerformerLayoutListener
import app.performer.listeners.PerformerLoadTask
import app.performer.listeners.PerformerReloadTask
import app.performer.listeners.PerformerRequestTask
import app.catalog.AvailabilityChangedEvent
import com.bravato.BorrowBoxLibrary.databinding.ProductListBinding
import com.calvano.digital.library.mobile.android.entity.model.PerformerType
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * An author's or narrator's page: name, picture, biography, website and the "more from" rows of
 * their titles. The performer comes in the "performerId" (int) and "performerType" extras.
 */
class PerformerDetailsActivity : Hilt_PerformerDetailsActivity() {

    lateinit var binding: ProductListBinding

    /**
     * These view model lazies are created on first access to value and are kept for this activity.
     */
    val performerViewModelLazy = viewModels<PerformerViewModel>()
    val productDetailViewModelLazy = viewModels<ProductDetailViewModel>()
    /**
     * A different class from app.catalog2.PerformerViewModel despite the same simple name; it
     * holds the list items and status.
     */
    private val listViewModelLazy = viewModels<app.enums.PerformerViewModel>()

    /** Children of the secondary flipper. */
    @JvmField
    val contentPage = 1

    @JvmField
    val errorPage = 2

    fun listViewModel(): app.enums.PerformerViewModel = listViewModelLazy.value

    /**
     * The observers are registered before the load is launched, so the first results always have a
     * listener.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ProductListBinding.inflatePerformerDetails(layoutInflater)
        setContentView(binding.rootView)
        // The toolbar field is cast here to the AppCompat Toolbar.
        setSupportActionBar(binding.toolbar as androidx.appcompat.widget.Toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // A layout listener on the root is added before the content is loaded.
        binding.rootView.viewTreeObserver.addOnGlobalLayoutListener(PerformerLayoutListener(this, 0))

        (performerViewModelLazy.value.performerLiveData.value as LiveData<*>)
            .observe(this, PerformerDetailsObserver(this, 0))
        listViewModel().itemsLiveData.observe(this, PerformerDetailsObserver(this, 1))
        // A row's "see more" (MoreFromLoanClickListener) opens the full list of that format.
        listViewModel().statusLiveData.observe(this, PerformerDetailsObserver(this, 3))

        (binding.includedBinding as com.bravato.BorrowBoxLibrary.databinding.RetryPageBinding).mainView
            .setOnClickListener { lifecycleScope.launch { PerformerReloadTask(this@PerformerDetailsActivity)() } }
        // The first load; the retry click above runs PerformerReloadTask instead.
        lifecycleScope.launch { PerformerLoadTask(this@PerformerDetailsActivity)() }
    }

    override fun onStart() {
        super.onStart()
        // Registered each time the activity starts, and paired with the unregister in onStop.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        // Unregistered before super.onStop, so no event is delivered once the activity has
        // stopped.
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    /** A title's availability changed elsewhere (borrowed, returned): update it here too. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAvailabilityChanged(event: AvailabilityChangedEvent) {
        // The event is handed to the task, which runs in lifecycleScope on the main thread, where
        // the subscription delivers.
        lifecycleScope.launch { PerformerRequestTask(this@PerformerDetailsActivity, event)() }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /** Loads the performer named by the intent and the rows of their titles. */
    suspend fun loadPerformer() {
        // -1 is the default when the extra is absent, so an ID of -1 is treated the same as no ID.
        val performerId = intent.getIntExtra("performerId", -1)
        // A value that is not a PerformerType makes this cast throw; a missing extra gives null.
        val performerType = intent.getSerializableExtra("performerType") as PerformerType?
        if (performerId == -1 || performerType == null) {
            finish()
            return
        }
        // The parameters are stored on the view model before the fetch runs.
        val params = PerformerDetailsParams(performerId, performerType)
        val viewModel = performerViewModelLazy.value
        viewModel.params = params
        // The rows of the performer's titles are requested by ID, separately from the details
        // fetch.
        listViewModel().loadQuery(performerId, false)
        PerformerFetchLambda(viewModel, params)()
    }
}
