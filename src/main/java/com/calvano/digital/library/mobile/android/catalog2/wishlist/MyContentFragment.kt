/*
 * Shows a two-page pager of loans and lists under a toolbar whose background is a banner image
 * scaled to the action bar height. onViewCreated does the setup in order: it starts a loan
 * refresh, draws the banner, wires the menu, fills the pager, labels the tabs, attaches the tab
 * listener and posts whether the availability filter should show. The fragment is registered on
 * EventBus only between onResume and onPause, and in that window a SwitchFragmentMessage selects a
 * tab by index. onResume and onHiddenChanged report the class of the current page's fragment to
 * the screen tracker. The app bar scroll flags change with the selected tab.
 */
package com.calvano.digital.library.mobile.android.catalog2.wishlist

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.fragment.app.viewModels
import app.access.StorageDirs
import androidx.lifecycle.lifecycleScope
import app.library.SubscriptionViewModel
import app.library.refreshLoansAndReschedule
import app.log.AppLog
import app.startup2.UserRepository
import app.ui.FragmentListAdapter
import app.wishlist2.MyContentBindingInflater
import app.wishlist2.MyContentTabListener
import app.wishlist2.SwitchFragmentMessage
import com.calvano.digital.library.mobile.android.BaseApplication
import com.calvano.digital.library.mobile.android.catalog2.myloans.MyLoansFragment
import com.calvano.digital.library.mobile.android.gui.common.AvailabilityFilterShouldShow
import com.calvano.digital.library.mobile.android.gui.common.WhiteLabelToolbar
import com.calvano.digital.library.mobile.android.gui.settings.SettingsActivity
import com.bravato.BorrowBoxLibrary.R
import com.bravato.BorrowBoxLibrary.databinding.FragmentMyContentBinding
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.File
import java.io.IOException

@AndroidEntryPoint
class MyContentFragment : Hilt_MyContentFragment<FragmentMyContentBinding>() {

    @Inject
    lateinit var userRepository: UserRepository

    companion object {
        const val DEFAULT_TAB_POSITION = 0
    }

    internal val subscriptionViewModel by viewModels<SubscriptionViewModel>()

