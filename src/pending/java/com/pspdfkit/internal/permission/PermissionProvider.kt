package com.pspdfkit.internal.permission

import android.content.Context

/**
 * A wrapper class for checking if certain permissions are granted or required features are available.
 */
interface PermissionProvider {

    /**
     * Check if the given feature is available on the device.
     *
     * @param feature The feature to be checked. @see [PackageManager.FEATURE_NFC]
     */
    fun hasFeature(feature: String): Boolean

    /**
     * Checks if the given permission is granted.
     * @param permission The permission to check for.
     */
    fun hasPermission(permission: String): Boolean

    /**
     * Checks if the given permission is declared in the application's manifest.
     * @param requiredPermission The permission to check for.
     */
    fun hasPermissionInManifest(requiredPermission: String): Boolean

    companion object {

        /**
         * Creates a new default [PermissionProvider] implementation.
         */
        fun implementation(context: Context): PermissionProvider {
            // Each call returns a new instance. It keeps only the application context, so passing
            // an activity does not keep that activity alive.
            return PermissionProviderImpl(context)
        }
    }
}
