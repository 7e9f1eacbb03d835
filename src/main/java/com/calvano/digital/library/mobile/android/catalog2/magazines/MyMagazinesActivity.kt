/*
 * Shows one magazine's screens in a single placeholder, switching between a magazine view fragment
 * and a manage fragment. handleIntent reads the magazine id and title from the intent and finishes
 * the activity if either is missing. It then calls showMagazineFragment, which pops the back stack
 * down to and including the last entry of the target class before adding a fresh instance. Back
 * navigation from the manage screen returns to the magazine view; otherwise it returns to the main
 * activity. A new intent for the same magazine is handled in place, while one for another magazine
 * restarts the activity.
 */
package com.calvano.digital.library.mobile.android.catalog2.magazines

import android.content.Intent
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.calvano.digital.library.mobile.android.catalog2.myloans.MyMagazinesFragment
import com.calvano.digital.library.mobile.android.gui.BorrowBoxMainActivity
import com.calvano.digital.library.mobile.android.gui.settings.fragments.ManageMagazineFragment
import com.bravato.BorrowBoxLibrary.R
import com.bravato.BorrowBoxLibrary.databinding.ActivityMyMagazineBinding
import com.google.android.material.transition.platform.MaterialContainerTransformSharedElementCallback
import app.analytics.CompatFlags
import app.log.AppLog
import kotlin.reflect.KClass

class MyMagazinesActivity : Hilt_MyMagazinesActivity() {

    /**
     * Set only by handleIntent, which must run before showMagazineFragment reads it.
     */
    lateinit var magazineId: String
    lateinit var magazineTitle: String
    var manageFragment: ManageMagazineFragment? = null

    fun showMagazineFragment(showManageFragment: Boolean) {
        if (showManageFragment) {
            // A false result means popping threw and the activity is already finishing, so no
            // fragment is added.
            if (!popBackStackToClass(ManageMagazineFragment::class)) {
                return
            }
            // Keeps a reference to the newest manage fragment.
            replaceFragment(ManageMagazineFragment().apply { arguments = bundleOf("PRODUCT_ID" to magazineId) }.also { manageFragment = it })
        } else {
            if (!popBackStackToClass(MyMagazinesFragment::class)) {
                return
            }
            replaceFragment(
                MyMagazinesFragment().also {
                    it.arguments = bundleOf(
                        "MAGAZINE_ID" to magazineId,
                        "MAGAZINE_TITLE" to magazineTitle
                    )
                }
            )
        }
    }

    fun replaceFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction()
            .replace(R.id.placeholderMyMagazine, fragment)
            .addToBackStack(fragment::class.simpleName)
            .commitAllowingStateLoss()
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        // The shared element callback is set before super.onCreate so it applies to this
        // activity's transitions.
        if (CompatFlags.isAtLeastMarshmallow) {
            setExitSharedElementCallback(MaterialContainerTransformSharedElementCallback())
            window.sharedElementsUseOverlay = false
        }
        super.onCreate(savedInstanceState)
        val binding = ActivityMyMagazineBinding.inflate(layoutInflater, null, false)
        setContentView(binding.root)
        handleIntent(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        intent?.let {
            val magazineId = intent.getStringExtra("MAGAZINE_ID")
            // The activity is reused only when an id was loaded and the new extra equals it; a
            // different or missing id finishes this instance and starts a new one with the new
            // intent.
            if (this::magazineId.isInitialized && magazineId == this.magazineId) {
                handleIntent(intent)
            } else {
                finish()
                startActivity(intent)
            }
        }
    }

    override suspend fun onBackNavigation() {
        val currentFragment = supportFragmentManager.findFragmentById(R.id.placeholderMyMagazine)
        // A count above 1 means an entry sits below the manage screen, so it steps back to the
        // magazine view.
        if (currentFragment is ManageMagazineFragment && supportFragmentManager.backStackEntryCount > 1) {
            showMagazineFragment(false)
        } else {
            val intent = Intent(this, BorrowBoxMainActivity::class.java)
            // Together these flags bring an existing main activity to the front and close the
            // activities above it.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            startActivity(intent)
            finish()
        }
    }

    fun popBackStackToClass(clazz: KClass<*>): Boolean {
        return try {
            // With INCLUSIVE, the named entry is popped along with everything above it; if no
            // entry has that name, nothing is popped.
            supportFragmentManager.popBackStackImmediate(clazz.simpleName, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            true
        } catch (e: IllegalStateException) {
            AppLog.reportException(e)
            finish()
            false
        }
    }

    fun handleIntent(intent: Intent) {
        // Missing extras become empty strings, which the check below rejects.
        magazineTitle = intent.getStringExtra("MAGAZINE_TITLE") ?: ""
        magazineId = intent.getStringExtra("MAGAZINE_ID") ?: ""
        if (magazineId.isEmpty() || magazineTitle.isEmpty()) {
            // finish() does not stop this method, so it returns before showing a fragment.
            finish()
            return
        }
        // With no MAGAZINE_MANAGE extra, it shows the magazine view.
        showMagazineFragment(intent.getBooleanExtra("MAGAZINE_MANAGE", false))
    }
}
