/*
 * Requests a fixed set of permissions through a headless PermissionFragment, which shows a
 * settings dialog with the rationale string if the user denies. If the provider already reports
 * every permission as granted, the callback gets true at once. Otherwise the fragment is reused by
 * tag or created, and it is given the callback and the rationale. It is then added and started on
 * the main thread.
 */
package com.pspdfkit.internal.permission

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.annotation.StringRes
import androidx.fragment.app.FragmentManager

/**
 * Provides permission handling with a dialog leading to the app settings when the permissions are denied.
 */
internal class AndroidPermissionDialogHandler(
    private val permissions: Array<String>,
    @StringRes private val rationaleStringRes: Int
) : AndroidPermissionHandler {

    private fun hasPermissions(permissionProvider: PermissionProvider): Boolean {
        return permissions.all { permissionProvider.hasPermission(it) }
    }

    override fun handlesPermission(permission: String): Boolean {
        return permission in permissions
    }

    @SuppressLint("CommitTransaction")
    override fun requestPermissions(
        context: Context,
        fragmentManager: FragmentManager,
        permissionProvider: PermissionProvider,
        callback: (Boolean) -> Unit
    ) {
        if (hasPermissions(permissionProvider)) {
            callback.invoke(true)
            return
        }

        // Reusing the fragment registered under the tag keeps one request fragment per
        // FragmentManager. Only its callback and rationale are replaced.
        val fragment = (fragmentManager.findFragmentByTag(FRAGMENT_TAG) ?: PermissionFragment(permissions)) as PermissionFragment

        fragment.onPermissionGrantedCallback = callback
        fragment.permissionsRationale = rationaleStringRes

        // Post to the main thread to add the fragment and request the permissions.
        Handler(Looper.getMainLooper()).post {
            if (!fragment.isAdded) {
                fragmentManager.beginTransaction().add(fragment, FRAGMENT_TAG).commitNow()
            }
            // hasPendingRequest survives recreation, so a request already in flight is not
            // launched twice. The newly set callback still receives that request's result.
            if (!fragment.hasPendingRequest) {
                fragment.requestPermissions()
            }
        }
    }

    companion object {
        private const val FRAGMENT_TAG = "com.pspdfkit.internal.permission.AndroidPermissionDialogHandler.FRAGMENT_TAG"
    }
}
