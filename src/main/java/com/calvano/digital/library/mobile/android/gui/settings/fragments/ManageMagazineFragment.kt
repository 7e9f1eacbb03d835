/*
 * Shows the settings for one magazine subscription, picked by the PRODUCT_ID argument, with
 * auto-borrow and notification switches and a cancel entry. onCreatePreferences inflates the
 * screen and looks up the preferences. Once the view exists, the subscription is loaded while the
 * fragment is resumed. Switch changes are written into subscriptionEntry and sent through update
 * helpers, and the cancel entry opens a notify dialog; each helper runs under launchWhenResumed
 * and receives this fragment.
 */
package com.calvano.digital.library.mobile.android.gui.settings.fragments

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.preference.Preference
import androidx.preference.SwitchPreference
import app.context.AppContext
import app.dialog.LoadingDialog
import app.library.SubscriptionViewModel
import app.settings2.HiltFragment
import app.settings2.updateMagazineAutoBorrow
import app.settings2.updateMagazineNotifications
import app.settings2.loadMagazineSubscription
import app.settings2.ShowMagazineNotifyDialog
import app.startup2.ConnectivityChecker
import com.calvano.digital.library.mobile.android.BaseApplication
import com.calvano.digital.library.mobile.android.BorrowBoxApplication
import com.calvano.digital.library.mobile.android.catalog2.magazines.MyMagazinesActivity
import com.calvano.digital.library.mobile.android.new_package_structure.magazine.subscription.model.SubscriptionEntryModel
import com.bravato.BorrowBoxLibrary.R
import org.slf4j.helpers.h_2

class ManageMagazineFragment : HiltFragment() {

    var loadingDialog: LoadingDialog? = null

    var notificationsPreference: SwitchPreference? = null
    var autoBorrowPreference: SwitchPreference? = null
    private var cancelSubscriptionPreference: Preference? = null

    var productId: String? = null
    /**
     * While this is null, onPreferenceChange accepts switch changes as they are and sends no
     * update.
     */
    var subscriptionEntry: SubscriptionEntryModel? = null

    /**
     * The viewModels delegate creates the view model lazily on first access and scopes it to this
     * fragment.
     */
    val subscriptionViewModel by viewModels<SubscriptionViewModel>()

    var pendingAutoBorrow = false
    var pendingNotifications = false
    var pendingKey = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Stays null when the fragment was created without a PRODUCT_ID argument.
        productId = arguments?.getString("PRODUCT_ID")
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.settings_manage_magazine, rootKey)
        // Without a context nothing is looked up, so all three preference fields and loadingDialog
        // stay null.
        context?.let {
            // The cast to SwitchPreference throws if the key is missing from the XML or names
            // another preference type.
            autoBorrowPreference =
                findPreference<Preference>(AppContext.getString2(R.string.settings_manage_magazine_auto_borrow_key)) as SwitchPreference
            notificationsPreference =
                findPreference<Preference>(AppContext.getString2(R.string.settings_manage_magazine_notifications_key)) as SwitchPreference
            cancelSubscriptionPreference = findPreference(
                AppContext.getString2(
                    R.string.settings_manage_magazine_cancel_subscription
                )
            )
            // With this fragment as listener, taps on the cancel entry reach onPreferenceClick
            // below.
            cancelSubscriptionPreference?.onPreferenceClickListener = this
            // The warning colour is resolved from the current theme, so it is applied only while
            // an activity is attached and not finishing.
            if (activity != null && !requireActivity().isFinishing) {
                cancelSubscriptionPreference?.let { preference ->
                    h_2.colorTitle(preference, ConnectivityChecker.resolveColor(requireContext(), R.attr.app_warning_text))
                }
            }
            loadingDialog =
                LoadingDialog(requireContext(), R.string.loading, R.style.SpinnerDialog, 0)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(true)
        // launchWhenResumed suspends the block while the fragment is below RESUMED and cancels it
        // on destroy, so loading never runs against a paused screen.
        lifecycleScope.launchWhenResumed {
            loadMagazineSubscription(this@ManageMagazineFragment)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The up button hides this screen through MyMagazinesActivity and consumes the event;
            // under any other activity it is still consumed but does nothing.
            android.R.id.home -> {
                val activity = activity as? MyMagazinesActivity
                activity?.showMagazineFragment(false)
                true
            }

            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        // Keys are compared as strings in branch order; a key that matches neither branch falls
        // through to return true.
        when (preference.key) {
            AppContext.getString2(R.string.settings_manage_magazine_auto_borrow_key) -> {
                // Returning false tells the preference framework not to store or show the new
                // value itself, so only the model change and the started update take effect.
                if (subscriptionEntry != null) {
                    subscriptionEntry?.automaticallyBorrow = newValue as Boolean
                    subscriptionEntry?.let { model ->
                        lifecycleScope.launchWhenResumed {
                            updateMagazineAutoBorrow(this@ManageMagazineFragment, model)
                        }
                    }

                    return false
                }
            }

            AppContext.getString2(R.string.settings_manage_magazine_notifications_key) -> {
                if (subscriptionEntry != null) {
                    subscriptionEntry?.notifications = newValue as Boolean
                    subscriptionEntry?.let { model ->
                        lifecycleScope.launchWhenResumed {
                            updateMagazineNotifications(
                                this@ManageMagazineFragment,
                                model
                            )
                        }
                    }
                    return false
                }
            }
        }

        return true
    }

    override fun onPreferenceClick(preference: Preference): Boolean {
        // Every click returns true and counts as handled, even for keys other than the cancel
        // entry; the dialog opens only once the fragment is resumed.
        when (preference.key) {
            AppContext.getString2(R.string.settings_manage_magazine_cancel_subscription) -> {
                lifecycleScope.launchWhenResumed {
                    ShowMagazineNotifyDialog(this@ManageMagazineFragment)()
                }
            }
        }
        return true
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so each return to this screen is tracked again.
        BaseApplication.screenTracker().trackScreen("ManageMagazineFragment")
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
