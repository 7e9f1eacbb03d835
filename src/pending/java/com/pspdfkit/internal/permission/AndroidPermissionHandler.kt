package com.pspdfkit.internal.permission

import android.Manifest
import android.content.Context
import androidx.fragment.app.FragmentManager
import com.pspdfkit.R
import com.pspdfkit.internal.utilities.AndroidVersion

/**
 * Implementations report one Boolean to the callback for the whole permission set, not one result
 * per permission.
 */
internal interface AndroidPermissionHandler {

    /**
     * Checks if the given [permission] is handled by this handler.
     */
    fun handlesPermission(permission: String): Boolean

    /**
     * Requests the permission(s) using the default behavior and UI flow.
     *
     * @param context The context of the request.
     * @param fragmentManager The fragment manager to commit the [PermissionFragment] to.
     * @param permissionProvider The permission provider to check for permissions and features in the manifest.
     * @param callback The callback receiving whether the permissions were granted.
     */
    fun requestPermissions(
        context: Context,
        fragmentManager: FragmentManager,
        permissionProvider: PermissionProvider,
        callback: (Boolean) -> Unit
    )

    /**
     * Both getters build a new handler on every access. PermissionFragment reads
     * externalStoragePermissionHandler only to test membership.
     */
    companion object {
        /**
         * Returns handler that requests local storage permission with a custom rationale dialog
         * explaining why we need to request the permission.
         *
         * The handler will request both "READ_EXTERNAL_STORAGE" and "WRITE_EXTERNAL_STORAGE" permissions below
         * Android 10. On Android 10 and later, only "READ_EXTERNAL_STORAGE" is requested.
         */
        val externalStoragePermissionHandler: AndroidPermissionHandler
            get() = AndroidPermissionDialogHandler(
                permissions = if (AndroidVersion.isAtLeastAndroidTen()) {
                    arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
                } else {
                    // PermissionFragment treats this set as granted when either permission is
                    // granted.
                    arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                },
                rationaleStringRes = R.string.pspdf__permission_rationale_local_access_denied_permanently
            )

        /**
         * Returns a handler that requests the record audio permission with a custom rationale dialog.
         */
        val recordAudioPermissionHandler: AndroidPermissionHandler
            get() = AndroidPermissionDialogHandler(
                permissions = arrayOf(Manifest.permission.RECORD_AUDIO),
                rationaleStringRes = R.string.pspdf__permission_rationale_record_audio_denied_permanently
            )
    }
}