    /**
     * Reports a screen only when the fragment becomes visible, using the fragment at the pager's
     * current position. For example, position 1 is reported as MyListsFragment.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            val adapter: FragmentListAdapter? = binding?.viewPager?.adapter as? FragmentListAdapter
            if (adapter != null) {
                //Get the current tab
                binding?.viewPager?.let { viewPager ->
                    val position = viewPager.currentItem
                    val f = adapter.fragments.getOrNull(position)
                    BaseApplication.screenTracker().trackScreen(f!!.javaClass.simpleName)
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Unregistering here pairs with the registration in onResume, so tab-switch messages are
        // delivered only while the fragment is resumed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onResume() {
        super.onResume()
        // The isRegistered check keeps a repeated onResume from registering the same subscriber
        // twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        val adapter: FragmentListAdapter? = binding?.viewPager?.adapter as? FragmentListAdapter
        if (adapter != null) {
            //Get the current tab
            val position = binding?.viewPager?.currentItem ?: DEFAULT_TAB_POSITION
            val f = adapter.fragments.getOrNull(position)
            BaseApplication.screenTracker().trackScreen(f!!.javaClass.simpleName)
        }
    }

    /**
     * MAIN_ORDERED queues delivery on the main thread, so a post never runs this handler inside
     * the poster's call. Messages are dropped while the activity is detached or finishing, and an
     * index with no tab makes getTabAt return null, so nothing is selected.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onTabChangedMessage(message: SwitchFragmentMessage) {
        if (activity == null || activity!!.isFinishing) {
            return
        }
        binding?.tabLayout?.let { tabLayout ->
            tabLayout.getTabAt(message.index)?.run { select() }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Loans load (local first, then from the server) and their expiry reminders are rescheduled.
        viewLifecycleOwner.lifecycleScope.launch { subscriptionViewModel.refreshLoansAndReschedule() }

        val toolbar = view.findViewById<WhiteLabelToolbar>(R.id.myContentToolbar)

        val bitmap: Bitmap?
        bitmap = try {
            val banner = File(StorageDirs.customizationDir(), "banner")
            if (banner.exists()) {
                val options = BitmapFactory.Options()
                options.inDither = false
                val temp: Bitmap? = BitmapFactory.decodeFile(banner.absolutePath, options)
                temp
            } else {
                null
            }
        } catch (e: IOException) {
            AppLog.reportException(e)
            null
        }

        if (bitmap != null) {
            val px = resources.getDimensionPixelSize(R.dimen.mainActivity_actionbar_height)
            AppLog.logDebugWithTag("MyContentFragment", "Action bar height in pixels is currently $px")
            // Keeps the banner's aspect ratio at the bar height. For example, px 168 with a 1000
            // by 250 image gives 168 * 1000 / 250 = 672. Multiplying before dividing avoids losing
            // precision to integer division.
            val imageWidth = px * bitmap.width / bitmap.height
            AppLog.logDebugWithTag("MyContentFragment", "Scaling image to $imageWidth by $px pixels")

            val scaledBitmap = Bitmap.createScaledBitmap(bitmap, imageWidth, px, true)
            val resources = resources
            val backgroundDrawable = BitmapDrawable(resources, scaledBitmap)
            // CLAMP repeats the edge pixels, so a toolbar wider than the scaled image is filled
            // with the banner's border colours.
            backgroundDrawable.setTileModeXY(Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
            toolbar.background = backgroundDrawable
        } else {
            // Banner is missing! this shouldn't happen!
            AppLog.reportMessageWithTag("MyContentFragment", "Banner is missing! This shouldn't happen!")
        }
        toolbar.inflateMenu(R.menu.main)
        // Returning true marks every item as handled, even though only the accounts item starts an
        // activity.
        toolbar.setOnMenuItemClickListener { item: MenuItem ->
            when (item.itemId) {
                R.id.menu_main_accounts -> startActivity(Intent(activity, SettingsActivity::class.java))
            }
            true
        }

        //Setup tabs
        val viewPager = binding?.viewPager ?: null
        val adapter = FragmentListAdapter(
            childFragmentManager
        )

        // The order of the adds fixes tab positions: 0 is loans and 1 is lists. The titles
        // below, the position-0 checks and the tracked fragment index depend on it.
        val myLoansFragment = MyLoansFragment()
        adapter.fragments.add(myLoansFragment)

        val myListsFragment = MyListsFragment()
        adapter.fragments.add(myListsFragment)

        // Setting the adapter before setupWithViewPager lets the tab layout create one tab per
        // page, which gives two tabs here.
        viewPager?.adapter = adapter
        //internal set tablayout tabItemList
        binding?.tabLayout?.setupWithViewPager(viewPager)

        val tabLayout = binding?.tabLayout
        tabLayout?.let { expLayout ->

            for (i in 0 until tabLayout.tabCount) {
                val tab = tabLayout.getTabAt(i)
                // The custom layout replaces the default tab view, so the titles must be set on
                // its item_text view rather than on the tab itself.
                tab?.setCustomView(R.layout.filtertab_item)
                when (i) {
                    0 -> {
                        tab?.customView?.findViewById<TextView>(R.id.item_text)?.setText(R.string.catalog_myloans_title)
                    }
                    1 -> {
                        tab?.customView?.findViewById<TextView>(R.id.item_text)?.setText(R.string.title_my_lists)
                    }
                }
            }

            tabLayout.refreshTabColors()
        }

        //tab listener
        binding?.tabLayout?.addOnTabSelectedListener(MyContentTabListener(this, adapter) as TabLayout.OnTabSelectedListener)
        // On the loans tab this posts false, which hides the filter, and on any other tab it posts
        // true. If the tab layout is null, the null position is not 0 and true is posted.
        EventBus.getDefault().post(AvailabilityFilterShouldShow(binding?.tabLayout?.selectedTabPosition != 0))

        // Applies the flags for the tab that is selected when the view is first built.
        updateAppBarScrollFlags(binding?.tabLayout?.selectedTabPosition)
    }

    /**
     * A null position leaves the flags unchanged. Position 0 gets SNAP without SCROLL, so the app
     * bar stays in place. Any other position lets the bar scroll away and return on any downward
     * scroll. The params are assigned back to the view so the new flags take effect.
     */
    fun updateAppBarScrollFlags(selectedTabPosition: Int?) {
        if(selectedTabPosition != null) {
            var layoutParams = binding?.appBarLayout?.layoutParams
            layoutParams = if(binding?.appBarLayout != null && layoutParams != null) layoutParams else null
            val params = layoutParams as? AppBarLayout.LayoutParams
            params?.run {
                if (selectedTabPosition == 0) {
                    params.scrollFlags =
                        AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP
                } else {
                    params.scrollFlags =
                        AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS
                }
                binding?.appBarLayout?.layoutParams = this
            }
        }
    }
}
