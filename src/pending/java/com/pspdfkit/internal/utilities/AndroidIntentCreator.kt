/*
 * Decides whether a camera capture can start, returning NoCamera, FileCreationFailed when the
 * creator yields no Uri, or Success carrying that Uri.
 */
package com.pspdfkit.internal.utilities

import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri

internal class AndroidIntentCreator(private val context: Context) : IntentCreator {
    override fun canCreateCameraIntents(): Boolean = context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)

    override fun createCameraIntent(imageFileCreator: () -> Uri?): CameraIntentResult {
        // Checked first, so imageFileCreator is never called on devices without a camera.
        if (!canCreateCameraIntents()) {
            return CameraIntentResult.NoCamera
        }

        val outUri = imageFileCreator() ?: return CameraIntentResult.FileCreationFailed

        return CameraIntentResult.Success(67, outUri)
    }
}
