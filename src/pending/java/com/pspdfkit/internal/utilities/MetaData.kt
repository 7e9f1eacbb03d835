/*
 * Caches two values read from the app's manifest metadata: the legacy-signing flag and the YouTube
 * API key. The flag must be loaded by initializeForceLegacySignaturesFlag or set through the
 * setter before it is read. The key is looked up on the first getYouTubeApiKey call and kept once
 * found.
 */
package com.pspdfkit.internal.utilities

import android.content.Context
import android.content.pm.PackageManager
import com.pspdfkit.utils.PackageManagerExtensions
import com.pspdfkit.utils.PdfLog

internal class MetaData {
    private var forceLegacySignaturesFlagValue: Boolean? = null
    private val forceLegacySignaturesFlagName = "pspdfkit_force_use_legacy_signing_feature"
    private var youTubeApiKeyValue: String? = null
    private val youTubeApiKeyName = "youtube_api_key"

    /**
     * Whether the legacy signing feature should be used. Returns `false` if the flag was not initialized.
     */
    var forceLegacySignaturesFlag: Boolean
        get() {
            val signingFlagValue = forceLegacySignaturesFlagValue
            // A null value means neither the initializer nor the setter has run; until one does,
            // every read logs this warning and returns false.
            return if (signingFlagValue == null) {
                PdfLog.w("", "Signature feature availability has not been initialized correctly.")
                false
            } else {
                signingFlagValue
            }
        }
        set(flag) {
            forceLegacySignaturesFlagValue = flag
        }

    fun getYouTubeApiKey(context: Context): String? {
        // A null result is not cached, so later calls query the package manager again.
        if (youTubeApiKeyValue == null) {
            try {
                val metaData = PackageManagerExtensions.getMetaData(
                    context.packageManager, context.packageName
                )
                youTubeApiKeyValue = metaData?.getString(youTubeApiKeyName)
            } catch (e: PackageManager.NameNotFoundException) {
                PdfLog.e("", "YouTube API key not found in AndroidManifest.")
            }
        }
        return youTubeApiKeyValue
    }

    fun initializeForceLegacySignaturesFlag(context: Context) {
        if (forceLegacySignaturesFlagValue == null) {
            // Set before the lookup so that a missing bundle or a NameNotFoundException still
            // leaves the flag initialized as false, and later calls skip the lookup.
            forceLegacySignaturesFlagValue = false
            try {
                val metaData = PackageManagerExtensions.getMetaData(
                    context.packageManager, context.packageName
                )
                if (metaData != null) {
                    // Bundle.getBoolean yields false when the key is absent.
                    forceLegacySignaturesFlagValue = metaData.getBoolean(forceLegacySignaturesFlagName)
                }
            } catch (ignored: PackageManager.NameNotFoundException) {
            }
        }
    }
}
