/*
 * Hosts the main screen: a bottom navigation bar, one fragment container, a connectivity bar and
 * an availability filter row. Screens enter through showFragment, which empties the back stack
 * before adding the new fragment, and leave through onBackNavigation, which either reveals the
 * fragment underneath, returns to the loans screen or closes the task. onResume registers the
 * back-stack listener, the connectivity receiver and the EventBus subscriber, and onPause removes
 * them again, so EventBus-delivered events such as AvailabilityFilterShouldShow reach it only
 * while resumed. Launch-intent extras pick a tab by setting the bottom navigation and posting
 * SwitchFragmentMessage.
 */
package com.calvano.digital.library.mobile.android.gui

import app.account.AppInfoRepository
import app.account.LibraryInfoRepository
import app.access.StorageDirs
import app.analytics.CompatFlags
import app.analytics.ConnectionEvent
import app.analytics.NetworkStatus
import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Build
import android.os.Build.VERSION.SDK_INT
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.banner.BannerLoader
import app.banner.BrowseSource
import com.calvano.digital.library.mobile.android.BaseApplication
import com.calvano.digital.library.mobile.android.catalog2.wishlist.MyContentFragment
import com.calvano.digital.library.mobile.android.catalog2.wishlist.util.LockableViewPager
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.calvano.digital.library.mobile.android.gui.common.AvailabilityFilterShouldShow
import com.calvano.digital.library.mobile.android.gui.common.RefreshMode
import com.calvano.digital.library.mobile.android.gui.common.Refreshable
import com.calvano.digital.library.mobile.android.gui.common.base.BaseViewBindingFragment
import com.calvano.digital.library.mobile.android.gui.reader.MediaChangedBroadcastReceiver
import com.calvano.digital.library.mobile.android.receivers.ConnectionChangedReceiver
import com.calvano.digital.library.mobile.android.the_kraken.sync.MagazinePagesSync
import com.calvano.digital.library.mobile.android.the_kraken.sync.ProgressSync
import com.bravato.BorrowBoxLibrary.R
import com.bravato.BorrowBoxLibrary.databinding.MainActivityBinding
import com.google.android.gms.dynamite.g_2
import com.google.android.material.transition.platform.MaterialContainerTransformSharedElementCallback
import com.google.firebase.heartbeatinfo.e_2
import app.borrow.coroutines.HomeTab
import app.borrow.coroutines.loadAccountState
import app.borrow.coroutines.loadWishlist
import app.borrow.coroutines.observeLibraryInfo
import app.borrow.coroutines.openProductFromLink
import app.borrow.coroutines.runOnBackgroundScheduler
import app.borrow.coroutines.ShowRetryDialogCoroutine
import app.borrow.coroutines.SwitchCheckListener
import app.borrow.coroutines.TabSelection
import dagger.hilt.android.AndroidEntryPoint
import app.dialog.StyledAlertDialogBuilder
import sysavik.CalvanoDatabaseProvider
import app.format.ActionCallbacks
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import app.storage3.AppRatingRepository
import app.loans.CreditsChangedEvent
import app.log.AppLog
import app.loan.model2.ProductKey
import app.network2.NetworkMonitor
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.flow.ProgressRepositoryImpl
import com.calvano.digital.library.mobile.android.gui.common.ConnectivityBar
import app.flow.ProgressStore
import app.sync3.LoanApi
import app.wishlist2.SwitchFragmentMessage

