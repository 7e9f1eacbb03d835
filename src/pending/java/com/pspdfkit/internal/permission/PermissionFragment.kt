/*
 * Runs one permission request through the Activity Result API and reports a single boolean to
 * onPermissionGrantedCallback. onCreate registers launchers for the request and for the app
 * settings screen, and requestPermissions starts the request. A denial without rationale leads to
 * a dialog whose positive button opens settings. finish reports the result and removes the
 * fragment, or defers removal to onResume.
 */
package com.pspdfkit.internal.permission

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.pspdfkit.R

/**
 * This fragment is used internally to request permissions.
 */
internal class PermissionFragment(val permissions: Array<String>) : Fragment() {

    /**
     * Both launchers are registered in onCreate, before the fragment is started.
     * requestPermissions is only valid after onCreate has run.
     */
    private lateinit var permissionsRequestLauncher: ActivityResultLauncher<Array<String>>
    private lateinit var settingsMenuLauncher: ActivityResultLauncher<Intent>

    private var shouldFinish = false

    @StringRes
    var permissionsRationale: Int = 0

    var onPermissionGrantedCallback: ((Boolean) -> Unit)? = null

    var hasPendingRequest = false
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hasPendingRequest = savedInstanceState?.getBoolean(STATE_PENDING_REQUEST, false) ?: false

        permissionsRequestLauncher = registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions()
        ) { permissionResults ->
            hasPendingRequest = false
            // For the storage pair, READ granted with WRITE denied counts as granted. For any
            // other set, every requested permission must appear and be true. An empty result map
            // is denied in both branches.
            val isGranted = if (requiresAllPermissionsGranted()) {
                permissionResults.size == permissions.size && permissionResults.all { it.value }
            } else {
                permissionResults.any { it.value }
            }
            if (isGranted) {
                finish(true)
            } else {
                // Offer the app settings when no rationale should be shown for the first permission.
                if (!shouldShowRequestPermissionRationale(permissions.first()) && context != null) {
                    // Because the dialog's dismiss listener calls finish(false), this path always
                    // reports false, even after the user returns from settings.
                    showPermissionSettingsDialog(context)
                } else {
                    finish(false)
                }
            }
        }

        settingsMenuLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // The result is not used.
        }
    }

    override fun onResume() {
        super.onResume()
        if (shouldFinish) {
            shouldFinish = false
            if (isAdded) {
                parentFragmentManager.beginTransaction().remove(this).commit()
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(STATE_PENDING_REQUEST, hasPendingRequest)
    }

    fun requestPermissions() {
        hasPendingRequest = true
        permissionsRequestLauncher.launch(permissions)
    }

    /**
     * Returns false only when every requested permission belongs to the storage handler. For
     * example, [READ_EXTERNAL_STORAGE] gives false and [RECORD_AUDIO] gives true.
     */
    private fun requiresAllPermissionsGranted(): Boolean {
        // Permissions handled by the external storage handler need only one of them granted.
        return !permissions.all {
            AndroidPermissionHandler.externalStoragePermissionHandler.handlesPermission(it)
        }
    }

    private fun showPermissionSettingsDialog(context: Context?) {
        if (context == null) return

        AlertDialog.Builder(context)
            .setMessage(context.getString(permissionsRationale))
            .setNegativeButton(context.getString(R.string.pspdf__cancel)) { dialog, _ -> dialog.cancel() }
            .setPositiveButton(context.getString(R.string.pspdf__open_settings)) { dialog, _ ->
                dialog.dismiss()
                // Opens this app's details page in system settings; the package URI identifies the
                // app by its package name.
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                val uri = Uri.fromParts("package", context.packageName, null)
                intent.data = uri
                settingsMenuLauncher.launch(intent)
            }
            .setOnDismissListener { finish(false) }
            .setCancelable(true)
            .show()
    }

    /**
     * The callback runs immediately. Removal is committed only while the fragment is resumed;
     * otherwise shouldFinish postpones it to the next onResume.
     */
    private fun finish(isGranted: Boolean) {
        onPermissionGrantedCallback?.invoke(isGranted)
        if (isResumed) {
            if (isAdded) {
                parentFragmentManager.beginTransaction().remove(this).commit()
            }
        } else {
            // Remove as soon as we're in the foreground again.
            shouldFinish = true
        }
    }

    companion object {

        private const val REQUEST_PERMISSIONS = 9041
        private const val REQUEST_PERMISSION_SETTING = 9042

        private const val STATE_PENDING_REQUEST = "hasPendingRequest"
    }
}
