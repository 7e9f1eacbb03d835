package com.calvano.digital.library.mobile.android.gui.special

import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.widget.Toolbar
import com.calvano.digital.library.mobile.android.gui.common.ThemedActivity
import com.calvano.digital.library.mobile.android.gui.settings.SettingsTask
import app.task2.TrackedAsyncTask
import com.bravato.BorrowBoxLibrary.R
import com.google.common.base.Optional
import app.log.AppLog
import org.joda.time.DateTime

// Allow only updates from stores, which are supported by this app.
class VersionOutdatedActivity : ThemedActivity() {

    private lateinit var appStoreButton: Button
    private lateinit var infoText: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.version_outdated)

        // The settings task is started asynchronously and not awaited; the screen below is built
        // regardless of its outcome.
        val settingsTask: TrackedAsyncTask<Void, Void, Void> = SettingsTask(this)
        settingsTask.execute(this)

        val toolbar = findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)

        // Non-null right after setSupportActionBar with a toolbar; the !! throws if the layout
        // lacks that toolbar.
        val actionBar = supportActionBar!!
        // Home and up are disabled so the toolbar offers no way to navigate away from this screen.
        actionBar.setHomeButtonEnabled(false)
        actionBar.setDisplayShowHomeEnabled(false)
        actionBar.setDisplayHomeAsUpEnabled(false)
        actionBar.setDisplayShowTitleEnabled(true)

        appStoreButton = findViewById(R.id.versionOutdatedPlayStoreButton)
        infoText = findViewById(R.id.versionOutdatedInstructionText)

        val versionText = findViewById<TextView>(R.id.login_version)
        val pInfo: PackageInfo? = try {
            // get the version name from AndroidManifest.xml
            packageManager.getPackageInfo(packageName, ZERO)
        } catch (e: PackageManager.NameNotFoundException) {
            AppLog.logException(e)
            null
        }
        // If the package info could not be read, a fixed fallback version string is shown instead.
        val version = if (pInfo != null) pInfo.versionName else "3.08.10"
        versionText.text = resources.getString(R.string.app_outdated_versioninfo, version)

        val copyrightText = findViewById<TextView>(R.id.login_copyright)
        // The year comes from the device clock at creation time.
        val currentYear = DateTime.now().year
        copyrightText.text = resources.getString(R.string.app_outdated_copyright, currentYear)

        // Check store, where this app was downloaded from.
        val packageName = getApplicationContext().packageName
        AppLog.logDebugWithTag(logTag, "PackageName is " + packageName)

        // Null when no installer was recorded for the package, which leads to the
        // unsupported-store branch below without a warning about a specific store.
        val installerPackageName = packageManager.getInstallerPackageName(packageName)
        AppLog.logDebugWithTag(logTag, "InstallerPackageName is " + installerPackageName)

        val m_appStore: Optional<AppStore> =
            if (installerPackageName != null) {
                // Check known app stores.
                val appStore = AppStore.values().find { installerPackageName == it.INSTALLER_PACKAGE_NAME }
                // An unrecognised installer is reported with its name and treated like an unknown
                // store.
                appStore?.let { Optional.of(it) }
                    ?: Optional.absent<AppStore>()
                            .also { AppLog.reportWarningWithTag("AppInstaller", "This app was installed from an unsupported store: " + installerPackageName + ".") }
            } else {
                Optional.absent()
            }

        if (m_appStore.isPresent()) {
            val appStore: AppStore = m_appStore.get() as AppStore
            infoText.setText(appStore.TEXT_STRING_ID)
            appStoreButton.setText(appStore.BUTTON_STRING_ID)
            appStoreButton.setOnClickListener {
                startActivity(Intent(Intent.ACTION_VIEW, appStore.buildUpdateUri(this.packageName)))
            }
        } else {
            AppLog.reportWarningWithTag(
                logTag, "Store could not be determined. This case is not supported, " +
                        "so the user will have to open his store by himself now."
            )
            infoText.setText(R.string.app_outdated_store_unsupported_description)
            // INVISIBLE keeps the button's layout space while hiding it.
            appStoreButton.setVisibility(View.INVISIBLE)
        }

        if (!m_appStore.isPresent()) {
            AppLog.reportWarningWithTag(logTag, "This version does not have an update mechanism. It might be an old development build.");
            appStoreButton.setText("This doesn't happen.")
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the key, so the activity is never finished by back and the
            // user cannot return to earlier screens from here.
            moveTaskToBack(true)
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Each entry ties an installer package name to a URI prefix and the string resources shown for
     * that store.
     */
    enum class AppStore private constructor(
        val INSTALLER_PACKAGE_NAME: String,
        private val UPDATE_URI: String,
        @field:StringRes @param:StringRes val TEXT_STRING_ID: Int,
        @field:StringRes @param:StringRes val BUTTON_STRING_ID: Int
    ) {
        GOOGLE_PLAY(
            "com.android.vending",
            "market://details?id=",
            R.string.app_outdated_store_google_description,
            R.string.app_outdated_store_google_action
        ),
        AMAZON_APP_SHOP("com.amazon.venezia", "http://www.amazon.com/gp/mas/dl/android?p=", R.string.app_outdated_store_amazon_description, R.string.app_outdated_store_amazon_action);

        // Return the uri pointing to the update.
        fun buildUpdateUri(packageName: String): Uri {
            // The package name is appended as is, with no encoding.
            return Uri.parse(UPDATE_URI + packageName)
        }
    }

    companion object {
        /**
         * Passed as the flags to getPackageInfo, so no optional package details are requested.
         */
        const val ZERO = 0
    }

}