@AndroidEntryPoint
class BorrowBoxMainActivity : Hilt_BorrowBoxMainActivity(), Refreshable, FragmentManager.OnBackStackChangedListener,
    ActionCallbacks {

    /**
     * Taken from the injected progress repository in onCreate and attached to the process
     * lifecycle; onDestroy detaches it.
     */
    lateinit var progressObserver: ProgressSync
    /**
     * Only detached in onDestroy, where an isInitialized check guards the case where it was never
     * set.
     */
    lateinit var magazinePagesSyncObserver: MagazinePagesSync
    lateinit var binding: MainActivityBinding
    @Inject lateinit var catalogController: BrowseSource
    @Inject lateinit var loanApi: LoanApi
    @Inject lateinit var appRatingRepository: AppRatingRepository
    @Inject lateinit var appInfoRepository: AppInfoRepository
    @Inject lateinit var libraryInfoRepository: LibraryInfoRepository
    @Inject lateinit var progressRepository: ProgressStore

    /**
     * These three dialogs are all dismissed in onPause so none stays attached to a paused window.
     */
    var firstDialog: AlertDialog? = null
    @JvmField var secondDialog: AlertDialog? = null
    @JvmField var thirdDialog: AlertDialog? = null
    /**
     * Created at most once, on the first onResume where it is still null, and unregistered in
     * onDestroy.
     */
    private var mediaChangedReceiver: MediaChangedBroadcastReceiver? = null

    val items: ArrayList<Any> = ArrayList()
    /** The bottom-navigation tabs, in menu order (setupBottomNavigation). */
    val tabs: ArrayList<TabSelection> = ArrayList()
    /**
     * Read by onBackNavigation: with EBOOK, EPRESS, EAUDIOBOOK or SEARCH, back returns to the
     * loans screen; any other value finishes the task.
     */
    var currentSection = HomeTab.MYLOANS
    val itemsState = MutableStateFlow(emptyList<Any>())

    /** The catalogue's per-format map (loan credits per format), set by the catalogue fragment. */
    val coroutineScope = MutableStateFlow<Map<*, *>>(emptyMap<Any?, Any?>())

    /**
     * Every connection event reloads the wishlist, while the connectivity bar is updated only when
     * a status comes with the event.
     */
    private val connectionChangedReceiver = object : ConnectionChangedReceiver() {
        override fun onEvent(status: NetworkStatus?, event: ConnectionEvent) {
            status?.let { (binding.connectivityBar.getRoot() as ConnectivityBar).updateVisibility(it) }
            lifecycleScope.launch {
                this@BorrowBoxMainActivity.loadWishlist(this@BorrowBoxMainActivity)
            }
        }
    }


    /**
     * Pops each back-stack entry synchronously before committing, so afterwards the new fragment's
     * transaction is the stack's only entry; commitAllowingStateLoss lets this run even after the
     * state has been saved.
     */
    fun showFragment(destination: Fragment) {
        val transaction = supportFragmentManager.beginTransaction()
        val count: Int = this.supportFragmentManager.backStackEntryCount
        for (i in 0 until count) {
            this.supportFragmentManager.popBackStackImmediate()
        }

        transaction
            .replace(R.id.frameContainer, destination)
            .addToBackStack(null)
        transaction.commitAllowingStateLoss()

        // Rechecks connectivity so the newly shown screen starts from the current network state.
        NetworkMonitor.refreshConnectivity()

        // MyContentFragment is never reported to the screen tracker from here; every other
        // destination is reported by its simple class name.
        if (destination !is MyContentFragment) {
            BaseApplication.screenTracker().trackScreen(destination.javaClass.simpleName)
        }
    }


    /**
     * Builds a one-button dialog whose neutral button has an empty handler, so pressing it only
     * closes the dialog.
     */
    fun showMessageDialog(messageId: Int, titleId: Int) {
        val alertDialogBuilder = StyledAlertDialogBuilder(this)
        alertDialogBuilder.setMessage(messageId)
            .setTitle(titleId)
            .setNeutralButton(R.string.alert_message_dialog_ok_button) { _, _ -> }

        val myAlertDialog = alertDialogBuilder.create()
        myAlertDialog.show()
    }


    /**
     * Shows the info rows for each format the product offers and posts one CreditsChangedEvent per
     * offered format that has an entry in creditMap. Example: formats {Audiobook} with creditMap
     * {Audiobook=3, Book=2} shows the audiobook rows and posts only (3, Audiobook). A null product
     * hides every row and posts nothing.
     */
    fun updateLoanFormats(product: ProductKey?, creditMap: Map<ProductShort_OLD.SelleVex, Int>) {
        binding.myloansInfoAvailable.binding.apply {
            authorText.visibility = if (product != null && product.formats.contains(ProductShort_OLD.SelleVex.Audiobook)) View.VISIBLE else View.GONE
            rootLayout.visibility = if (product != null && product.formats.contains(ProductShort_OLD.SelleVex.Audiobook)) View.VISIBLE else View.GONE
            txtHolder.visibility = if (product != null && product.isMagazine) View.VISIBLE else View.GONE
            titleText.visibility = if (product != null && product.isMagazine) View.VISIBLE else View.GONE
            loanStatusView.visibility = if (product != null && product.formats.contains(ProductShort_OLD.SelleVex.Book)) View.VISIBLE else View.GONE
        }
        binding.myloansInfoAvailable.binding.loanStatusView.visibility = if (product != null && product.formats.contains(ProductShort_OLD.SelleVex.Book)) View.VISIBLE else View.GONE
        // The credit lookup must be non-null before the !! below, so a format missing from the map
        // posts no event.
        if (product?.formats?.contains(ProductShort_OLD.SelleVex.Audiobook) == true && creditMap[ProductShort_OLD.SelleVex.Audiobook] != null) {
            EventBus.getDefault().post(
                CreditsChangedEvent(creditMap[ProductShort_OLD.SelleVex.Audiobook]!!, ProductShort_OLD.SelleVex.Audiobook)
            )
        }
        if (product?.formats?.contains(ProductShort_OLD.SelleVex.Book) == true && creditMap[ProductShort_OLD.SelleVex.Book] != null) {
            EventBus.getDefault().post(
                CreditsChangedEvent(creditMap[ProductShort_OLD.SelleVex.Book]!!, ProductShort_OLD.SelleVex.Book)
            )
        }
        // Magazines are matched by isMagazine rather than by the formats list, but their credits
        // are read under MagazineIssue.
        if (product?.isMagazine == true && creditMap[ProductShort_OLD.SelleVex.MagazineIssue] != null) {
            EventBus.getDefault().post(
                CreditsChangedEvent(creditMap[ProductShort_OLD.SelleVex.MagazineIssue]!!, ProductShort_OLD.SelleVex.MagazineIssue)
            )
        }
    }

    /**
     * Restarts this activity with its own intent, adding the selected bottom-navigation id as
     * "pagerPosition"; the zero transitions around finish and startActivity suppress both
     * animations.
     */
    override fun refresh() {
        val pagePosition = binding.bottomNavigationView.selectedItemId
        val intent = intent
        overridePendingTransition(0, 0)
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        intent.putExtra("pagerPosition", pagePosition)
        finish()
        overridePendingTransition(0, 0)
        startActivity(intent)
    }

    /**
     * onRetry and onDismiss reset the same two StorageDirs values: the external directory is
     * cleared and a directory scan is flagged as needed.
     */
    override fun onRetry() {
        StorageDirs.needsDirScan = true
        StorageDirs.externalDir = null
    }

    override fun onDismiss() {
        StorageDirs.needsDirScan = true
        StorageDirs.externalDir = null
    }

    /**
     * Showing is allowed only while the content pager is on page index 1, but hiding is always
     * applied. Example: show=true on page 0 changes nothing; show=false on any page hides the row
     * and detaches the listener, so the checkbox only has a listener while visible.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onAvailabilityFilterShouldShow(event: AvailabilityFilterShouldShow) {
        val orCompactBrowsePage = findViewById<LockableViewPager>(R.id.myContentViewPager).currentItem == 1
        val show = event.show
        if (orCompactBrowsePage || !show) {
            if (show) {
                binding.availabilityFilterItem.visibility = View.VISIBLE
                binding.availabilityFilterCheckBox.setOnCheckedChangeListener(SwitchCheckListener())
            } else {
                binding.availabilityFilterItem.visibility = View.GONE
                binding.availabilityFilterCheckBox.setOnCheckedChangeListener(null)
            }
        }
    }

    override fun onBackStackChanged() {}

    /**
     * Account state is reloaded and day/night reapplied so the screen follows the new
     * configuration, for example a night-mode change.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        lifecycleScope.launch {
            loadAccountState(this@BorrowBoxMainActivity)
        }
        delegate.applyDayNight()
    }

    /**
     * The shared-element exit callback and overlay setting are applied before super.onCreate so
     * the window is configured before any content is created.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        if (CompatFlags.isAtLeastMarshmallow) {
            setExitSharedElementCallback(MaterialContainerTransformSharedElementCallback())
            window.sharedElementsUseOverlay = false
        }
        super.onCreate(savedInstanceState)

        binding = MainActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)


        applyStatusBarColor(true)
        lifecycleScope.launchWhenCreated {
            observeLibraryInfo(this@BorrowBoxMainActivity)
        }


        // The loans container is shown first on every creation, before any launch-link or tab
        // routing runs.
        showFragment(MyContentFragment())
        (binding.connectivityBar.getRoot() as ConnectivityBar).setMode(RefreshMode.BROWSE)
        (binding.connectivityBar.getRoot() as ConnectivityBar).setCallback(this)

        // Only an explicit true "show_dialog" extra shows the request-limit message; in that case
        // the product link is not opened.
        val bundle = intent.extras
        val shouldShowDialog = bundle != null && bundle.containsKey("show_dialog") && bundle.getBoolean("show_dialog")
        if (shouldShowDialog) {
            showMessageDialog(R.string.alert_message_dialog_message_over_request_limit,
                R.string.alert_message_dialog_information)
        } else {
            lifecycleScope.launchWhenCreated {
                openProductFromLink(this@BorrowBoxMainActivity)
            }
        }
        (catalogController as BannerLoader).pageView = android.support.wearable.view.j_2(this, null as Any?, 6)

        // The injected ProgressStore must be a ProgressRepositoryImpl, or this cast throws.
        progressObserver = (progressRepository as ProgressRepositoryImpl).progressSync
        // Attached to the whole process lifecycle rather than this activity's, so it is removed
        // again in onDestroy.
        ProcessLifecycleOwner.get().lifecycle.addObserver(progressObserver)

        // Launched with launchWhenResumed, so it runs only once the activity is resumed, and only
        // on API 25 or later.
        if (SDK_INT >= Build.VERSION_CODES.N_MR1) {
            lifecycleScope.launchWhenResumed {
                runOnBackgroundScheduler(this@BorrowBoxMainActivity)
            }
        }
        // On API 33 and later the notification permission is requested, with request code 0, only
        // when it is not already granted.
        if (SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.POST_NOTIFICATIONS
                ) != PackageManager.PERMISSION_GRANTED)
            ) {
                // create a popup that requests the permission
                ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.POST_NOTIFICATIONS), 0)
            }
        }
    }

    /**
     * The isInitialized checks keep onDestroy from throwing when either lateinit observer was
     * never assigned.
     */
    override fun onDestroy() {
        super.onDestroy()
        mediaChangedReceiver?.run { e_2.unregisterMediaReceiver(this) }
        if (::progressObserver.isInitialized) {
            ProcessLifecycleOwner.get().lifecycle.removeObserver(progressObserver)
        }
        if (::magazinePagesSyncObserver.isInitialized) {
            ProcessLifecycleOwner.get().lifecycle.removeObserver(magazinePagesSyncObserver)
        }
    }

    /**
     * The new intent is stored first so handleLaunchIntent and later getIntent calls see it; a
     * true "show_myloans" extra selects item 0 and asks the content pager to switch to page 0.
     */
    override fun onNewIntent(intent: Intent) {
        setIntent(intent)
        super.onNewIntent(intent)

        intent?.getBooleanExtra("show_myloans", false)?.let {
            if (it) {
                binding.bottomNavigationView.selectedItemId = 0
                EventBus.getDefault().post(SwitchFragmentMessage(0))
            }
        } ?: handleLaunchIntent()
    }

    /**
     * Mirrors onResume: every registration made there is removed here, and the filter row is
     * hidden with its listener detached so it cannot react while paused.
     */
    override fun onPause() {
        super.onPause()
        firstDialog?.dismiss()
        secondDialog?.dismiss()
        thirdDialog?.dismiss()
        supportFragmentManager.removeOnBackStackChangedListener(this)
        connectionChangedReceiver.unregister(this)
        // Checked first so a pause with no matching registration does not try to unregister.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }

        binding.availabilityFilterItem.visibility = View.GONE
        binding.availabilityFilterCheckBox.setOnCheckedChangeListener(null)

    }

    /**
     * Reads the id that onSaveInstanceState stored under "selected_fragment_id"; item 0 is
     * selected first, then the saved one.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        binding.bottomNavigationView.selectedItemId = 0
        val menuItemId = savedInstanceState.get("selected_fragment_id")
        binding.bottomNavigationView.selectedItemId = menuItemId as Int
    }

    override fun onResume() {
        super.onResume()
        supportFragmentManager.addOnBackStackChangedListener(this)
        NetworkMonitor.refreshConnectivity()

        connectionChangedReceiver.register(this)

        // The check keeps a resume after a pause-less path from registering the subscriber a
        // second time.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        // The filter starts hidden on each resume; only an AvailabilityFilterShouldShow event can
        // reveal it.
        binding.availabilityFilterItem.visibility = View.GONE

        lifecycleScope.launch {
            ShowRetryDialogCoroutine(this@BorrowBoxMainActivity).execute()
        }

        g_2.launchRemoteConfigSetup(this)

        if (mediaChangedReceiver == null) {
            mediaChangedReceiver = e_2.registerMediaMountListener(this)
        }

        // Reports the first attached fragment to the screen tracker when it is visible and is not
        // the loans container.
        supportFragmentManager.fragments.firstOrNull()?.let {
            if (it.isVisible && it !is MyContentFragment) {
                BaseApplication.screenTracker().trackScreen(it.javaClass.simpleName)
            }
        }

        // Launch extras are handled on every resume, so shortcut intents take effect even when the
        // activity already existed.
        handleLaunchIntent()

        CalvanoDatabaseProvider.setPlaybackComponentsEnabled(this, true)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("selected_fragment_id", binding.bottomNavigationView.selectedItemId)
    }

    /**
     * Walks fragments newest first: the first non-MyContentFragment is removed and the next one,
     * of any type, is shown. Example: [MyContentFragment, Detail] removes Detail, shows
     * MyContentFragment and selects MYLOANS. With only MyContentFragment present nothing is
     * removed and currentSection decides.
     */
    override suspend fun onBackNavigation() {
        val fragments = supportFragmentManager.fragments
        var firstFound = false

        // Walk the fragments from the most recently added one
        for (fragment: Fragment in fragments.asReversed()) {
            // Reached only after a fragment was removed; showing this one and returning stops the
            // fallback below from also running.
            if (firstFound) {
                if (fragment is MyContentFragment) {
                    binding.bottomNavigationView.selectedItemId = HomeTab.MYLOANS.value
                }
                supportFragmentManager
                    .beginTransaction()
                    .setCustomAnimations(R.anim.fade_in, R.anim.fade_out)
                    .show(fragment)
                    .commitNowAllowingStateLoss()

                return
            } else if (fragment !is MyContentFragment) {
                supportFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss()
                firstFound = true
            }
        }

        // Reached when the loop removed nothing or found nothing beneath the removed fragment.
        when (currentSection) {
            HomeTab.EBOOK,
            HomeTab.EPRESS,
            HomeTab.EAUDIOBOOK,
            HomeTab.SEARCH -> {
                binding.bottomNavigationView.selectedItemId = HomeTab.MYLOANS.value
                showFragment(MyContentFragment())
            }
            else -> {
                finishAffinity()
            }
        }
    }


    /**
     * A true "show_search" extra has priority over "show_product_shortcut"; each selects a tab and
     * posts SwitchFragmentMessage with that tab's value.
     */
    fun handleLaunchIntent() {

        val directSearch = intent?.getBooleanExtra("show_search", false) ?: false
        val directDownload = intent?.getStringExtra("show_product_shortcut")
        if (directSearch) {
            AppLog.logInfoWithTag("AppShortcuts", "Starting direct access to search fragment")
            binding.bottomNavigationView.selectedItemId = HomeTab.SEARCH.value
            EventBus.getDefault().post(SwitchFragmentMessage(HomeTab.SEARCH.value))
            // The search extra is removed so later onResume calls do not switch to search again.
            intent?.removeExtra("show_search")
        } else if (directDownload != null) {
            binding.bottomNavigationView.selectedItemId = HomeTab.MYLOANS.value
            EventBus.getDefault().post(SwitchFragmentMessage(HomeTab.MYLOANS.value))
        }
    }

    companion object {
        const val initialValue = 0
    }
}
