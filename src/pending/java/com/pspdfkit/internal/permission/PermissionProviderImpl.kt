/*
 * Answers permission and feature checks through the package manager of the application context,
 * which is held from construction. No Activity reference is retained.
 */
package com.pspdfkit.internal.permission

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.pspdfkit.utils.getSupportPackageInfo

internal class PermissionProviderImpl(context: Context) : PermissionProvider {

    private val context = context.applicationContext

    override fun hasFeature(feature: String): Boolean {
        return context.packageManager.hasSystemFeature(feature)
    }

    override fun hasPermission(permission: String): Boolean {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
    }

    override fun hasPermissionInManifest(requiredPermission: String): Boolean {
        return try {
            val packageInfo = context.packageManager.getSupportPackageInfo(
                context.packageName,
                PackageManager.GET_PERMISSIONS
            )
            // Reads the permissions declared in the manifest. A null requestedPermissions array
            // yields false through the elvis fallback, and an unknown package name yields false
            // through the catch.
            packageInfo.requestedPermissions?.any { permission -> permission == requiredPermission }
        } catch (e: PackageManager.NameNotFoundException) {
            false
        } ?: false
    }
}
